// Stand-in for Google Play services analytics, which needs the Play services app and Google's
// servers that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builders of the hits a {@link Tracker} is sent; each hit is a map of its parameters.
 */
public class HitBuilders {

    private static final String KEY_HIT_TYPE = "hitType";

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            final Map<String, String> hit = new LinkedHashMap<>();
            hit.put(KEY_HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> mParams = new LinkedHashMap<>();

        public EventBuilder() {
            mParams.put(KEY_HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mParams);
        }
    }
}
