/*
 * Connects FeatureLockedActivity to its inflated views. It fills the parallax background field and
 * attaches the close click and the two touch handlers. findRequiredView fails with the given
 * description if an id is missing from the layout.
 */
package com.valvirex.gapplus.ui;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class FeatureLockedActivity$$ViewBinder<T extends FeatureLockedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.image_button_close, "method 'close'");
    // The debouncing listener ignores a click that arrives right after another, so one quick
    // double tap does not run close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_top, "method 'goToSignUpActivity'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // The touch result is passed straight back, so the handler's true keeps the whole gesture,
        // including ACTION_UP.
        return target.goToSignUpActivity(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom, "method 'goToSignInActivity'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.goToSignInActivity(p1);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the listeners stay on their views.
    target.mImageViewBg = null;
  }
}
