/*
 * Hooks the success panel's continue button to onContinueClick. No fields are bound, so unbind has
 * nothing to clear. findRequiredView throws if the button is absent from the inflated layout.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the continue button's click.
 */
public class RegistrationSuccessLayout$$ViewBinder<T extends RegistrationSuccessLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_continue, "method 'onContinueClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
