// Stand-in for Google Play services location, which needs the Play services app that this
// machine lacks. It keeps only the members the app calls.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The location API and its fused provider.
 */
public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
