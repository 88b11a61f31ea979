/*
 * Looks up the back button in the source, stores it in the activity's backButton field and routes
 * its clicks to close(); unbind clears that field.
 */
package com.valvirex.gapplus.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the back button and its click.
 */
public class AddictAboutActivity$$ViewBinder<T extends AddictAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no button_back. The quoted text names the field
    // and method in that error message.
    view = finder.findRequiredView(source, R.id.button_back, "field 'backButton' and method 'close'");
    target.backButton = finder.castView(view, R.id.button_back, "field 'backButton'");
    // The debouncing listener ignores a repeat click that arrives right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.backButton = null;
  }
}
