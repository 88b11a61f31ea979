/*
 * Static helpers that reach the input method service through the given context to show or hide the
 * soft keyboard, plus a one-button alert. hideKeyBoard finds the focused view and hands it to
 * hideKeyboardWithView, which needs only a view attached to a window.
 */
package com.valvirex.gapplus.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valvirex.gapplus.R;

/**
 * Keyboard helpers and the error dialog.
 */
public class ViewsUtils {

    public static void openKeyboard(Context context, View view) {
        // Focus comes first, because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the activity's focused view; context must be an Activity.
     */
    public static void hideKeyBoard(Context context) {
        View focused = ((Activity) context).getCurrentFocus();
        // With nothing focused there is no window token to hide from, so nothing happens.
        if (focused != null) {
            hideKeyboardWithView(context, focused);
        }
    }

    public static void hideKeyboardWithView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showErrorDialog(Context context, String message) {
        // A null button listener means OK only dismisses the dialog, with no callback.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }
}
