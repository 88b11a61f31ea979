// Stand-in for Google Play services analytics, which needs the Play services app and Google's
// servers that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per application; it makes the trackers.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A new Application instance gets its own analytics.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new GoogleAnalytics(appContext);
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
