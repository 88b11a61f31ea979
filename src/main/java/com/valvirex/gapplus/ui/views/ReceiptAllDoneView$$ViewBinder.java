/*
 * Wires the two buttons of a ReceiptAllDoneView to its click methods: button_add_stamp calls
 * onAddStampClick and button_denim calls onFinishClick. DebouncingOnClickListener ignores further
 * clicks that arrive in quick succession after the first one. Both views are required, so a layout
 * missing either id fails during binding.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class ReceiptAllDoneView$$ViewBinder<T extends ReceiptAllDoneView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_add_stamp, "method 'onAddStampClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAddStampClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_denim, "method 'onFinishClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFinishClick();
      }
    });
  }

  /**
   * There is nothing to clear, since no fields are bound, and the click listeners stay on the
   * buttons.
   */
  @Override public void unbind(T target) {
  }
}
