package com.valvirex.gapplus.ui.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Store markers carry no title: a chosen store's details show in the details panel, so its info
 * window is an empty view rather than the default bubble.
 */
public class AdapterForMarkerItems implements GoogleMap.InfoWindowAdapter {

    private final Context mContext;

    public AdapterForMarkerItems(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return new View(mContext);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
