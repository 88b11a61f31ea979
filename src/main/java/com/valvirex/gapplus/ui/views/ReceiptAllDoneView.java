/*
 * End-of-receipt panel with two buttons that both report to a single OnNextListener: the add-stamp
 * button passes true and the other button passes false. The layout is inflated and bound during
 * construction, which is when the click methods are wired. animateVisible and animateGone start a
 * fade and switch the visibility straight away.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;

public class ReceiptAllDoneView extends RelativeLayout {

    /**
     * Null until setOnNextListener is called; clicks made before then are dropped.
     */
    private OnNextListener mListener;

    public void setOnNextListener(OnNextListener listener) {
        mListener = listener;
    }


    public interface OnNextListener {
        /**
         * True when the add-stamp button was pressed, false for the other button.
         */
        void onReceiptFinish(boolean isAddStampFinish);
    }

    public ReceiptAllDoneView(Context context) {
        super(context);
        init();
    }

    public ReceiptAllDoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void animateGone() {
        // The visibility changes right after the fade-out starts, without waiting for it to
        // finish.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        setVisibility(GONE);
    }

    public void animateVisible() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    private void init() {
        // Passing this as the root attaches the layout to this view before binding looks up the
        // button ids.
        View view = inflate(getContext(), R.layout.layout_receipt_done, this);
        ButterKnife.bind(view, this);
    }

    @OnClick(R.id.button_add_stamp)
    void onAddStampClick() {
        if (mListener != null) {
            mListener.onReceiptFinish(true);
        }
    }

    @OnClick(R.id.button_denim)
    void onFinishClick() {
        if (mListener != null) {
            mListener.onReceiptFinish(false);
        }
    }
}
