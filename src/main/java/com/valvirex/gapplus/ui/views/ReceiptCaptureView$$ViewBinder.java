/*
 * Connects a ReceiptCaptureView to the views in its inflated layout. bind looks up each required
 * id in source, casts it to the field's type, stores it on the target and wires the Next button to
 * onNextClick. unbind clears those same six fields.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

public class ReceiptCaptureView$$ViewBinder<T extends ReceiptCaptureView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.text_view_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
    target.mTextViewSubTitle = finder.castView(view, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
    view = finder.findRequiredView(source, R.id.edit_text_answer, "field 'mEditTextAnswer'");
    target.mEditTextAnswer = finder.castView(view, R.id.edit_text_answer, "field 'mEditTextAnswer'");
    view = finder.findRequiredView(source, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    target.mTextViewQuestionNumber = finder.castView(view, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
    view = finder.findRequiredView(source, R.id.view_overlay_start, "field 'mViewOverlay'");
    // The overlay field is a plain View, so the found view is stored without a cast.
    target.mViewOverlay = view;
    view = finder.findRequiredView(source, R.id.image_button_next, "field 'mButtonNext' and method 'onNextClick'");
    target.mButtonNext = finder.castView(view, R.id.image_button_next, "field 'mButtonNext'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap is less likely to run onNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewSubTitle = null;
    target.mEditTextAnswer = null;
    target.mTextViewQuestionNumber = null;
    target.mViewOverlay = null;
    target.mButtonNext = null;
  }
}
