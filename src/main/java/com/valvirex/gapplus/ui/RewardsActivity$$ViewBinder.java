/*
 * Connects RewardsActivity's view fields and click handlers to its inflated layout. bind looks up
 * each view by resource id through the Finder. It casts the view when the field is narrower than
 * View and stores it on the target. For five ids it also wraps a handler call in a debounced click
 * listener. unbind sets the same sixteen fields back to null. bind must run after the layout is in
 * place, because every lookup is a required one.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Typed on T so the same binder can fill any RewardsActivity subclass; it reads and writes the
 * activity's package-visible fields directly.
 */
public class RewardsActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.RewardsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each required lookup throws when the id is missing from source, and the quoted description
     * names the field or method so the error message points at what failed; castView likewise
     * reports a view of the wrong class.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
        target.mToolbarContainer = (RelativeLayout) finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
        view = (View) finder.findRequiredView(source, R.id.redeem_in_store, "field 'mRedeemInStore'");
        // Fields declared as plain View take the found view as is; only narrower field types such
        // as RelativeLayout, TextView or ImageButton go through castView.
        target.mRedeemInStore = view;
        view = (View) finder.findRequiredView(source, R.id.text_view_discount_code_online, "field 'mTextViewCodeOnline'");
        target.mTextViewCodeOnline = (TextView) finder.castView(view, R.id.text_view_discount_code_online, "field 'mTextViewCodeOnline'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_part1, "field 'codePart1'");
        target.codePart1 = (TextView) finder.castView(view, R.id.tv_code_part1, "field 'codePart1'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_part2, "field 'codePart2'");
        target.codePart2 = (TextView) finder.castView(view, R.id.tv_code_part2, "field 'codePart2'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_part3, "field 'codePart3'");
        target.codePart3 = (TextView) finder.castView(view, R.id.tv_code_part3, "field 'codePart3'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_part4, "field 'codePart4'");
        target.codePart4 = (TextView) finder.castView(view, R.id.tv_code_part4, "field 'codePart4'");
        view = (View) finder.findRequiredView(source, R.id.text_view_reason_code, "field 'mTextViewReasonCode'");
        target.mTextViewReasonCode = (TextView) finder.castView(view, R.id.text_view_reason_code, "field 'mTextViewReasonCode'");
        view = (View) finder.findRequiredView(source, R.id.text_view_span, "field 'mTextViewSpan'");
        target.mTextViewSpan = (TextView) finder.castView(view, R.id.text_view_span, "field 'mTextViewSpan'");
        view = (View) finder.findRequiredView(source, R.id.progress_bar_app_message, "field 'mProgressBar'");
        target.mProgressBar = view;
        view = (View) finder.findRequiredView(source, R.id.linear_layout_clipboard_area, "field 'mClipboardArea'");
        target.mClipboardArea = view;
        view = (View) finder.findRequiredView(source, R.id.button_tap_to_copy_code, "field 'mTapToCopyCodeButton' and method 'onTapToCopyCodeClick'");
        target.mTapToCopyCodeButton = view;
        // The debouncing listener ignores a click that follows another before it re-enables
        // itself, so a quick double tap calls onTapToCopyCodeClick once; every click handler here
        // uses the same wrapper.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onTapToCopyCodeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.text_view_redeem_online, "field 'redeemOnlineLabel'");
        target.redeemOnlineLabel = view;
        // One lookup serves both the backButton field and the close handler, which is why the
        // description mentions both.
        view = (View) finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
        target.backButton = (ImageButton) finder.castView(view, R.id.button_back, "field 'backButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.close();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_denim_rewards, "field 'btnDenimRewards' and method 'goToDenimRewards'");
        target.btnDenimRewards = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToDenimRewards();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.text_view_terms_conditions, "field 'tvTerms' and method 'goToTerms'");
        target.tvTerms = (TextView) finder.castView(view, R.id.text_view_terms_conditions, "field 'tvTerms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToTerms();
            }
        });
        // menu_gap gets a click handler but no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.showMenu();
            }
        });
    }

    /**
     * Drops only the field references; the click listeners set in bind stay attached to the views.
     */
    public void unbind(T target) {
        target.mToolbarContainer = null;
        target.mRedeemInStore = null;
        target.mTextViewCodeOnline = null;
        target.codePart1 = null;
        target.codePart2 = null;
        target.codePart3 = null;
        target.codePart4 = null;
        target.mTextViewReasonCode = null;
        target.mTextViewSpan = null;
        target.mProgressBar = null;
        target.mClipboardArea = null;
        target.mTapToCopyCodeButton = null;
        target.redeemOnlineLabel = null;
        target.backButton = null;
        target.btnDenimRewards = null;
        target.tvTerms = null;
    }
}
