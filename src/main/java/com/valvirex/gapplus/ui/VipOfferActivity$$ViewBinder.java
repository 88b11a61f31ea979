/*
 * Attaches VipOfferActivity's background image, web view and progress bar to their views by id,
 * casting each to its field type, and sends debounced clicks on the close image to close. Every
 * lookup is required, so bind fails if the layout lacks an id. unbind nulls the three fields but
 * leaves the click listener in place.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class VipOfferActivity$$ViewBinder<T extends VipOfferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress_bar, "field 'mProgressView'");
    // The close image is not kept as a field; it is looked up only to receive the listener.
    view = finder.findRequiredView(source, R.id.image_view_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImageViewBg = null;
    target.mWebView = null;
    target.mProgressView = null;
  }
}
