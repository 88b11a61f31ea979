/*
 * Connects WelcomeActivity's parallax background field and its three gesture entry points.
 * Debounced clicks on the close button call skip. Raw touch events on the top and bottom layouts
 * go to goToSignUpActivity and goToSignInActivity, whose return value decides whether each event
 * is consumed. unbind clears only the background field.
 */
package com.valvirex.gapplus.ui;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    view = finder.findRequiredView(source, R.id.image_button_close, "method 'skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_top, "method 'goToSignUpActivity'");
    // Unlike the click listener, the touch listeners are not debounced, so every event reaches the
    // target method.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goToSignUpActivity(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom, "method 'goToSignInActivity'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goToSignInActivity(p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImageViewBg = null;
  }
}
