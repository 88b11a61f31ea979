/*
 * Connects the online store screen's layout to the activity. bind looks up each view by id in the
 * source and stores it in the matching activity field. It also gives click handlers to the two
 * page buttons, the code text, the back button and the menu view, each forwarding to one method on
 * the target. unbind clears the eight view fields once the screen is done with them, while the
 * click listeners stay on the views.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class OnlineStoreActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.OnlineStoreActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the
    // description string names the field and method in that error; castView likewise reports a
    // view of the wrong type.
    view = finder.findRequiredView(source, R.id.button_prev, "field 'mButtonPrev' and method 'prevPage'");
    target.mButtonPrev = (ImageButton) finder.castView(view, R.id.button_prev, "field 'mButtonPrev'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on the
    // button triggers its method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prevPage();
      }
    });
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'nextPage'");
    target.mButtonNext = (ImageButton) finder.castView(view, R.id.button_next, "field 'mButtonNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextPage();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mToolbarContainer = (RelativeLayout) finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.layout_clipboard, "field 'mLayoutClipboard'");
    target.mLayoutClipboard = (LinearLayout) finder.castView(view, R.id.layout_clipboard, "field 'mLayoutClipboard'");
    view = finder.findRequiredView(source, R.id.text_view_code, "field 'mTextViewCode' and method 'copyToClipboard'");
    target.mTextViewCode = (TextView) finder.castView(view, R.id.text_view_code, "field 'mTextViewCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copyToClipboard();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressView'");
    target.mProgressView = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    target.backButton = (ImageButton) finder.castView(view, R.id.button_back, "field 'backButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    // The menu view gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMenu();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind still capture the target until their
   * views are released.
   */
  @Override public void unbind(T target) {
    target.mButtonPrev = null;
    target.mButtonNext = null;
    target.mToolbarContainer = null;
    target.mWebView = null;
    target.mLayoutClipboard = null;
    target.mTextViewCode = null;
    target.mProgressView = null;
    target.backButton = null;
  }
}
