// Stand-in for Google Play services (common.api), which needs the Play services app that this
// machine lacks. It keeps only the members the app calls.
package com.google.android.gms.common.api;

/**
 * An API a {@link GoogleApiClient} can be built with.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
