/*
 * Formats a distance in metres for display, in miles for UK builds and kilometres otherwise, with
 * one decimal place and a unit string from resources.
 */
package com.valvirex.gapplus.util;

import android.content.Context;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;

public class UnitsUtils {
    public static String formatDist(Context context, float distInMeters) {
        return GapApplication.isUkBuild() ? formatDistMiles(context, distInMeters) : formatDistKm(context, distInMeters);
    }

    private static String formatDistMiles(Context context, float distInMeters) {
        float distInMiles = distInMeters / 1609;
        return formatDec(distInMiles, 1) + context.getString(R.string.mile);
    }

    private static String formatDistKm(Context context, float distInMeters) {
        float distInKm = distInMeters / 1000;
        return formatDec(distInKm, 1) + context.getString(R.string.km);
    }

    static String formatDec(float val, int dec) {
        int factor = (int) Math.pow(10, dec);

        int front = (int) val;
        // Truncates rather than rounds. For example, 2.57 with dec 1 gives front 2 and back
        // (int)25.7 % 10 = 5, so the result is "2.5".
        int back = (int) Math.abs(val * factor) % factor;

        return front + "." + back;
    }
}
