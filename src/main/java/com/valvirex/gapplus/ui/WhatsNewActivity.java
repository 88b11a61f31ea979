/*
 * Shows a social content feed in a WebView, built from an HTML template in the app assets whose
 * placeholders are filled with a country filter id, a tag list and a grouping keyword. On resume
 * the page loads straight away for a user with a mobile number; otherwise, once location
 * permission is granted, a Google Play services location client connects and the last known
 * location is reverse geocoded before loadData runs. A denied permission, a failed or suspended
 * connection and a missing last location all fall back to loadData. The prev button reloads the
 * template and the next button steps forward in WebView history; each is dimmed to ALPHA_POINT
 * when it has nothing to do.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.PermissionUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import timber.log.Timber;

public class WhatsNewActivity extends BaseActivity {

    /**
     * These three values go to each loadDataWithBaseURL call, and the base URL is what relative
     * links inside the template resolve against.
     */
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";
    private static final String BASE_URL = "http://widgets.example/";

    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressView;
    @Bind(R.id.button_prev)
    ImageButton mButtonPrev;
    @Bind(R.id.button_next)
    ImageButton mButtonNext;
    @Bind(R.id.button_back)
    ImageButton backButton;


    /**
     * Replaced on each buildGoogleApiClient call and disconnected both there and in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Country name from reverse geocoding, set on the main thread just before loadData runs.
     */
    private String mCurrentLocationCountry;

    /**
     * Alpha for a dimmed navigation button; 1f marks it as active.
     */
    private static final float ALPHA_POINT = 0.4f;
    /**
     * Passed with the permission check and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 123;

    public static void launch(Context context, boolean isFromMainMenu) {
        Intent intent = new Intent(context, WhatsNewActivity.class);
        // The flag travels as an extra under the key isFromMainMenu.
        intent.putExtra("isFromMainMenu", isFromMainMenu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        // When opened from the main menu the back button shows a home icon, though a tap still
        // goes through close.
        if (isFromMainMenu) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A user with a mobile number loads at once. Otherwise the location path runs first, and
        // if the check fails nothing loads until onRequestPermissionsResult. This runs on every
        // resume, so the page reloads and a new client replaces the last one each time.
        if (mAuthorizedUser != null && mAuthorizedUser.getMobile() != null) {
            loadData();
        } else if (PermissionUtils.checkLocationPermissionGranted(getActivity(), PERMISSIONS_REQUEST_LOCATION)) {
            buildGoogleApiClient();
        }
        // The screen view is reported on each resume, whichever load path runs.
        tracker.setScreenName("whats_new_webview");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client stays null when the location path never ran, for example for a user with a
        // mobile number.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    private void buildGoogleApiClient() {

        // The last client is disconnected first, so only one is ever kept.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // getLastLocation can return null when no fix is cached, and the page then
                        // loads without a country.
                        final Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (mLastLocation == null) {
                            loadData();
                        } else {
                            // The lookup blocks, so it runs off the main thread and the page
                            // loads on its result.
                            mCompositeSubscription.add(Observable.fromCallable(new Callable<String>() {
                                @Override
                                public String call() {
                                    return getCountryName(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                                }
                            })
                                    .subscribeOn(GapApplication.get(getActivity()).defaultSubscribeScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String countryName) {
                                            mCurrentLocationCountry = countryName;
                                            loadData();
                                        }
                                    }));
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspended or failed connection still loads the page, only without a
                        // country.
                        loadData();
                    }

                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        loadData();
                    }
                })
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Asks the Geocoder for at most one address and returns its country name. An empty or null
     * list, or an IOException, leaves the empty initial value. getFromLocation blocks, which is
     * why the caller runs this off the main thread.
     */
    public String getCountryName(double latitude, double longitude) {
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses;
        String countryName = "";
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);

            if (addresses != null && !addresses.isEmpty())
                countryName = addresses.get(0).getCountryName();

        } catch (IOException ignored) {
        }
        return countryName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are handed to super only.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    buildGoogleApiClient();
                } else {
                    loadData();
                }
            }
        }
    }

    /**
     * Reads the whole template asset into one string, decoded with the platform default charset.
     * On an IOException the stack trace is printed and the template becomes empty, so the
     * placeholder replacements have nothing to act on.
     */
    private String getStacklaScript() {
        final String filename = "stackla.html";
        String text;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Dims both arrows, installs the WebView clients, enables JavaScript and DOM storage, then
     * loads the filled template. The fallbacks and onResume can each call this again, so the
     * clients and settings are simply set once more.
     */
    private void loadData() {
        mButtonPrev.setAlpha(ALPHA_POINT);
        mButtonNext.setAlpha(ALPHA_POINT);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Following any link leaves the template page, so prev is lit to offer the way
                // back to it.
                mButtonPrev.setEnabled(true);
                mButtonPrev.setAlpha(1f);
                // Instagram links open in an external viewer. Returning true keeps the WebView
                // from loading the same URL too.
                if (url.contains("instagram")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // Other URLs load in this same WebView rather than being handed to another
                    // app.
                    mWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Next is lit only while WebView history has a page ahead.
                mButtonNext.setAlpha(mWebView.canGoForward() ? 1f : ALPHA_POINT);
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * Show progress bar while loading
             */
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Below 100 the bar shows and at 100 it hides, so it follows each load, including
                // links followed inside the feed.
                if (progress < 100) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                if (progress == 100) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        // Scale 1 together with overview mode and a wide viewport lets the page lay out at its own
        // width and zoom out to fit the WebView.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadDataWithBaseURL(BASE_URL, getHtmlWithFilters(getStacklaScript()), MIME_TYPE, ENCODING, null);
    }

    @OnClick(R.id.button_next)
    void nextPage() {
        // With no page ahead in history, the tap does nothing.
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    @OnClick(R.id.button_prev)
    void prevPage() {
        // Rather than going back in history, prev reloads the filled template from scratch and
        // stays dimmed and disabled until a link is followed again.
        mButtonPrev.setEnabled(false);
        mButtonPrev.setAlpha(ALPHA_POINT);
        mWebView.loadDataWithBaseURL(BASE_URL, getHtmlWithFilters(getStacklaScript()), MIME_TYPE, ENCODING, null);
    }

    /**
     * Fills each occurrence of the template's dataFilters, dataTags and dataGrouped placeholders.
     * The filter id follows the app's country type. Tags depend on the stored user: a user with
     * interests gets one "ext:<tag>," entry per interest and grouping OR; a user with no interests
     * gets the full country list with the grouping left blank; with no stored user, the full list
     * and OR. For example, interests ["shoes","new in"] give tags "ext:shoes,ext:newin," once
     * whitespace is stripped.
     */
    private String getHtmlWithFilters(String s) {
        AuthorizedUser authorizedUser = PaperUtil.getAuthorizedUser();
        String filterId = "";
        switch (GapApplication.getCountryType()) {
            case ITALY:
                filterId = getFilterIdByCountryName("italy");
                break;
            case FRANCE:
                filterId = getFilterIdByCountryName("france");
                break;
            // Any other country type uses the "US" lookup, which lands on the last of the three
            // filter ids.
            default:
                filterId = getFilterIdByCountryName("US");
                break;
        }
        StringBuilder tagsBuilder = new StringBuilder("");
        String dataGrouped = "";
        if (authorizedUser != null) {
            if (authorizedUser.getInterestsForWhatsNew().size() == 0) {
                tagsBuilder.append(getFullStacklaTags());
            } else {
                for (String tag : authorizedUser.getInterestsForWhatsNew()) {
                    tagsBuilder.append("ext:" + tag + ",");
                }
                dataGrouped = "OR";
            }
        } else {
            tagsBuilder.append(getFullStacklaTags());
            dataGrouped = "OR";
        }

        String temp = s.replace("dataFilters", filterId);
        // Every whitespace run is removed, so interest names containing spaces are joined into one
        // word.
        String stacklaTags = tagsBuilder.toString().replaceAll("\\s+", "");
        String temp2 = temp.replace("dataTags", stacklaTags);
        String html = temp2.replace("dataGrouped", dataGrouped);

        Timber.e(html);
        return html;
    }

    /**
     * Builds the four standard tag entries for the current country, each ending in a comma. France
     * gets the suffix FR, Italy gets IT, and any other country gets UK, so for France each entry
     * ends in "_FR,".
     */
    private StringBuilder getFullStacklaTags() {
        String countrySuffix = "";
        switch (GapApplication.getCountryType()) {
            default:
                countrySuffix = "UK";
                break;
            case FRANCE:
                countrySuffix = "FR";
                break;
            case ITALY:
                countrySuffix = "IT";
                break;
        }

        StringBuilder builder = new StringBuilder("");

        builder.append("ext:Social_Babygap_" + countrySuffix + ",");
        builder.append("ext:Social_GapKids_" + countrySuffix + ",");
        builder.append("ext:Social_Menswear_" + countrySuffix + ",");
        builder.append("ext:Social_Womenswear_" + countrySuffix + ",");

        return builder;
    }

    /**
     * Compares case-insensitively: italy and france each get their own id, and every other name,
     * such as US, falls through to the last one.
     */
    private String getFilterIdByCountryName(String countryName) {
        return countryName.equalsIgnoreCase("italy") ?
                "16396" : countryName.equalsIgnoreCase("france") ?
                "16395" : "16394";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The bottom slide animations replace the default transition as the screen leaves.
        overridePendingTransition(
                R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.menu_gap)
    void showMenu() {
        // Shows the main menu fragment with no tag.
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    @OnClick(R.id.button_back)
    void close() {
        // The back button goes through onBackPressed so that it gets the same slide-out transition
        // as the system back key.
        onBackPressed();
    }
}
