/*
 * Shows the store map, centred on the device's last known position when location permission, Play
 * services and a cached fix are all available, and otherwise on a city picked by the app's
 * country. onCreate runs the permission and Play services checks and builds a location client. The
 * client's callbacks, or a permission refusal, hide the progress bar and call setLocationMap,
 * which swaps a NearestMapFragment into map_container. The toolbar is faded out when the menu
 * opens and faded back in by showLogo, and getToolbarHeight exposes its height.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.fragments.NearestMapFragment;
import com.valvirex.gapplus.util.PermissionUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

/**
 * The Activity displays map with GAP store points. If the user has geo-point switched on and allowed
 * to get user location, the screen will show user position with nearest stores, in other case - show
 * stores in general
 */
public class StoreLocatorActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled by StoreLocatorActivity$$ViewBinder; null until it binds and again after unbind.
     */
    @Bind(R.id.map_container) FrameLayout mMapContainer;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;
    @Bind(R.id.toolbar_container) RelativeLayout mToolbarContainer;
    @Bind(R.id.button_back)ImageButton backButton;
    /**
     * Request code for the location permission; onRequestPermissionsResult matches it to build the
     * client and passes any other code to the map fragment.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 123;
    /**
     * Passed to the Play services check as the request code for its resolution.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Fallback map centres used when no user position is known; setLocationMap picks one by
     * country type.
     */
    private static final LatLng LONDON = new LatLng(51.2072, -0.1225);
    private static final LatLng ROME = new LatLng(41.89126, 12.494607);
    private static final LatLng PARIS = new LatLng(48.8566, 2.3522);

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Set only in onConnected when a last location exists; while null the map falls back to the
     * country's city.
     */
    public LatLng mUserPosition;

    /**
     * Starts this screen with isFromMainMenu stored as an extra under that same name.
     */
    public static void launch(Context context, boolean isFromMainMenu) {
        Intent intent = new Intent(context, StoreLocatorActivity.class);
        intent.putExtra("isFromMainMenu", isFromMainMenu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locator);
        // From the main menu the back button shows a home icon instead; its click still calls
        // close.
        if(isFromMainMenu)backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        // When either check returns false no client is built here; a later permission grant builds
        // it in onRequestPermissionsResult.
        if (PermissionUtils.checkLocationPermissionGranted(getActivity(), PERMISSIONS_REQUEST_LOCATION)) {
            if (PermissionUtils.checkPlayServices(getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST)) {
                buildGoogleApiClient();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to the screen records another screen view.
        tracker.setScreenName("store_locator_map");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // The client is built only once the permission and Play services checks pass.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION:
                // An empty grantResults, as from a cancelled request, is handled as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                }
                else {
                    mProgressBar.setVisibility(View.GONE);
                    // Without permission the map opens on the country's city with isUserFind
                    // false.
                    setLocationMap(null, false);
                }
                break;
            default:
                // The map asks for the call permission through this activity; it dials once granted.
                getSupportFragmentManager().findFragmentById(R.id.map_container)
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @return toolbar height
     */
    public int getToolbarHeight() {
        // Returns 0 until the toolbar has been laid out.
        return mToolbarContainer.getHeight();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous; the result arrives in onConnected, onConnectionSuspended or
        // onConnectionFailed, and each of them places the map.
        mGoogleApiClient.connect();
    }

    @Override
    public void showLogo() {
        super.showLogo();
        // The toolbar becomes visible when the fade-in starts, undoing the GONE set by showMenu.
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mToolbarContainer.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mToolbarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @OnClick(R.id.button_back)
    void close() {
        onBackPressed();
    }

    @OnClick(R.id.menu_gap)
    void showMenu() {
        // The toolbar is hidden while the main menu dialog is open; showLogo fades it back in.
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        mToolbarContainer.startAnimation(fadeOut);
        mToolbarContainer.setVisibility(View.GONE);
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation returns null when no fix is cached; mUserPosition then keeps whatever
        // value it already had.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            mUserPosition = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }
        mProgressBar.setVisibility(View.GONE);
        // Example: a cached fix at 51.5, -0.12 centres the map there with isUserFind true; with no
        // fix the call gets null and false.
        setLocationMap(mUserPosition, (mUserPosition != null));
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection falls back to the country's city, the same as a refusal.
        mProgressBar.setVisibility(View.GONE);
        setLocationMap(null, false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mProgressBar.setVisibility(View.GONE);
        setLocationMap(null, false);
    }

    /**
     * set fragment with map GAP stores
     *
     * @param userPosition user geo position
     * @param isUserFind checks if we got user geo-position or not
     */
    private void setLocationMap(LatLng userPosition, boolean isUserFind) {
        LatLng gapPoint;
        // FRANCE gives Paris, ITALY gives Rome, and every other country type gives London.
        switch (GapApplication.getCountryType()) {
            case FRANCE:
                gapPoint = PARIS;
                break;
            case ITALY:
                gapPoint = ROME;
                break;
            default:
                gapPoint = LONDON;
                break;
        }
        // Any non-null userPosition centres the map on the field mUserPosition. Each call replaces
        // the NearestMapFragment in map_container, so a reconnection never stacks a second map.
        // commitAllowingStateLoss lets the commit run after the state was saved, at the cost of
        // losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, NearestMapFragment.newInstance(userPosition != null ? mUserPosition : gapPoint, isUserFind)).commitAllowingStateLoss();
    }

}
