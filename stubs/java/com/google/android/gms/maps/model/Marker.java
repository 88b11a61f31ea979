// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a {@link GoogleMap}. Its info window is the view the map's InfoWindowAdapter gives.
 */
public final class Marker {

    private final GoogleMap mMap;
    private final LatLng mPosition;
    private View mInfoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.mPosition;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Asks the map's adapter for the whole window, then for its contents, and keeps the view.
     */
    public void showInfoWindow() {
        final GoogleMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        View window = null;
        if (adapter != null) {
            window = adapter.getInfoWindow(this);
            if (window == null) {
                window = adapter.getInfoContents(this);
            }
        }
        mInfoWindow = window;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }
}
