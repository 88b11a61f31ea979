// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, made by {@link CameraUpdateFactory}: either to a target (with a zoom, or
 * keeping the current one), or to fit bounds.
 */
public final class CameraUpdate {

    final LatLng mTarget;
    /** NaN keeps the camera's zoom. */
    final float mZoom;
    final LatLngBounds mBounds;
    /** The view size the bounds are fitted in; 0 means the map's own view. */
    final int mWidth;
    final int mHeight;
    final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }
}
