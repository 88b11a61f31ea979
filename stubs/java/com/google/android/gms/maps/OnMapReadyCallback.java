// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps;

/**
 * Told when a map fragment's {@link GoogleMap} is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
