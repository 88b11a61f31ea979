// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
