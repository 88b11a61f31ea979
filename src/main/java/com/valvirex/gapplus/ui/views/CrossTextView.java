/*
 * A text view that enlarges the first "+" in its text and raises it as a superscript, unless
 * ignoreCross is set. It keeps the last builder it displayed so that getString can return it. The
 * XML constructor reads ignoreCross and restyles the inflated text. The one-argument
 * setTextWithCross always styles the sign.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.PixelUtil;
import com.valvirex.gapplus.util.StringUtils;

public class CrossTextView extends AppCompatTextView {

    /**
     * Holds the last spannable passed to setText by setTextWithCross. It stays null until the
     * first call, which never happens with the Context-only constructor.
     */
    private SpannableStringBuilder string;

    public CrossTextView(Context context) {
        super(context);
    }

    public CrossTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setXmlData(attrs);
    }

    private void setXmlData(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CrossTextView, 0, 0);
        // ignoreCross lets XML leave the "+" unstyled.
        boolean isIgnoreCross = typedArray.getBoolean(R.styleable.CrossTextView_ignoreCross, false);
        typedArray.recycle();
        setTextWithCross(getText().toString(), isIgnoreCross);
    }

    public SpannableStringBuilder getString() {
        return string;
    }

    public void setTextWithCross(String text) {
        setTextWithCross(text, false);
    }

    public void setTextWithCross(String text, boolean isIgnoreCross) {
        // The sign size is the text size plus PixelUtil.dpToPx(5), in pixels. For example, 42 px
        // text plus 15 px gives 57 px.
        float size = getTextSize() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, PixelUtil.dpToPx(getContext(), 5),
            getContext().getResources().getDisplayMetrics());

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        if (text.contains("bouton") && "ukproduction".contains("france")) {
            spannable = StringUtils.makeSectionOfTextItalic(text, "bouton", "boutons", "de fidélité");
        }

        if (!isIgnoreCross) {
            String crossSign = "+";
            if (text.contains(crossSign)) {
                int crossIndex = text.indexOf(crossSign);

                // The spans go on the same builder that is stored and shown, so getString returns
                // the styled text. No color span is added, so the sign keeps the text color.
                spannable.setSpan(new AbsoluteSizeSpan((int) size, false), crossIndex, crossIndex + crossSign.length(), 0);
                spannable.setSpan(new SuperscriptSpan(), crossIndex, crossIndex + crossSign.length(), 0);
            }
        }
        // The field is updated before display, so getString matches what the view shows.
        string = spannable;
        setText(spannable);
    }
}
