// Stand-in for Google Play services analytics, which needs the Play services app and Google's
// servers that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every hit it is sent, with the screen name current at the time, and logs it.
 */
public class Tracker {

    private static final String KEY_SCREEN_NAME = "screenName";
    private static final String TAG = "Tracker";

    private final String mTrackingId;
    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        final Map<String, String> hit = new LinkedHashMap<>(params);
        hit.put(KEY_SCREEN_NAME, mScreenName);
        mHits.add(hit);
        Log.i(TAG, mTrackingId + " " + hit);
    }
}
