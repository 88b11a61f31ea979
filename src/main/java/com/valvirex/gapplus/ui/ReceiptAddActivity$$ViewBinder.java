/*
 * Binds the capture and all-done panels into the activity's fields and routes back-button clicks
 * to back(). unbind clears only the two panel fields, since no field holds the button.
 */
package com.valvirex.gapplus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Binds the capture and all-done views and the back click.
 */
public class ReceiptAddActivity$$ViewBinder<T extends ReceiptAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both panels are required; a layout missing either id throws here.
    view = finder.findRequiredView(source, R.id.receipt_capture_view, "field 'mReceiptCaptureView'");
    target.mReceiptCaptureView = finder.castView(view, R.id.receipt_capture_view, "field 'mReceiptCaptureView'");
    view = finder.findRequiredView(source, R.id.receipt_all_done_view, "field 'mReceiptAllDoneView'");
    target.mReceiptAllDoneView = finder.castView(view, R.id.receipt_all_done_view, "field 'mReceiptAllDoneView'");
    view = finder.findRequiredView(source, R.id.image_button_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mReceiptCaptureView = null;
    target.mReceiptAllDoneView = null;
  }
}
