/*
 * Builds styled text for views: colouring every occurrence of one character, bolding a whole
 * string, italicising given phrases, and an input filter that rejects emoji. Each styling method
 * wraps its input in a new spannable and returns that, leaving the passed string unchanged.
 */
package com.valvirex.gapplus.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Locale;

public class StringUtils {

    public static SpannableString getSpanColorText(Context context, String str, String strCheck, int color) {
        SpannableString styledString = new SpannableString(str);
        // Only the first character of strCheck is matched. For example, str "1-2-3" with "-"
        // colours indices 1 and 3, each as a one-character span.
        for (int index = 0; index < str.length(); index++) {
            if (str.charAt(index) == strCheck.charAt(0)) {
                styledString.setSpan(new ForegroundColorSpan(color), index, index + 1, 0);
            }
        }
        return styledString;
    }

    public static SpannableStringBuilder makeBold(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = start; index < end; index++) {
                    int type = Character.getType(source.charAt(index));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        // Returning "" discards the whole inserted chunk, so pasting text that
                        // contains one emoji drops all of it. Emoji outside the basic plane arrive
                        // as surrogate pairs and are caught by the SURROGATE check.
                        return "";
                    }
                }
                // Null tells the framework to accept the input unchanged.
                return null;
            }
        };
    }

    public static SpannableStringBuilder makeSectionOfTextItalic(String text, String... textToItalic) {
        // matching is case-insensitive, but the spans are applied to the original text
        String loweredText = text.toLowerCase(Locale.US);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (String s : textToItalic) {
            String italic = s.toLowerCase(Locale.US);
            int matches = 0;
            while ((matches = loweredText.indexOf(italic, matches)) >= 0) {
                sb.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), matches, matches + s.length(), 0);
                // Skipping past the match keeps occurrences from overlapping: "aaa" searched for
                // "aa" italicises only indices 0 to 2.
                matches += s.length();
            }
        }
        return sb;
    }
}
