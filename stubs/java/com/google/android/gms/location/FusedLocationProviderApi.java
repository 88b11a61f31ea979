// Stand-in for Google Play services location, which needs the Play services app that this
// machine lacks. It keeps only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * Answers from Android's own LocationManager.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
    };

    FusedLocationProviderApi() {
    }

    /**
     * The newest last known location over the GPS, network and passive providers the device
     * knows, or null when there is none or the location permission is missing.
     */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected with " + LocationServices.API);
        }
        final LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        final List<String> knownProviders = locationManager.getAllProviders();
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                if (!knownProviders.contains(provider)) {
                    continue;
                }
                final Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
