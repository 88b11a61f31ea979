/*
 * Wires TermsPolicyActivity's annotated view fields and click handlers to the inflated layout.
 * bind looks up each view by id in source, casts it to the field's type and assigns it. It then
 * attaches debounced click listeners that call close, acceptTerms and showPrivacyWeb on the
 * target. unbind clears the six view fields, but the listeners stay on the views. Every lookup is
 * required, so bind can only succeed once the layout holding all these ids is in place.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class TermsPolicyActivity$$ViewBinder<T extends TermsPolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gradient_view, "field 'mGradientView'");
    target.mGradientView = view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.text_view_title, "field 'mTextViewTitle'");
    // The back image is both a field and the click source for close, so one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.image_view_back, "field 'mImageViewBack' and method 'close'");
    target.mImageViewBack = finder.castView(view, R.id.image_view_back, "field 'mImageViewBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_accept, "field 'mLayoutAccept'");
    target.mLayoutAccept = finder.castView(view, R.id.layout_accept, "field 'mLayoutAccept'");
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    // The accept button and the accept text are looked up only to attach listeners; neither is
    // stored on the target.
    view = finder.findRequiredView(source, R.id.button_accept, "method 'acceptTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptTerms();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_accept, "method 'showPrivacyWeb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyWeb();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGradientView = null;
    target.mTextViewTitle = null;
    target.mImageViewBack = null;
    target.mLayoutAccept = null;
    target.mImageViewBg = null;
    target.mWebView = null;
  }
}
