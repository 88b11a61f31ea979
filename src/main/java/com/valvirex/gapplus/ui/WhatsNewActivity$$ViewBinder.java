/*
 * Connects WhatsNewActivity's view fields and click handlers to its inflated layout. bind looks up
 * each required view by id, casts it into the matching field, and attaches debounced click
 * listeners that call the target's prevPage, nextPage, close and showMenu. unbind later drops the
 * field references that bind set.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import com.valvirex.gapplus.R;

public class WhatsNewActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.WhatsNewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress_bar, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.button_prev, "field 'mButtonPrev' and method 'prevPage'");
    target.mButtonPrev = finder.castView(view, R.id.button_prev, "field 'mButtonPrev'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on prev
    // reloads the page once rather than twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.prevPage();
        }
      });
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'nextPage'");
    target.mButtonNext = finder.castView(view, R.id.button_next, "field 'mButtonNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextPage();
        }
      });
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    target.backButton = finder.castView(view, R.id.button_back, "field 'backButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    // The menu view is looked up only for its click handler and gets no field, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.menu_gap, "method 'showMenu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showMenu();
        }
      });
  }

  /**
   * Nulls the five fields bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressView = null;
    target.mButtonPrev = null;
    target.mButtonNext = null;
    target.backButton = null;
  }
}
