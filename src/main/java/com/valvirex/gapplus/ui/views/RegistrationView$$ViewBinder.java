/*
 * Wires a RegistrationView to its inflated layout: bind looks up each required child by id, casts
 * it to the type of the matching field and stores it on the target. It also attaches listeners
 * that forward check changes and clicks to the target's genderChange, onNextClick and
 * onChangeCountryCode methods. unbind clears the same twelve fields afterwards.
 * RegistrationView.init reaches this code through ButterKnife.bind, so every field is set before
 * init reads any of them.
 */
package com.valvirex.gapplus.ui.views;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvirex.gapplus.R;

/**
 * Registration view binder
 * <p>
 */
@SuppressWarnings("ALL")
public class RegistrationView$$ViewBinder<T extends RegistrationView> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call passes a description naming the field or method, which
     * ButterKnife uses in the error it raises when the id is absent from source. castView then
     * casts the found view to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.text_view_title, "field 'mTextViewTitle'");
        target.mTextViewTitle = finder.castView(view, R.id.text_view_title, "field 'mTextViewTitle'");
        view = (View) finder.findRequiredView(source, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
        target.mTextViewSubTitle = finder.castView(view, R.id.text_view_subtitle, "field 'mTextViewSubTitle'");
        view = (View) finder.findRequiredView(source, R.id.edit_text_answer, "field 'mEditTextAnswer'");
        target.mEditTextAnswer = finder.castView(view, R.id.edit_text_answer, "field 'mEditTextAnswer'");
        view = (View) finder.findRequiredView(source, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
        target.mTextViewQuestionNumber = finder.castView(view, R.id.text_view_question_number, "field 'mTextViewQuestionNumber'");
        // The overlay field is declared as a plain View, so it is stored without a cast.
        view = (View) finder.findRequiredView(source, R.id.view_overlay_start, "field 'mViewOverlay'");
        target.mViewOverlay = view;
        // Both radio buttons send every checked change to genderChange and ignore the new checked
        // state p1, so a button becoming unchecked also reaches the target.
        view = (View) finder.findRequiredView(source, R.id.button_female, "field 'mButtonFemale' and method 'genderChange'");
        target.mButtonFemale = finder.castView(view, R.id.button_female, "field 'mButtonFemale'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.genderChange();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_male, "field 'mButtonMale' and method 'genderChange'");
        target.mButtonMale = finder.castView(view, R.id.button_male, "field 'mButtonMale'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.genderChange();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_gender, "field 'mGroupGender'");
        target.mGroupGender = finder.castView(view, R.id.layout_gender, "field 'mGroupGender'");
        // Next clicks go through DebouncingOnClickListener, which filters rapid repeat clicks
        // before doClick forwards to onNextClick.
        view = (View) finder.findRequiredView(source, R.id.image_button_next, "field 'mButtonNext' and method 'onNextClick'");
        target.mButtonNext = finder.castView(view, R.id.image_button_next, "field 'mButtonNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_country_code, "field 'mLayoutCountryCode'");
        target.mLayoutCountryCode = finder.castView(view, R.id.layout_country_code, "field 'mLayoutCountryCode'");
        view = (View) finder.findRequiredView(source, R.id.spinner_country_code, "field 'mSpinnerCountryCode'");
        target.mSpinnerCountryCode = finder.castView(view, R.id.spinner_country_code, "field 'mSpinnerCountryCode'");
        view = (View) finder.findRequiredView(source, R.id.text_view_select_country_code, "field 'mTextViewCountryCode'");
        target.mTextViewCountryCode = finder.castView(view, R.id.text_view_select_country_code, "field 'mTextViewCountryCode'");
        // This button is looked up only for its listener; no field on the target keeps it, so
        // unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.image_button_country_code, "method 'onChangeCountryCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeCountryCode();
            }
        });
    }

    /**
     * Only nulls the twelve fields; the listeners attached in bind stay on the views and still
     * hold the target.
     */
    @Override
    public void unbind(final T target) {
        target.mTextViewTitle = null;
        target.mTextViewSubTitle = null;
        target.mEditTextAnswer = null;
        target.mTextViewQuestionNumber = null;
        target.mViewOverlay = null;
        target.mButtonFemale = null;
        target.mButtonMale = null;
        target.mGroupGender = null;
        target.mButtonNext = null;
        target.mLayoutCountryCode = null;
        target.mSpinnerCountryCode = null;
        target.mTextViewCountryCode = null;
    }
}
