/*
 * Binds the four digit slots and the hidden input field of a PinView to the views with matching
 * ids under the source, and nulls those fields on unbind. Each lookup goes through
 * findRequiredView, so a missing id fails at bind time with the field name in the message.
 * castView then casts the found view to the field's declared type.
 */
package com.valvirex.gapplus.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class PinView$$ViewBinder<T extends PinView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding order does not matter here, since each field is looked up and assigned on its own.
    view = finder.findRequiredView(source, R.id.first, "field 'mTextViewFirst'");
    target.mTextViewFirst = finder.castView(view, R.id.first, "field 'mTextViewFirst'");
    view = finder.findRequiredView(source, R.id.second, "field 'mTextViewSecond'");
    target.mTextViewSecond = finder.castView(view, R.id.second, "field 'mTextViewSecond'");
    view = finder.findRequiredView(source, R.id.thr, "field 'mTextViewThr'");
    target.mTextViewThr = finder.castView(view, R.id.thr, "field 'mTextViewThr'");
    view = finder.findRequiredView(source, R.id.fours, "field 'mTextViewFours'");
    target.mTextViewFours = finder.castView(view, R.id.fours, "field 'mTextViewFours'");
    view = finder.findRequiredView(source, R.id.fake_edit_text, "field 'mEditTextFake'");
    target.mEditTextFake = finder.castView(view, R.id.fake_edit_text, "field 'mEditTextFake'");
  }

  /**
   * Only the references are cleared; listeners that PinView attached to the input field are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mTextViewFirst = null;
    target.mTextViewSecond = null;
    target.mTextViewThr = null;
    target.mTextViewFours = null;
    target.mEditTextFake = null;
  }
}
