/*
 * Shows the online store page in a web view, picking the England or Ireland page from the
 * signed-in user's mobile country or, failing that, from the device location. onCreate asks
 * checkUserLocation for a URL. When none comes back at once, the choice finishes later in
 * onRequestPermissionsResult, onConnected, onConnectionSuspended or onConnectionFailed, which
 * share mGapUrl and call initWebContent once a URL is known. Where no country fits and the build
 * is not a UK one, the screen closes itself and opens the store locator instead. Around the page
 * it offers back and forward buttons whose brightness follows the web history, a progress bar, and
 * a discount code the user can tap to copy.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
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
import com.google.android.gms.analytics.HitBuilders;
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

public class OnlineStoreActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  /**
   * Store pages loaded for England and for Ireland; the England page is also the fallback on a UK
   * build when no country can be matched.
   */
  private static final String GAP_URL_ENGLAND = "http://www.shop-uk.example/?tid=guma000001";
  private static final String GAP_URL_IRELAND = "http://www.shop-eu.example/?tid=gema000000";

  @Bind(R.id.button_prev) ImageButton mButtonPrev;
  @Bind(R.id.button_next) ImageButton mButtonNext;
  @Bind(R.id.toolbar_container) RelativeLayout mToolbarContainer;
  @Bind(R.id.web_view) WebView mWebView;
  @Bind(R.id.layout_clipboard) LinearLayout mLayoutClipboard;
  @Bind(R.id.text_view_code) TextView mTextViewCode;
  @Bind(R.id.progress_bar) ProgressBar mProgressView;
  @Bind(R.id.button_back) ImageButton backButton;

  /**
   * Alpha for a page button that has no history to move through; a usable button is drawn at 1.
   */
  private static final float ALPHA_POINT = 0.4f;
  /**
   * URL of the page in the web view; stays null until a country is chosen, and is left null when
   * the store locator is opened instead.
   */
  private String mGapUrl;
  /**
   * Created only on the location path and kept so onConnected can read from it and onDestroy can
   * disconnect it.
   */
  private GoogleApiClient mGoogleApiClient;

  public static void launch(Context context, boolean isFromMainMenu) {
    Intent intent = new Intent(context, OnlineStoreActivity.class);
    intent.putExtra("isFromMainMenu", isFromMainMenu);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_store);

    // Coming from the main menu, the back button shows a home icon instead.
    if (isFromMainMenu) {
      backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
    }
    showGapCode();
    // A null URL means the choice is still pending, either on a location callback or on the
    // permission result, or that a failed Play Services check has already loaded the England page,
    // or that the store locator has already been opened.
    mGapUrl = checkUserLocation();
    // A URL chosen at once loads right away, with the bar shown until the web chrome client
    // reports full progress; otherwise the bar is hidden and the asynchronous callbacks take over.
    if (mGapUrl != null) {
      initWebContent();
      mProgressView.setVisibility(View.VISIBLE);
    } else {
      mProgressView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Sent on each resume, so returning to this screen counts as another screen view.
    tracker.setScreenName("shop_now_webview");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mGoogleApiClient != null) {
      mGoogleApiClient.disconnect();
    }
  }

  private void showGapCode() {
    // With a signed-in user the stored discount code is shown underlined over its full length,
    // from 0 to its length; without one the whole copy row is hidden.
    if (mAuthorizedUser != null) {
      SpannableString spannableString =
          new SpannableString(PaperUtil.getGapCode().discountCode);
      spannableString.setSpan(new UnderlineSpan(), 0,
          PaperUtil.getGapCode().discountCode.length(), 0);
      mTextViewCode.setText(spannableString);
    } else {
      mLayoutClipboard.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.text_view_code) void copyToClipboard() {
    // Copies whatever the code view holds; an empty text, as when no code was set, copies nothing
    // and shows no message.
    String code = mTextViewCode.getText().toString();
    if (!TextUtils.isEmpty(code)) {
      android.content.ClipboardManager clipboard =
          (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      android.content.ClipData clip = android.content.ClipData.newPlainText("gap code", code);
      clipboard.setPrimaryClip(clip);
      showSuccessClipboardMessage();
    }
  }

  private void showSuccessClipboardMessage() {
    // The confirmation inflates the layout_skip_registration_age layout and sets only its text;
    // the OK button has no action because the dialog closes itself on a button press.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_skip_registration_age, null, false);
    ((CrossTextView) view.findViewById(R.id.text)).setTextWithCross(getString(R.string.success_clipboard_message));
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
        .setView(view)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    alert.show();
  }

  private String checkUserLocation() {
    // Only a user with a mobile number on record decides the page here: England or Ireland pick
    // their own page, and any other country gets England on a UK build and the store locator
    // elsewhere. With no user, or no mobile number, the location path starts and null is returned.
    String url = null;
    AuthorizedUser user = PaperUtil.getAuthorizedUser();
    if (user != null) {
      if (TextUtils.isEmpty(user.mobile)) {
        // try to get the location from location services
        startLocationServices();
      } else {
        if (user.isUserFromEngland()) {
          url = GAP_URL_ENGLAND;
        } else if (user.isUserFromIreland()) {
          url = GAP_URL_IRELAND;
        } else {
          if (GapApplication.isUkBuild()) {
            url = GAP_URL_ENGLAND;
          } else {
            startStoreLocatorActivity();
          }
        }
      }
    } else {
      // try to get the location from location services
      startLocationServices();
    }
    return url;
  }

  @Override public void onRequestPermissionsResult(final int requestCode,
      final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the location request is handled. A grant goes on to connect the location client, and a
    // denial or an empty result, such as a cancelled request, falls back to the England page on a
    // UK build or to the store locator elsewhere.
    switch (requestCode) {
      case PERMISSIONS_REQUEST_LOCATION:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          buildGoogleApiClient();
        } else {
          if (GapApplication.isUkBuild()) {
            // getUrlByCountryName receives the England URL, not a country name, which matches
            // neither country and so reaches its UK-build branch, returning the England URL.
            mGapUrl = getUrlByCountryName(GAP_URL_ENGLAND);
            initWebContent();
            mProgressView.setVisibility(View.GONE);
          } else {
            startStoreLocatorActivity();
          }
        }
        break;
    }
  }

  // ************ LOCATION SERVICES *************

  private void startLocationServices() {
    // first check permission then try to connect to GoogleApiClient
    if (PermissionUtils.checkLocationPermissionGranted(getActivity(), PERMISSIONS_REQUEST_LOCATION)) {
      // Both the permission check and the Play Services check must pass before connecting. A
      // failed Play Services check takes the same way as a failed connection.
      if (PermissionUtils.checkPlayServices(getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST)) {
        buildGoogleApiClient();
      } else {
        // A null result is passed since onConnectionFailed does not read it; on a UK build this
        // loads the England page, elsewhere it opens the store locator.
        onConnectionFailed(null);
      }
    }
  }

  /**
   * Replaces any earlier client. The location result arrives in onConnected, or in
   * onConnectionFailed. The client is disconnected when the screen is destroyed.
   */
  protected synchronized void buildGoogleApiClient() {
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
    mGoogleApiClient.connect();
  }

  private void startStoreLocatorActivity() {
    // This screen finishes, so Back from the store locator does not return here; the slide-up
    // transition replaces the default animation of the switch.
    finish();
    StoreLocatorActivity.launch(getActivity(), false);
    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
  }

  @OnClick(R.id.menu_gap) void showMenu() {
    MainMenuFragment mainMenuFragment = MainMenuFragment.newInstance();
    mainMenuFragment.show(getFragmentManager(), null);
  }

  private void initWebContent() {
    // Both page buttons start dimmed because a fresh load has no history; onPageFinished brightens
    // each one once the web view can move that way.
    mButtonPrev.setAlpha(ALPHA_POINT);
    mButtonNext.setAlpha(ALPHA_POINT);

    mWebView.setWebViewClient(new WebViewClient() {
      // Every link loads inside this web view instead of leaving for another app, and returning
      // true tells the web view the load was handled here.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }

      @Override public void onPageFinished(WebView view, String url) {
        mButtonPrev.setAlpha(mWebView.canGoBack() ? 1f : ALPHA_POINT);
        mButtonNext.setAlpha(mWebView.canGoForward() ? 1f : ALPHA_POINT);
        super.onPageFinished(view, url);
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default handling cancels loading of pages with an invalid certificate
        super.onReceivedSslError(view, handler, error);
      }
    });
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100: any value below 100 shows the bar and exactly 100 hides it,
        // so a new navigation brings the bar back.
        if (newProgress < 100) {
          mProgressView.setVisibility(View.VISIBLE);
        }
        if (newProgress == 100) {
          mProgressView.setVisibility(View.GONE);
        }
      }
    });
    // JavaScript and DOM storage are turned on for the page, and the wide viewport with overview
    // mode scales the page out to fit the screen width.
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.getSettings().setUseWideViewPort(true);
    // Each call sets new clients and loads mGapUrl again, so calling this twice reloads the page.
    mWebView.loadUrl(mGapUrl);
  }

  @OnClick(R.id.button_next) void nextPage() {
    if (mWebView.canGoForward()) {
      mWebView.goForward();
    }
  }

  @OnClick(R.id.button_prev) void prevPage() {
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    }
  }

  @OnClick(R.id.button_back) void close() {
    onBackPressed();
  }

  @Override public void showLogo() {
    super.showLogo();
    // The toolbar is made visible when the fade starts, so it appears from transparent instead of
    // popping in at full opacity.
    Animation animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    mToolbarContainer.startAnimation(animationFadeIn);
    animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        mToolbarContainer.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animation animation) {
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  @Override public void onBackPressed() {
    // The exit transition is set after the default back handling, choosing a sideways slide when
    // the intent carries the "from_main_menu" extra and a downward one otherwise.
    super.onBackPressed();
    if (!getIntent().hasExtra("from_main_menu")) {
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    } else {
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
  }

  // region Google API's callbacks

  @Override public void onConnected(Bundle bundle) {
    // The last known fix can be null, for example when the device has no recent location; then a
    // UK build loads the England page and any other build opens the store locator.
    final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    if (lastLocation == null) {
      if (GapApplication.isUkBuild()) {
        mGapUrl = getUrlByCountryName(GAP_URL_ENGLAND);
        initWebContent();
      } else {
        startStoreLocatorActivity();
      }
      // The progress bar is hidden once the page is chosen, whatever the outcome.
      mProgressView.setVisibility(View.GONE);
    } else {
      // The lookup blocks, so it runs off the main thread and the page is chosen on its result.
      mCompositeSubscription.add(Observable.fromCallable(new Callable<String>() {
        @Override public String call() {
          // Runs on the default subscribe scheduler; a failed lookup gives "", which
          // getUrlByCountryName treats as no match.
          return getCountryName(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
      })
          .subscribeOn(GapApplication.get(this).defaultSubscribeScheduler())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<String>() {
            @Override public void call(String countryName) {
              // Back on the main thread; a null URL means getUrlByCountryName has already opened
              // the store locator and finished this screen, so nothing is loaded.
              mGapUrl = getUrlByCountryName(countryName);
              if (mGapUrl != null) {
                initWebContent();
              }
              mProgressView.setVisibility(View.GONE);
            }
          }));
    }
  }

  @Override public void onConnectionSuspended(int i) {
    mProgressView.setVisibility(View.GONE);
    // A UK build stays on this screen with the England page, as without a location. Other builds
    // leave for the store locator.
    if (GapApplication.isUkBuild()) {
      mGapUrl = getUrlByCountryName(GAP_URL_ENGLAND);
      initWebContent();
    } else {
      startStoreLocatorActivity();
    }
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    // Also reached from startLocationServices with a null result when the Play Services check
    // fails.
    mProgressView.setVisibility(View.GONE);
    if (GapApplication.isUkBuild()) {
      mGapUrl = getUrlByCountryName(GAP_URL_ENGLAND);
      initWebContent();
    } else {
      startStoreLocatorActivity();
    }
  }
  // endregion

  private String getUrlByCountryName(String countryName) {
    String url;
    // Names are compared without regard to case, so "Ireland" or "IRELAND" give the Ireland page
    // and "United Kingdom" or "England" give the England page. Any other name, including "", gives
    // England on a UK build; otherwise the store locator is opened as a side effect and null is
    // returned.
    if (countryName.equalsIgnoreCase("ireland")) {
      url = GAP_URL_IRELAND;
    } else if (countryName.equalsIgnoreCase("united kingdom") || countryName.equalsIgnoreCase(
        "england")) {
      url = GAP_URL_ENGLAND;
    } else {
      if (GapApplication.isUkBuild()) {
        url = GAP_URL_ENGLAND;
      } else {
        startStoreLocatorActivity();
        url = null;
      }
    }
    return url;
  }

  /**
   * Geocoder.getFromLocation blocks until it returns. The method returns "" on an IOException or
   * when no address with a country name is found, and asks for at most one address. The name is
   * asked for in English, the language getUrlByCountryName compares in.
   */
  public String getCountryName(double latitude, double longitude) {
    Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
    List<Address> addresses;
    String result = "";
    try {
      addresses = gcd.getFromLocation(latitude, longitude, 1);
      if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
        result = addresses.get(0).getCountryName();
      }
    } catch (IOException e) {
    }
    return result;
  }
}
