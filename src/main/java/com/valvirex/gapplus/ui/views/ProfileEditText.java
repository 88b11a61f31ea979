/*
 * Colours an edit field by a pluggable check. The constructors remember the starting text colour
 * and attach a TextValidator, which passes the full text to runValidation after each edit.
 * setValidationListener installs the check and applies it at once. Valid text gets the remembered
 * colour back and invalid text the accent colour; while no check is set, the colour is left alone.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.TextValidator;

/**
 * A profile field that runs its validation on every change and shows invalid text in the accent
 * colour.
 */
public class ProfileEditText extends AppCompatEditText {

    public interface Validation {
        boolean validate(String text);
    }

    private Validation mValidation;
    private int mValidColor;

    public ProfileEditText(Context context) {
        super(context);
        init();
    }

    public ProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read before any check runs, so this is the colour from the theme or XML that valid text
        // returns to, whatever colour runValidation set in between.
        mValidColor = getCurrentTextColor();
        addTextChangedListener(new TextValidator(this) {
            @Override
            public void validate(android.widget.TextView textView, String text) {
                runValidation(text);
            }
        });
    }

    /**
     * The current text is checked at once, then on every change.
     */
    public void setValidationListener(Validation validation) {
        mValidation = validation;
        Editable text = getText();
        // A null text is checked as an empty string, so the colour is decided even before any
        // input.
        runValidation(text == null ? "" : text.toString());
    }

    private void runValidation(String text) {
        if (mValidation != null) {
            boolean valid = mValidation.validate(text);
            setTextColor(valid ? mValidColor : ContextCompat.getColor(getContext(), R.color.color_accent));
        }
    }
}
