/*
 * Wires the terms activity's views once its layout is set: bind looks up the web view and title by
 * id and stores them in the target's fields, then hooks the back button to onBackClick, and unbind
 * clears both fields. findRequiredView throws if an id is absent, so the layout must hold all
 * three views.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the page, the title and the back click.
 */
public class RewardsTermsActivity$$ViewBinder<T extends RewardsTermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_addict_terms, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_addict_terms, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    // ButterKnife's debouncing listener drops further clicks until clicks are re-enabled on the
    // main thread, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.tvTitle = null;
  }
}
