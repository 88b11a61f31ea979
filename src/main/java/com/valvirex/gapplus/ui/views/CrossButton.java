/*
 * Shows a button label whose first occurrence of a sign ("+" unless the XML supplies another) is
 * drawn enlarged and raised as a superscript, optionally in its own color. The XML constructor
 * reads the styled attributes and passes the inflated text through setTextWithCross, which callers
 * can also use later for new text. The Context-only constructor applies no styling.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.PixelUtil;

public class CrossButton extends TextView {

    public CrossButton(Context context) {
        super(context);
    }

    public CrossButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setXmlData(attrs);
    }

    /**
     * Reads the CrossButton attributes color, sign and size (in pixels), then restyles
     * whatever text the XML already set.
     */
    private void setXmlData(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CrossButton, 0, 0);
        int crossColor = typedArray.getInt(R.styleable.CrossButton_crossColor, 0);
        String crossSign = typedArray.getString(R.styleable.CrossButton_crossSign);
        // getDimensionPixelSize already yields pixels, and applyDimension with COMPLEX_UNIT_PX
        // returns its input unchanged, so crossSize is that pixel count, or 0 when the attribute
        // is absent.
        float crossSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
            typedArray.getDimensionPixelSize(R.styleable.CrossButton_crossSize, 0),
            getContext().getResources().getDisplayMetrics());
        typedArray.recycle();
        // The attributes are already copied into locals, so recycling the TypedArray first is
        // harmless.
        setTextWithCross(getText().toString(), crossColor, crossSign, crossSize);
    }

    public void setTextWithCross(String text, int crossColor, String crossSign, float crossSize) {
        // A size of 0 means none was supplied. The default is the current text size plus
        // PixelUtil.dpToPx(5); for example, 42 px text plus 15 px gives a 57 px sign.
        if (crossSize == 0) {
            crossSize = getTextSize() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, PixelUtil.dpToPx(getContext(), 5),
                getContext().getResources().getDisplayMetrics());
        }
        if (TextUtils.isEmpty(crossSign)) {
            crossSign = "+";
        }
        if (text.contains(crossSign)) {
            // Only the first occurrence is styled, so in "A+B+" only index 1 changes. Each span
            // runs to crossIndex plus the sign length, which covers a multi-character sign in
            // full.
            int crossIndex = text.indexOf(crossSign);
            SpannableString string = new SpannableString(text);
            // Passing false for dip makes AbsoluteSizeSpan read crossSize as pixels.
            string.setSpan(new AbsoluteSizeSpan((int) crossSize, false), crossIndex, crossIndex + crossSign.length(), 0);
            string.setSpan(new SuperscriptSpan(), crossIndex, crossIndex + crossSign.length(), 0);
            // A color of 0 means the color attribute was absent, and the sign keeps the text color.
            if (crossColor != 0) {
                string.setSpan(new ForegroundColorSpan(crossColor), crossIndex, crossIndex + crossSign.length(), 0);
            }
            setText(string);
        } else {
            setText(text);
        }
    }
}
