package com.valvirex.gapplus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for a device in one country: every location gets an address with the
 * country's name in the language the geocoder is asked in (English, or Italian), or none.
 */
@Implements(Geocoder.class)
public class ShadowCountryGeocoder {

    private static String sEnglish;
    private static String sItalian;
    private Locale mLocale;

    /**
     * Puts the device, with the location permission granted, in a country of these names; null
     * names give an address with no country name.
     */
    static void deviceIn(Application app, String english, String italian) {
        sEnglish = english;
        sItalian = italian;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Implementation
    protected void __constructor__(Context context, Locale locale) {
        mLocale = locale;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(mLocale);
        address.setCountryName(mLocale.getLanguage().equals("it") ? sItalian : sEnglish);
        return Collections.singletonList(address);
    }
}
