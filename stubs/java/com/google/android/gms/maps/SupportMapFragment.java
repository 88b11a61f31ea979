// Stand-in for Google Play services maps, which needs the Play services app and Google's servers
// that this machine lacks. It keeps only the members the app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one {@link GoogleMap}. Its view is a plain FrameLayout that draws no tiles.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private View mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMapView = mapView;
        // Posted, so the callbacks run after onViewCreated too.
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliverMap(callback);
        }
        mPendingCallbacks.clear();
        return mapView;
    }

    /**
     * Hands the map to callback on the main looper once this fragment's view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView == null) {
            mPendingCallbacks.add(callback);
        } else {
            deliverMap(callback);
        }
    }

    private void deliverMap(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
