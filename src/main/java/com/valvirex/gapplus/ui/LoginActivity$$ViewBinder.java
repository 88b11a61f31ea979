/*
 * Binds LoginActivity's views for ButterKnife. bind looks up each required view in source by id
 * and casts it into the matching field of target. It also hooks the back button to backPressed
 * through a debouncing click listener, and unbind clears the three view fields afterwards.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.LoginView;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.ui.views.RegistrationSuccessLayout;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
    target.mLoginView = finder.castView(view, R.id.login_view, "field 'mLoginView'");
    view = finder.findRequiredView(source, R.id.registration_success_layout, "field 'mRegistrationSuccessLayout'");
    target.mRegistrationSuccessLayout = finder.castView(view, R.id.registration_success_layout, "field 'mRegistrationSuccessLayout'");
    view = finder.findRequiredView(source, R.id.image_view_bg, "field 'mImageViewBg'");
    target.mImageViewBg = finder.castView(view, R.id.image_view_bg, "field 'mImageViewBg'");
    // The back button is looked up only to attach the click listener and no field keeps it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.image_button_back, "method 'backPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
  }

  /**
   * Only the field references are dropped here; the back button's listener stays attached.
   */
  @Override public void unbind(T target) {
    target.mLoginView = null;
    target.mRegistrationSuccessLayout = null;
    target.mImageViewBg = null;
  }
}
