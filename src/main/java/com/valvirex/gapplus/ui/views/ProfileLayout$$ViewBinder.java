/*
 * Binds the profile form's name, last-name and email fields, the date-of-birth text and the gender
 * switch of a ProfileLayout to the views with matching ids. findRequiredView makes a missing id
 * fail during binding, naming the field. castView casts each view to the field's declared type, so
 * the layout's views must be ProfileEditText, TextView and SwitchCompat as the fields require.
 */
package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;

public class ProfileLayout$$ViewBinder<T extends ProfileLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text_name, "field 'mEditTextName'");
    target.mEditTextName = finder.castView(view, R.id.edit_text_name, "field 'mEditTextName'");
    view = finder.findRequiredView(source, R.id.edit_text_last_name, "field 'mEditTextLastName'");
    target.mEditTextLastName = finder.castView(view, R.id.edit_text_last_name, "field 'mEditTextLastName'");
    view = finder.findRequiredView(source, R.id.text_view_dob, "field 'mTextViewDOB'");
    target.mTextViewDOB = finder.castView(view, R.id.text_view_dob, "field 'mTextViewDOB'");
    view = finder.findRequiredView(source, R.id.edit_text_email, "field 'mEditTextEmail'");
    target.mEditTextEmail = finder.castView(view, R.id.edit_text_email, "field 'mEditTextEmail'");
    view = finder.findRequiredView(source, R.id.switch_gender, "field 'mSwitchGender'");
    target.mSwitchGender = finder.castView(view, R.id.switch_gender, "field 'mSwitchGender'");
  }

  /**
   * Only the five view references are nulled; the validation and click listeners that
   * ProfileLayout set stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEditTextName = null;
    target.mEditTextLastName = null;
    target.mTextViewDOB = null;
    target.mEditTextEmail = null;
    target.mSwitchGender = null;
  }
}
