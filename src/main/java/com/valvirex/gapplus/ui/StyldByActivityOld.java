/*
 * Shows a styld-by web page chosen for the user's country, with back and forward buttons over the
 * WebView's history and a row that copies the user's discount code. onCreate picks the page
 * through checkUserLocation, either from the stored user's country or, for a user without a mobile
 * number, from the device location. That lookup passes through the permission check, a location
 * client, onConnected and a background Geocoder call whose English country name
 * getUrlByCountryName maps to a page. A refusal, failed Play services check, missing fix, client
 * failure or unmatched country each load the England page through startDefaultEnglandUrl.
 */
package com.valvirex.gapplus.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.PermissionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The Activity displays web-page with GAP code. You can switch between pages, if page has link
 */
public class StyldByActivityOld extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Bind(R.id.button_prev) ImageButton mButtonPrev;
    @Bind(R.id.button_next) ImageButton mButtonNext;
    @Bind(R.id.toolbar_container) RelativeLayout mToolbarContainer;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.web_view) WebView mWebView;

    @Bind(R.id.layout_clipboard) LinearLayout mLayoutClipboard;
    @Bind(R.id.text_view_code) TextView mTextViewCode;

    @Bind(R.id.progress_bar) ProgressBar mProgressView;

    /**
     * The page to load; null while the location lookup is still deciding it.
     */
    private String mGapUrl;
    private final static String GAP_URL_FRANCE = "http://www.styld-by.com/fr/france";
    /**
     * England and Ireland point at the same page.
     */
    private final static String GAP_URL_ENGLAND = "http://www.styld-by.com/en-uk#";
    private final static String GAP_URL_IRELAND = "http://www.styld-by.com/en-uk#";
    private final static String GAP_URL_ITALY = "http://www.styld-by.com/it/italy";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Alpha for a navigation button with no step available in its direction; an available step
     * gets full opacity, 1.
     */
    private static final float ALPHA_POINT = 0.4f;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, StyldByActivityOld.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        setSupportActionBar(mToolbar);

        showGapCode();
        // A null URL means a location lookup was started, or that a failed Play
        // Services check loaded the England page. The progress bar stays until a
        // location callback or the page's own progress hides it.
        mGapUrl = checkUserLocation();
        if (mGapUrl != null) {
            initWebContent();
            // initWebContent has already started the load; onProgressChanged shows the bar again
            // until progress reaches 100.
            mProgressView.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only when a location lookup built it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Show/hide authorized user's GAP code
     */
    private void showGapCode() {
        if (mAuthorizedUser != null) {
            // Relies on PaperUtil.getGapCode() returning a code whenever mAuthorizedUser is set;
            // the underline spans the whole code, e.g. 0 to 8 for an eight-character code.
            SpannableString content = new SpannableString(PaperUtil.getGapCode().discountCode);
            /*
              set line under the code
             */
            content.setSpan(new UnderlineSpan(), 0, PaperUtil.getGapCode().discountCode.length(), 0);
            mTextViewCode.setText(content);
        } else {
            // With no signed-in user the copy row is hidden, so copyToClipboard cannot be reached
            // by a tap.
            mLayoutClipboard.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_clipboard)
    void copyToClipboard() {
        // The code is read back from the text view, so an empty code copies nothing and shows no
        // dialog.
        String copyData = mTextViewCode.getText().toString();
        if (!TextUtils.isEmpty(copyData)) {
            //get system clipboard service
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            //put code into clipboard
            ClipData clip = ClipData.newPlainText("gap code", copyData);
            clipboard.setPrimaryClip(clip);
            showSuccessClipboardMessage();
        }
    }

    /**
     * show dialog message after copying the GAP code
     */
    private void showSuccessClipboardMessage() {
        // Reuses the skip-registration layout only for its CrossTextView; the OK button just
        // closes the dialog.
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_skip_registration_age, null, false);
        CrossTextView textView = (CrossTextView) dialogLayout.findViewById(R.id.text);
        textView.setTextWithCross(getString(R.string.success_clipboard_message));

        new AlertDialog.Builder(getActivity())
                .setView(dialogLayout)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    private String checkUserLocation() {
        // No stored user gives England at once. A null or empty mobile starts the location lookup
        // and returns null. Otherwise the user's country decides, in the order England, Ireland,
        // Italy, France, with England for any other country. Example: a user with a mobile number
        // for whom isUserFromItaly is true gets the Italy page.
        AuthorizedUser user = PaperUtil.getAuthorizedUser();
        String gapUrl = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.mobile)) {
                startLocationServices();
            } else {
                if (user.isUserFromEngland()) {
                    gapUrl = GAP_URL_ENGLAND;
                } else if (user.isUserFromIreland()) {
                    gapUrl = GAP_URL_IRELAND;
                } else if (user.isUserFromItaly()) {
                    gapUrl = GAP_URL_ITALY;
                } else if (user.isUserFromFrance()) {
                    gapUrl = GAP_URL_FRANCE;
                } else {
                    gapUrl = GAP_URL_ENGLAND;
                }
            }
        } else {
            gapUrl = GAP_URL_ENGLAND;
        }
        return gapUrl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The request code passed in startLocationServices. A refusal or cancelled request
            // loads the England page.
            case PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                } else {
                    startDefaultEnglandUrl();
                }
                break;
        }
    }

    /**
     * check user dependencies
     */
    private void startLocationServices() {
        // When either check returns false, no client is built here. A later permission grant
        // builds it in onRequestPermissionsResult; a failed Play Services check loads the England
        // page.
        if (PermissionUtils.checkLocationPermissionGranted(getActivity(), PERMISSIONS_REQUEST_LOCATION)) {
            if (PermissionUtils.checkPlayServices(getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST)) {
                buildGoogleApiClient();
            } else {
                startDefaultEnglandUrl();
            }
        }
    }

    /**
     * The client is disconnected when the screen is destroyed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous; onConnected, onConnectionSuspended or onConnectionFailed then
        // chooses the page.
        mGoogleApiClient.connect();
    }

    /**
     * Set default url
     */
    private void startDefaultEnglandUrl() {
        // Can run more than once, e.g. on a suspension after a page has loaded, and each run
        // reloads the England page and installs new WebView clients.
        mGapUrl = GAP_URL_ENGLAND;
        initWebContent();
    }

    @OnClick(R.id.menu_gap)
    void showMenu() {
        // Opens the main menu dialog and leaves the toolbar as it is.
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    /**
     * set web config and settings
     */
    private void initWebContent() {
        // A fresh load has no history, so both buttons start dimmed until onPageFinished checks
        // again.
        mButtonPrev.setAlpha(ALPHA_POINT);
        mButtonNext.setAlpha(ALPHA_POINT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView,
                // which builds the history the buttons walk.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                //set alpha buttons
                mButtonPrev.setAlpha(mWebView.canGoBack() ? 1f : ALPHA_POINT);
                mButtonNext.setAlpha(mWebView.canGoForward() ? 1f : ALPHA_POINT);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Any progress below 100 shows the bar and exactly 100 hides it, so each new page
                // load shows it again.
                if (progress < 100) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                if (progress == 100) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(mGapUrl);
        // JavaScript is enabled, and overview mode together with a wide viewport fits the page to
        // the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
    }

    @OnClick(R.id.button_next)
    void nextPage() {
        // Both buttons stay clickable while dimmed; these checks make a tap at either end of the
        // history do nothing.
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    @OnClick(R.id.button_prev)
    void prevPage() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @OnClick(R.id.button_back)
    void close() {
        // Goes through the overridden onBackPressed, so the exit animation follows its extra
        // check.
        onBackPressed();
    }

    @Override
    public void showLogo() {
        super.showLogo();
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mToolbarContainer.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The toolbar becomes visible as the fade-in starts.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without the "from_main_menu" extra the screen slides out downward, and with it sideways.
        // The main menu adds this extra to each screen it starts; launch does not.
        if (!getIntent().hasExtra("from_main_menu")) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // null when no fix is cached, which leads straight to the England page.
        final Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location == null) {
            startDefaultEnglandUrl();
            // Hidden on both paths once the page is chosen. A page load shows the bar again
            // through onProgressChanged.
            mProgressView.setVisibility(View.GONE);
        } else {
            // The lookup blocks, so it runs off the main thread and the page is chosen on its
            // result.
            mCompositeSubscription.add(Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() {
                    return getCountryName(getActivity(), location.getLatitude(), location.getLongitude());
                }
            })
                    .subscribeOn(GapApplication.get(this).defaultSubscribeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String countryName) {
                            // Example: "France" maps to the France page, which loads here. "Spain"
                            // makes getUrlByCountryName load the England page itself and return
                            // null, so initWebContent is skipped to avoid a second load.
                            mGapUrl = getUrlByCountryName(countryName);
                            if (mGapUrl != null) {
                                initWebContent();
                            }
                            mProgressView.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection hides the bar and falls back to the England page.
        mProgressView.setVisibility(View.GONE);
        startDefaultEnglandUrl();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mProgressView.setVisibility(View.GONE);
        startDefaultEnglandUrl();
    }

    /**
     * @param countryName
     * @return for current country url content
     */
    private String getUrlByCountryName(String countryName) {
        String gapUrl = null;
        // Comparisons ignore case, so "FRANCE" matches, and both "United Kingdom" and "England"
        // give the England page.
        if (countryName.equalsIgnoreCase("ireland")) {
            gapUrl = GAP_URL_IRELAND;
        } else if (countryName.equalsIgnoreCase("united kingdom") || countryName.equalsIgnoreCase("england")) {
            gapUrl = GAP_URL_ENGLAND;
        } else if (countryName.equalsIgnoreCase("italy")) {
            gapUrl = GAP_URL_ITALY;
        } else if (countryName.equalsIgnoreCase("france")) {
            gapUrl = GAP_URL_FRANCE;
        } else {
            // An unmatched name, including the empty string from a failed lookup, loads the
            // England page here and leaves the result null.
            startDefaultEnglandUrl();
        }
        return gapUrl;
    }

    /**
     * get current country name by geo-location
     *
     * @param context
     * @param lat     latitude
     * @param lng     longitude
     * @return country name
     */
    public static String getCountryName(Context context, double lat, double lng) {
        // Geocoder is asked in English, the language getUrlByCountryName compares in. Only the
        // first address is requested. No result, no country name or an IOException gives an
        // empty string.
        Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses = null;
        String countryName = "";
        try {
            addresses = gcd.getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                countryName = addresses.get(0).getCountryName();
            }
        } catch (IOException e) {
        }
        return countryName;
    }

}
