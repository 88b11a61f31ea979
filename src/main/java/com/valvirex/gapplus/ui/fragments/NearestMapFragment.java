/*
 * Shows every locally stored store as a map marker, picks the three closest to the user's position
 * and frames the camera around them. onCreate reads the stores and the arguments, ranks stores by
 * distance, then requests the map; onMapReady adds markers and starts the first camera move.
 * Tapping a marker or a list entry sets a flag, and the camera change that follows swaps the
 * nearest-stores overlay for a details overlay. The details overlay can call a store (through a
 * confirm dialog and the CALL_PHONE permission) or build a route.
 */
package com.valvirex.gapplus.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.adapters.AdapterForMarkerItems;
import com.valvirex.gapplus.ui.views.NearestDetailsLayout;
import com.valvirex.gapplus.ui.views.NearestStoresLayout;
import com.valvirex.gapplus.util.MapUtils;
import com.valvirex.gapplus.util.PermissionUtils;
import com.valvirex.gapplus.util.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Camera-change callbacks drive the UI: boolean flags record which action started a camera move,
 * so onCameraChange knows whether to show details or re-center.
 */
public class NearestMapFragment extends SupportMapFragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraChangeListener {

    private static final String USER_POSITION = "user_position";
    private static final String USER_FIND = "user_find";

    private static final int PERMISSIONS_CALL_PHONE = 124;
    private static final int DEFAULT_DISTANCE = 5000;

    /**
     * Holds only store markers, filled in addAllMarkersToMap; the user marker is never put here,
     * so lookups for it return null.
     */
    private Map<Marker, Store> mStoreMarkersMap = new HashMap<>();
    /**
     * Parallel to mDistances: slot i holds the i-th closest store and its distance; unused slots
     * stay null when there are fewer than three stores.
     */
    private Store[] mNearestStores;
    private Float[] mDistances;

    private LatLng mUserPosition;
    private boolean mIsUserFind;

    private List<Store> mStores;

    private NearestStoresLayout mNearestStoresLayout;
    private NearestDetailsLayout mNearestDetailsLayout;
    private boolean mOnDetailsReadyToShow;
    private Marker mCurrentVisibleMarker;
    private GoogleMap googleMap;
    private boolean mIsStartCameraAnimate;
    private boolean mIsDefaultDistanceIncluded;
    private boolean mIsStartCameraAnimateDefault;
    private Store mCurrentStore;
    private Map<Float, Store> mStoresDependDistance;


    public static NearestMapFragment newInstance(LatLng userPosition, boolean isUserFind) {
        final NearestMapFragment nearestMapFragment = new NearestMapFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(USER_POSITION, userPosition);
        bundle.putBoolean(USER_FIND, isUserFind);
        nearestMapFragment.setArguments(bundle);
        return nearestMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findNearestStores, which iterates this list.
        mStores = Paper.book().read("local_stores");
        // Sets mUserPosition, which findNearestStores needs for its distance calculation.
        getUserPosition();
        findNearestStores();
        getMapAsync(this);
    }

    private void findNearestStores() {
        final int shownNearestStores = 3;
        mNearestStores = new Store[shownNearestStores];
        mDistances = new Float[shownNearestStores];

        // The TreeMap orders entries by ascending distance key; two stores at exactly the same
        // distance share one key, so only one of them survives.
        mStoresDependDistance = new TreeMap<>(MapUtils.getDistanceMap(mStores, mUserPosition));
        final List<Float> sortList = new ArrayList<>(mStoresDependDistance.keySet());

        // Takes at most three keys: distances 1200, 800, 3000 and 450 give mDistances = [450, 800,
        // 1200] with the matching stores.
        for (int i = 0; i < sortList.size() && i <= (shownNearestStores - 1); i++) {
            mNearestStores[i] = mStoresDependDistance.get(sortList.get(i));
            mDistances[i] = sortList.get(i);
        }
    }

    private void getUserPosition() {
        if (getArguments() != null) {
            mUserPosition = getArguments().getParcelable(USER_POSITION);
            mIsUserFind = getArguments().getBoolean(USER_FIND, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map view is wrapped rather than returned directly, so the two overlays can be
        // stacked over it; views added later draw on top.
        final View mapView =  super.onCreateView(inflater, container, savedInstanceState);
        mNearestStoresLayout = new NearestStoresLayout(getActivity());
        mNearestDetailsLayout = new NearestDetailsLayout(getActivity());
        final RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(mapView);
        relativeLayout.addView(mNearestStoresLayout);
        relativeLayout.addView(mNearestDetailsLayout);
        return relativeLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!mIsUserFind) {
            mNearestStoresLayout.setOnlySearchMode();
        }

        // Fills the list 200 ms after the view is created, and passes the whole distance map, not
        // just the three nearest stores.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNearestStoresLayout.setupRecyclerView(mStoresDependDistance);
            }
        }, 200);

        mNearestDetailsLayout.setVisibility(View.GONE);

        mNearestStoresLayout.setOnNearestStoreClickListener(new NearestStoresLayout.OnItemNearestListener() {
            @Override
            public void onNearestStoreClick(Store store, View v, int position) {
                // A set flag plus the marker makes the next onCameraChange open the details for
                // this store; the camera animation below triggers that change.
                mOnDetailsReadyToShow = true;
                mCurrentVisibleMarker = findMarkerByStore(store);
                if (mCurrentVisibleMarker != null) {
                    mCurrentVisibleMarker.showInfoWindow();
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentVisibleMarker.getPosition()), null);
                }
            }
        });

        mNearestDetailsLayout.setOnStoreDetailsListener(new NearestDetailsLayout.OnStoreDetailsListener() {
            @Override
            public void onCall(Store store) {
                mCurrentStore = store;
                showCallDialog(store);
            }

            @Override
            public void onRoute(Store store) {
                // A route needs a real starting point, so nothing happens when the user's position
                // was not found.
                if (mIsUserFind) {
                    MapUtils.buildRouteToStore(getActivity(), mUserPosition, store);
                }
            }

            @Override
            public void onDetailsClose() {
                if (mCurrentVisibleMarker != null) {
                    mCurrentVisibleMarker.hideInfoWindow();
                }
                closeDetailsIfOpen();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_CALL_PHONE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mCurrentStore was saved in onCall, because the permission callback has no
                    // access to the dialog's store.
                    if (mCurrentStore != null) {
                        startActivity(new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + getFormattedPhone(mCurrentStore.getTelephoneNumber()))));
                    }
                }
                break;
            }
        }
    }

    private void showCallDialog(final Store store) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.want_to_call, store.getTelephoneNumber()))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When this returns false, no call starts here; a grant reported under
                        // PERMISSIONS_CALL_PHONE is handled in onRequestPermissionsResult, which
                        // dials mCurrentStore.
                        if (PermissionUtils.checkCallPermissionGranted(getActivity(), PERMISSIONS_CALL_PHONE)) {
                            startActivity(new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + getFormattedPhone(store.getTelephoneNumber()))));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private String getFormattedPhone(String phone) {
        String ext = "EXT";
        // Cuts everything from the first "EXT" on, so "1234EXT5" becomes "1234"; null or text
        // without "EXT" is returned unchanged.
        return phone != null && phone.contains(ext) ? phone.substring(0, phone.indexOf(ext)) : phone;
    }

    /**
     * Linear scan that relies on Store.equals; returns null if the store has no marker, and the
     * caller then skips the info window and camera move.
     */
    private Marker findMarkerByStore(Store store) {
        for (Map.Entry<Marker, Store> entry : mStoreMarkersMap.entrySet()) {
            if (entry.getValue().equals(store)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnCameraChangeListener(this);
        this.googleMap.setInfoWindowAdapter(new AdapterForMarkerItems(getActivity()));

        addAllMarkersToMap();
        addUserMarker();

        // If the third-closest distance is null (fewer than three stores) or at most
        // DEFAULT_DISTANCE, the fixed area around the user is shown. Otherwise the bounds are
        // fitted to the three nearest stores: with a third distance of 7000 the flag becomes
        // false.
        if (mNearestStores != null && mDistances != null) {
            mIsDefaultDistanceIncluded = true;
            final Float maxDistance = mDistances[mDistances.length - 1];
            if (maxDistance != null && maxDistance > DEFAULT_DISTANCE) {
                mIsDefaultDistanceIncluded = false;
            }
            zoomToShowNearestStores();
        }
    }

    private void addUserMarker() {
        if (mIsUserFind) {
            googleMap.addMarker(new MarkerOptions().position(mUserPosition));
        }
    }

    private void zoomToShowNearestStores() {
        // Sets mIsStartCameraAnimateDefault before animating, so the resulting onCameraChange
        // re-centers relative to the user position.
        if (mIsDefaultDistanceIncluded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsStartCameraAnimateDefault = true;
                    googleMap.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                    MapUtils.boundsWithCenterAndLatLngDistance(
                                            mUserPosition, DEFAULT_DISTANCE * 2, DEFAULT_DISTANCE * 2), 100));
                }
            }, 100);
        } else {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // This branch runs only when mDistances[2] is non-null, and findNearestStores fills
            // slots in order, so all three entries exist here.
            for (int i = 0; i < mNearestStores.length; i++) {
                builder.include(mNearestStores[i].getLatLngPoint());
            }
            builder.include(mUserPosition);
            final LatLngBounds bounds = builder.build();
            // The bounds are fitted into a square box, screen width by screen width, with 100 px
            // padding.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    bounds, ScreenUtils.getScreenWidth(getContext()),
                    ScreenUtils.getScreenWidth(getContext()), 100));
            // Set after the animation is requested; the next onCameraChange reads it and runs the
            // one-time re-centering.
            mIsStartCameraAnimate = true;
        }
    }

    private void addAllMarkersToMap() {
        for (int i = 0; i < mStores.size(); i++) {
            Store store = mStores.get(i);
            Marker mapMarker = googleMap.addMarker(new MarkerOptions()
                    .position(store.getLatLngPoint())
                    .alpha(0.7f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker)));
            // Keying by the Marker lets click and camera callbacks find the Store behind a tapped
            // marker.
            mStoreMarkersMap.put(mapMarker, store);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicks on the user marker are consumed; store markers open the details
        if (!marker.getPosition().equals(mUserPosition)) {
            mOnDetailsReadyToShow = true;
            mCurrentVisibleMarker = marker;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Also the only way, besides the details close button, to return from the details overlay
        // to the store list.
        closeDetailsIfOpen();
    }

    private void closeDetailsIfOpen() {
        // Clearing the marker makes this idempotent, so repeated map taps do not replay the hide
        // and show animations.
        if (mCurrentVisibleMarker != null) {
            mNearestDetailsLayout.animateGone();
            mNearestStoresLayout.animateVisible();
            mCurrentVisibleMarker = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The branches are checked in priority order: a pending detail request wins over the two
        // one-time initial re-centering steps.
        if (mCurrentVisibleMarker != null && mOnDetailsReadyToShow) {
            if (mNearestDetailsLayout.getVisibility() == View.GONE) {
                mNearestDetailsLayout.animateVisible();
            }
            if (mNearestStoresLayout.getVisibility() == View.VISIBLE) {
                mNearestStoresLayout.animateGone();
            }
            mNearestDetailsLayout.setupStoreDetails(
                    mStoreMarkersMap.get(mCurrentVisibleMarker),
                    MapUtils.distance(mUserPosition, mCurrentVisibleMarker.getPosition()));
            // Reset so later camera moves, such as the user panning, do not reload the details.
            mOnDetailsReadyToShow = false;
        } else if (mIsStartCameraAnimateDefault) {
            // Keeps the current zoom and moves to a center computed from the visible bounds and
            // the user position; the flag is cleared so this animation's own camera change does
            // not repeat it.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getRelativeCenterMap(
                    googleMap.getProjection().getVisibleRegion().latLngBounds, mUserPosition), googleMap.getCameraPosition().zoom));
            mIsStartCameraAnimateDefault = false;
        } else if (mIsStartCameraAnimate) {
            // Same adjustment as above, but computed against the center of the visible bounds
            // instead of the user position.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getRelativeCenterMap(
                    googleMap.getProjection().getVisibleRegion().latLngBounds,
                    googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter()), googleMap.getCameraPosition().zoom));
            mIsStartCameraAnimate = false;
        }
    }

}
