// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * The part of the earth the camera shows.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
