/*
 * Checks addresses against Android's built-in e-mail pattern; null or empty input is invalid.
 */
package com.valvirex.gapplus.util;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidationUtils {

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
