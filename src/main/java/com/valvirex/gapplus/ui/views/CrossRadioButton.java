/*
 * Styles the first "+" in a radio button label: it is enlarged, raised as a superscript and drawn
 * in the accent color. Unlike CrossButton, the sign, color and size rule are fixed, and no XML
 * attributes are read. Only the XML constructor restyles the inflated text.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.PixelUtil;

public class CrossRadioButton extends RadioButton {

    public CrossRadioButton(Context context) {
        super(context);
    }

    public CrossRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextWithCross(getText().toString());
    }

    public void setTextWithCross(String text) {
        // The sign size is always the text size plus PixelUtil.dpToPx(5), in pixels. With 42 px
        // text and a 15 px result, the sign is 57 px.
        float size = getTextSize() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, PixelUtil.dpToPx(getContext(), 5),
            getContext().getResources().getDisplayMetrics());
        String crossSign = "+";
        if (text.contains(crossSign)) {
            // indexOf finds only the first "+". Text without one falls through to plain setText.
            int crossIndex = text.indexOf(crossSign);
            SpannableString spannable = new SpannableString(text);
            // The span end is crossIndex + 1 because "+" is one character long.
            spannable.setSpan(new AbsoluteSizeSpan((int) size, false), crossIndex, crossIndex + 1, 0);
            // The color is read from the color_accent resource on every call.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_accent)),
                crossIndex, crossIndex + 1, 0);
            spannable.setSpan(new SuperscriptSpan(), crossIndex, crossIndex + 1, 0);
            setText(spannable);
        } else {
            setText(text);
        }
    }
}
