/*
 * Binds the older styld-by screen's views into its fields and routes clicks on the previous, next,
 * copy, menu and back controls to prevPage, nextPage, copyToClipboard, showMenu and close. bind
 * must run on the inflated layout, because each view is fetched by id. unbind nulls the eight
 * stored fields but leaves the listeners in place.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class StyldByActivityOld$$ViewBinder<T extends StyldByActivityOld> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view is both stored and given a listener, so a missing button_prev throws with the
    // combined description.
    view = finder.findRequiredView(source, R.id.button_prev, "field 'mButtonPrev' and method 'prevPage'");
    target.mButtonPrev = finder.castView(view, R.id.button_prev, "field 'mButtonPrev'");
    // Debounced, so a quick burst of taps runs prevPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.prevPage();
      }
    });
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'nextPage'");
    target.mButtonNext = finder.castView(view, R.id.button_next, "field 'mButtonNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.nextPage();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.layout_clipboard, "field 'mLayoutClipboard' and method 'copyToClipboard'");
    target.mLayoutClipboard = finder.castView(view, R.id.layout_clipboard, "field 'mLayoutClipboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.copyToClipboard();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_code, "field 'mTextViewCode'");
    target.mTextViewCode = finder.castView(view, R.id.text_view_code, "field 'mTextViewCode'");
    // The field named mProgressView is bound to the progress_bar id.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress_bar, "field 'mProgressView'");
    // menu_gap and button_back get listeners only; neither has a field to store or clear.
    view = finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After these are cleared the activity must not touch the bound views, since every field is
    // null.
    target.mButtonPrev = null;
    target.mButtonNext = null;
    target.mToolbarContainer = null;
    target.mToolbar = null;
    target.mWebView = null;
    target.mLayoutClipboard = null;
    target.mTextViewCode = null;
    target.mProgressView = null;
  }
}
