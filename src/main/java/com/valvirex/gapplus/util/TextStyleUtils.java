/*
 * Wraps a marked section of a format string in HTML tags and parses it into styled text.
 */
package com.valvirex.gapplus.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class TextStyleUtils {

    public static SpannableString getTextWithSuperscript(String text) {
        return null;
    }

    public static Spanned getBoldTextWithSuperscript(String text) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // text must hold two %s slots for the opening and closing tags. For example, "Get
            // %s20%% off%s" shows "20% off" in bold. Below N, the one-argument fromHtml is used.
            return Html.fromHtml(String.format(text, "<b>", "</b>"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(String.format(text, "<b>", "</b>"));
        }
    }

    public static Spanned getItalicText(String text) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(String.format(text, "<i>", "</i>"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(String.format(text, "<i>", "</i>"));
        }
    }
}
