/*
 * Geographic helpers for the store map: distance between points, keying stores by their distance
 * from the user, opening a route in an external maps app, shifting a camera target, and computing
 * bounds of a given size in meters around a point. The methods are independent and keep no state.
 * Distances come from the platform's Location calculations in meters, and the bounds method
 * searches numerically for the degree offsets that match the requested meters.
 */
package com.valvirex.gapplus.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.valvirex.gapplus.model.db.Store;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapUtils {
    private static final double ASSUMED_INIT_LATLNG_DIFF = 1.0;
    private static final float ACCURACY = 0.01f;

    /**
     * Returns meters between the points via Location.distanceTo; a null argument yields 0, the
     * same result as two identical points, so callers cannot tell the two cases apart.
     */
    public static float distance(LatLng a, LatLng b) {
        Location locA = new Location("");
        float distance = 0;
        if (a != null && b != null) {
            locA.setLatitude(a.latitude);
            locA.setLongitude(a.longitude);
            Location locB = new Location("");
            locB.setLatitude(b.latitude);
            locB.setLongitude(b.longitude);
            distance = locB.distanceTo(locA);
        }
        return distance;
    }

    /**
     * Equal keys overwrite, so two stores at exactly the same distance leave only the later one,
     * and the HashMap has no ordering, so nearest-first use needs the keys sorted. Without a
     * position the key is the list index, and skipped stores leave gaps: three stores with the
     * second at latitude 0 give keys 0.0 and 2.0.
     */
    public static Map<Float, Store> getDistanceMap(List<Store> storeList, LatLng curPosition) {
        Map<Float, Store> map = new HashMap<>(); // Key - distance (or index without position), Value - Store item
        for (int i = 0; i < storeList.size(); i++) {
            Store store = storeList.get(i);
            if (store.getLatitude() != 0) {// skip stores with 0 latitude
                map.put(curPosition == null ?
                                (float) i :
                                MapUtils.distance(curPosition, new LatLng(store.getLatitude(), store.getLongitude()))
                        , store);
            }
        }
        return map;
    }

    public static void buildRouteToStore(Context context, LatLng myLocation, Store store) {
        // Locale.ENGLISH keeps a dot as the decimal separator in %f, which prints six decimals, so
        // 51.5 becomes 51.500000.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f (%s)",
                myLocation.latitude, myLocation.longitude, store.getLatitude(), store.getLongitude(), store.getName());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        // The intent is limited to one package, so when that app is not installed nothing resolves
        // and the call does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Moves the latitude one third of the way toward the southern edge of the bounds and keeps the
     * longitude: current latitude 10 with southwest latitude 4 gives 10 + (4 - 10) / 3 = 8.
     */
    public static LatLng getRelativeCenterMap(LatLngBounds bounds, LatLng currentPosition) {
        return new LatLng(currentPosition.latitude + (bounds.southwest.latitude - currentPosition.latitude) / 3,
                currentPosition.longitude);
    }


    /**
     * Each direction gets its own search for the degree offset whose distance from the center is
     * half the requested span, within 1 percent. A search starts at 1 degree, doubles while the
     * distance is still short, and after the first overshoot moves by half the gap between the
     * current guess and the last short guess. For a half span of 50 km at the equator, 1 degree
     * (about 111 km) overshoots, so the guess drops to 0.5, then 0.25, then, now short, rises to
     * 0.375.
     */
    public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, float latDistanceInMeters, float lngDistanceInMeters) {
        boolean foundMax = false;
        double foundMinLngDiff = 0;
        double assumedLngDiff = ASSUMED_INIT_LATLNG_DIFF;
        float halfLngDistanceInMeters = lngDistanceInMeters / 2;
        float halfLatDistanceInMeters = latDistanceInMeters / 2;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        float[] results = new float[1];
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude, center.longitude + assumedLngDiff, results);
            float distance = results[0];
            if (distance - halfLngDistanceInMeters < 0) {
                if (!foundMax) {
                    foundMinLngDiff = assumedLngDiff;
                    assumedLngDiff *= 2;
                } else {
                    double tmp = assumedLngDiff;
                    assumedLngDiff += (assumedLngDiff - foundMinLngDiff) / 2;
                    foundMinLngDiff = tmp;
                }
            } else {
                assumedLngDiff -= (assumedLngDiff - foundMinLngDiff) / 2;
                foundMax = true;
            }
        } while (Math.abs(results[0] - halfLngDistanceInMeters) > ACCURACY * halfLngDistanceInMeters);
        // East and west share one offset because distance along a parallel is symmetric; the
        // offset grows with latitude because a degree of longitude covers less ground there.
        LatLng latLngEast = new LatLng(center.latitude, center.longitude + assumedLngDiff);
        builder.include(latLngEast);
        LatLng latLngWest = new LatLng(center.latitude, center.longitude - assumedLngDiff);
        builder.include(latLngWest);
        foundMax = false;
        foundMinLngDiff = 0;
        // North and south are searched separately because a degree of latitude covers a slightly
        // different distance on each side of the center; foundMinLngDiff is reused here as the
        // last short latitude guess.
        double assumedLatDiffNorth = ASSUMED_INIT_LATLNG_DIFF;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude + assumedLatDiffNorth, center.longitude, results);
            float distance = results[0];
            if (distance - halfLatDistanceInMeters < 0) {
                if (!foundMax) {
                    foundMinLngDiff = assumedLatDiffNorth;
                    assumedLatDiffNorth *= 2;
                } else {
                    double tmp = assumedLatDiffNorth;
                    assumedLatDiffNorth += (assumedLatDiffNorth - foundMinLngDiff) / 2;
                    foundMinLngDiff = tmp;
                }
            } else {
                assumedLatDiffNorth -= (assumedLatDiffNorth - foundMinLngDiff) / 2;
                foundMax = true;
            }
        } while (Math.abs(results[0] - halfLatDistanceInMeters) > ACCURACY * halfLatDistanceInMeters);
        LatLng latLngNorth = new LatLng(center.latitude + assumedLatDiffNorth, center.longitude);
        builder.include(latLngNorth);
        foundMax = false;
        foundMinLngDiff = 0;
        double assumedLatDiffSouth = ASSUMED_INIT_LATLNG_DIFF;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude - assumedLatDiffSouth, center.longitude, results);
            float distance = results[0];
            if (distance - halfLatDistanceInMeters < 0) {
                if (!foundMax) {
                    foundMinLngDiff = assumedLatDiffSouth;
                    assumedLatDiffSouth *= 2;
                } else {
                    double tmp = assumedLatDiffSouth;
                    assumedLatDiffSouth += (assumedLatDiffSouth - foundMinLngDiff) / 2;
                    foundMinLngDiff = tmp;
                }
            } else {
                assumedLatDiffSouth -= (assumedLatDiffSouth - foundMinLngDiff) / 2;
                foundMax = true;
            }
        } while (Math.abs(results[0] - halfLatDistanceInMeters) > ACCURACY * halfLatDistanceInMeters);
        LatLng latLngSouth = new LatLng(center.latitude - assumedLatDiffSouth, center.longitude);
        builder.include(latLngSouth);
        return builder.build();
    }
}
