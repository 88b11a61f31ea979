/*
 * Binds the terms screen's toolbar container, heading and web view into an AddictTermsActivity and
 * routes debounced back-button clicks to onBackClick. Each id is required, so bind fails with the
 * description if the layout lacks one. unbind clears the three fields but leaves the back listener
 * in place.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class AddictTermsActivity$$ViewBinder<T extends com.valvirex.gapplus.ui.AddictTermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbar'");
    target.mToolbar = view;
    view = (View) finder.findRequiredView(source, R.id.tv_addict_terms, "field 'tvAddictTerms'");
    target.tvAddictTerms = (TextView) finder.castView(view, R.id.tv_addict_terms, "field 'tvAddictTerms'");
    view = (View) finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.web_view, "field 'webView'");
    // The back button gets only a handler and no field.
    view = (View) finder.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
          target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvAddictTerms = null;
    target.webView = null;
  }
}
