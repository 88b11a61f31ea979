/*
 * Shows a member's rewards screen: the stored gap id split over four boxes, a reason-code label,
 * and in UK builds an online discount code with a copy button. It also shows a promotional message
 * fetched on every resume, falling back to a same-day cached copy or a local default. When a gap
 * code is stored and location permission is granted, a Google API client reads the last location
 * and picks the nearest store from the stored store list. It then reports a reason code with that
 * store's code and a timestamp. Rejected reports step mCurrentNearestCodePosition through
 * REASON_CODES, so the location callbacks and every retry share mNearestStore, mCurrentReasonCode
 * and that position.
 */
package com.valvirex.gapplus.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AppMessage;
import com.valvirex.gapplus.model.GapResponse;
import com.valvirex.gapplus.model.Payload;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.network.ApiExceptionWithMessage;
import com.valvirex.gapplus.network.GapService;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.valvirex.gapplus.util.MapUtils;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.PermissionUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import io.paperdb.Paper;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import me.grantland.widget.AutofitHelper;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RewardsActivity extends BaseActivity {

    /**
     * ITALY_REASON_CODE evaluates to "315/646", seven characters against the three of "315";
     * setReasonCode's highlight length depends on that difference.
     */
    public static final String MAIN_REASON_CODE = "315";
    private static final String ITALY_REASON_CODE = MAIN_REASON_CODE + "/646";
    /**
     * Fallback codes tried in order after an ApiExceptionWithMessage; mCurrentNearestCodePosition
     * indexes this array and starts at 0.
     */
    private static final String[] REASON_CODES = new String[] {"319", "323", "335", "343", "350"};
    /**
     * Passed when checking location permission and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 122;

    @Bind(R.id.toolbar_container)
    RelativeLayout mToolbarContainer;
    @Bind(R.id.redeem_in_store)
    View mRedeemInStore;
    @Bind(R.id.text_view_discount_code_online)
    TextView mTextViewCodeOnline;
    @Bind(R.id.tv_code_part1)
    TextView codePart1;
    @Bind(R.id.tv_code_part2)
    TextView codePart2;
    @Bind(R.id.tv_code_part3)
    TextView codePart3;
    @Bind(R.id.tv_code_part4)
    TextView codePart4;
    @Bind(R.id.text_view_reason_code)
    TextView mTextViewReasonCode;
    @Bind(R.id.text_view_span)
    TextView mTextViewSpan;
    @Bind(R.id.progress_bar_app_message)
    View mProgressBar;
    @Bind(R.id.linear_layout_clipboard_area)
    View mClipboardArea;
    @Bind(R.id.button_tap_to_copy_code)
    View mTapToCopyCodeButton;
    @Bind(R.id.text_view_redeem_online)
    View redeemOnlineLabel;
    @Bind(R.id.button_back)
    ImageButton backButton;
    @Bind(R.id.btn_denim_rewards)
    View btnDenimRewards;
    @Bind(R.id.text_view_terms_conditions)
    TextView tvTerms;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Set once a location fix finds a store; while it is null the report sends store code 0.
     */
    private Store mNearestStore;
    /**
     * Code sent when no location is available or the connection fails, and replaced by the next
     * REASON_CODES entry on each rejection.
     */
    private String mCurrentReasonCode;
    private int mCurrentNearestCodePosition;

    /**
     * Starts the screen with isFromMainMenu stored as a boolean extra under that key;
     * goToDenimRewards passes the same flag on.
     */
    public static void launch(Context context, boolean isFromMainMenu) {
        Intent intent = new Intent(context, RewardsActivity.class);
        intent.putExtra("isFromMainMenu", isFromMainMenu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        // When opened from the main menu, the back button shows a home icon, but close still only
        // calls onBackPressed.
        if(isFromMainMenu) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        }

        // Everything tied to the member's code, including the location report, is skipped when no
        // gap code is stored.
        if (PaperUtil.getGapCode() != null) {
            // gapId is turned into a string and split into pairs, so it needs at least eight
            // characters; see setFormattedGapId.
            setFormattedGapId(String.valueOf(PaperUtil.getGapCode().gapId));

            if (GapApplication.getCountryType() == GapApplication.CountryType.UK) {
                mTextViewCodeOnline.setText(PaperUtil.getGapCode().discountCode);
                mTextViewCodeOnline.setVisibility(View.VISIBLE);
                mClipboardArea.setVisibility(View.VISIBLE);
            }

            // Autofit shrinks the message text to fit, whether it later comes from the service,
            // the cache or the default.
            AutofitHelper.create(mTextViewSpan);
            setReasonCode();
            // The report needs the member's code, so only a member is asked for the location.
            if (PermissionUtils.checkLocationPermissionGranted(getActivity(), PERMISSIONS_REQUEST_LOCATION)) {
                // When the check returns false, the client can still be built later from
                // onRequestPermissionsResult if the user grants the permission.
                buildGoogleApiClient();
            }
        }

        // The string "2.3.1" never contains "italy", so mCurrentReasonCode becomes "315" here.
        // This runs after connect() was called, but the client's callbacks arrive asynchronously,
        // so they read the value set here.
        if ("2.3.1".contains("italy")) {
            mCurrentReasonCode = ITALY_REASON_CODE;
        } else {
            mCurrentReasonCode = MAIN_REASON_CODE;
        }

        // UK builds show the in-store section and the copy button; the copy handler also checks
        // the country type itself.
        if (GapApplication.isUkBuild()) {
            mRedeemInStore.setVisibility(View.VISIBLE);
            mTapToCopyCodeButton.setVisibility(View.VISIBLE);
        }
        if(GapApplication.isItalianBuild()) {
            redeemOnlineLabel.setVisibility(View.GONE);
        }
        // ORs in the underline flag so the paint's existing flags are kept.
        tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Copies the text already shown rather than reading storage again, so it works only after
     * onCreate set the code for a UK member; empty text or a non-UK country does nothing.
     */
    @OnClick(R.id.button_tap_to_copy_code)
    void onTapToCopyCodeClick() {
        if (GapApplication.getCountryType() == GapApplication.CountryType.UK) {
            String uuid = mTextViewCodeOnline.getText().toString();

            if (!TextUtils.isEmpty(uuid)) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("gap code", uuid);
                clipboardManager.setPrimaryClip(clip);

                showSuccessClipboardMessage();
            }

        }
    }

    /**
     * Reuses the skip-registration layout only for its CrossTextView, filled with the clipboard
     * message; the OK button has no listener and just closes the dialog.
     */
    private void showSuccessClipboardMessage() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_skip_registration_age, null, false);
        CrossTextView crossTextView = (CrossTextView) view.findViewById(R.id.text);
        crossTextView.setTextWithCross(getString(R.string.success_clipboard_message));

        new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * Fetches the message on every resume, not only at creation, and reports a screen view with
     * the inherited tracker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAppMessage();

        tracker.setScreenName("rewards_screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // The client exists only once the location permission was granted.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Routes the toolbar back button through onBackPressed so it gets the same slide animation as
     * the system back key.
     */
    @OnClick(R.id.button_back)
    void close() {
        onBackPressed();
    }

    @OnClick(R.id.menu_gap)
    void showMenu() {
        MainMenuFragment.newInstance().show(getFragmentManager(), null);
    }

    /**
     * An empty grantResults array, as when the request is interrupted, or a denial leaves the
     * location report unsent for this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                }
                break;
            }
        }
    }

    /***
     * Method hereafter all related with rewards code
     **/

    private void getAppMessage() {
        // Shows the spinner, then loads app messages; success and failure both end in
        // showProgress(false), so the message area reappears either way.
        GapService service = GapApplication.get(getActivity()).getGapService();

        showProgress(true);
        // The request runs on the app's default scheduler, and results are delivered on the main
        // thread, where the views are changed.
        Subscription subscription = service.getAppMessage("00000000-0000-0000-0000-000000000000")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(GapApplication.get(this).defaultSubscribeScheduler())
                .subscribe(new Subscriber<List<AppMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a message cached earlier today is shown again, while an older
                        // one gives way to the local default. For example, a message saved this
                        // morning is reused after a failed fetch this afternoon, but one saved
                        // yesterday is not.
                        long lastUpdateMessageUnixTime = PaperUtil.getDiscountMessageTime();

                        if (!DateUtils.isToday(lastUpdateMessageUnixTime)) {
                            setSpanText(getSpanText());
                        } else {
                            setSpanText(PaperUtil.getDiscountMessage());
                        }
                        Timber.d(e.getLocalizedMessage(), "Cannot load app message");
                        showProgress(false);
                    }

                    @Override
                    public void onNext(List<AppMessage> messagesList) {
                        // Only the first message is used; a null or empty list shows the default
                        // without touching the cache.
                        if (messagesList != null && !messagesList.isEmpty()) {

                            // Stores the fetch time in epoch milliseconds, the unit
                            // DateUtils.isToday takes, next to the message text.
                            Paper.book().write("get_discount_message_time", System.currentTimeMillis());
                            Paper.book().write("get_discount_message", messagesList.get(0).getMsg());

                            setSpanText(messagesList.get(0).getMsg());
                        } else {
                            setSpanText(getSpanText());
                        }

                        showProgress(false);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Server and cached messages are parsed as HTML, so tags in them become styling.
     */
    private void setSpanText(String spanText) {
        mTextViewSpan.setText(Html.fromHtml(spanText));
    }

    /**
     * The local default arrives already styled and is set unchanged.
     */
    private void setSpanText(SpannableString spannableString) {
        mTextViewSpan.setText(spannableString);
    }

    /**
     * Builds the default message from rewards_text; FRANCE and UK colour and bold a fixed number
     * of trailing characters, while ITALY and any other country get plain text.
     */
    private SpannableString getSpanText() {
        String text;
        SpannableString spannableString;
        switch (GapApplication.getCountryType()) {

            case FRANCE:
                text = getString(R.string.rewards_text);
                spannableString = new SpannableString(text);
                // France highlights the last 21 characters, so with a 100-character text the span
                // covers 79 to 100. A text shorter than 21 makes the start negative, and setSpan
                // throws.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_primary)), text.length() - 21, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 21, text.length(), 0);
                break;
            case UK:
                text = getString(R.string.rewards_text);
                spannableString = new SpannableString(text);
                // UK works the same way over the last 12 characters.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_primary)), text.length() - 12, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 12, text.length(), 0);
                break;
            case ITALY:
                text = getString(R.string.rewards_text);
                spannableString = new SpannableString(text);
                break;
            default:
                text = getString(R.string.rewards_text);
                spannableString = new SpannableString(text);
                break;
        }
        return spannableString;
    }

    /**
     * The "ukproduction" check is always false, so the label is formatted with "315" and its last
     * 3 characters are coloured and bolded; the Italian branch would use 7, the length of
     * "315/646". The highlight covers the code only while reason_code ends with the inserted
     * value.
     */
    private void setReasonCode() {
        String reasonCodeConst;
        if ("ukproduction".contains("italy")) {
            reasonCodeConst = ITALY_REASON_CODE;
        } else {
            reasonCodeConst = MAIN_REASON_CODE;
        }

        String reasonCode = getString(R.string.reason_code, reasonCodeConst);
        SpannableString spannableString = new SpannableString(reasonCode);
        int sizeOfSpecialSquares = "ukproduction".contains("italy") ? 7 : 3;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_primary)), reasonCode.length() - sizeOfSpecialSquares, reasonCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), reasonCode.length() - sizeOfSpecialSquares, reasonCode.length(), 0);
        mTextViewReasonCode.setText(spannableString);
    }

    /**
     * Splits the first eight characters into pairs, so "12345678" shows as 12, 34, 56 and 78.
     * Characters past the eighth are not shown, and a shorter id throws
     * StringIndexOutOfBoundsException.
     */
    private void setFormattedGapId(String gapId) {
        codePart1.setText(gapId.substring(0, 2));
        codePart2.setText(gapId.substring(2, 4));
        codePart3.setText(gapId.substring(4, 6));
        codePart4.setText(gapId.substring(6, 8));
    }

    @OnClick(R.id.text_view_terms_conditions)
    void goToTerms() {
        startActivity(new Intent(this, RewardsTermsActivity.class));
    }

    /**
     * Passes the same isFromMainMenu flag on, switches with no animation and finishes this screen,
     * so back does not return here.
     */
    @OnClick(R.id.btn_denim_rewards)
    void goToDenimRewards() {
        AddictRewardsActivity.launch(getActivity(), isFromMainMenu);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The slide animation is set after the base handling and applies to both the system back key
     * and close().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * The spinner and the message text are never visible at the same time.
     */
    private void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mTextViewSpan.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call creates a new client, stores it in mGoogleApiClient for onDestroy and starts
     * connecting it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // The last known location can be null, in which case the report goes out
                        // with mCurrentReasonCode and no newly found store.
                        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                        if (location != null) {

                            // Stores sorted by distance; the first one is the nearest
                            Iterator<Store> sortedNearStores = new TreeMap<>(MapUtils.getDistanceMap(Paper.book().read("local_stores"),
                                    new LatLng(location.getLatitude(), location.getLongitude()))).values().iterator();

                            // An empty store list gives no store and, in this branch, sends no
                            // report at all.
                            if (sortedNearStores.hasNext()) {
                                mNearestStore = sortedNearStores.next();

                                String reasonCode;
                                // This check is also always false, so the first report after a
                                // location fix sends "315".
                                if ("ukproduction".contains("italy")) {
                                    reasonCode = ITALY_REASON_CODE;
                                } else {
                                    reasonCode = MAIN_REASON_CODE;
                                }

                                getReasonCode(reasonCode);
                            }
                        } else {
                            getReasonCode(mCurrentReasonCode);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspended connection, like a failed one below, still sends the report,
                        // with mNearestStore as an earlier fix left it.
                        getReasonCode(mCurrentReasonCode);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        getReasonCode(mCurrentReasonCode);
                    }
                })
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Sends the member's gap id, the given reason code and a Payload. The Payload holds the
     * nearest store code as an int (0 without a store) and the current time formatted by
     * DateTimeUtils. A stored gap code is required, and a store code that is not numeric makes
     * parseInt throw before the request is made.
     */
    private void getReasonCode(final String reasonCode) {

        GapApplication app = GapApplication.get(getActivity());
        GapService service = app.getGapService();

        Subscription subscription = service.requestReasonCode(
                PaperUtil.getGapCode().gapId,
                reasonCode,
                new Payload(
                        mNearestStore != null && mNearestStore.getStoreCode() != null ?
                                Integer.parseInt(mNearestStore.getStoreCode()) : 0,
                        DateTimeUtils.dateFORMAT_YYYY_MM_DD_HH_MM_SS.format(System.currentTimeMillis())))
                .subscribe(new Subscriber<GapResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fall back to the next reason code until the list is exhausted
                        if (e instanceof ApiExceptionWithMessage) {
                            // Retries while positions remain. Starting from 0, successive
                            // rejections send "323", "335", "343" and then "350"; once the
                            // position reaches 4, the last error is only logged. Other error types
                            // are logged without a retry.
                            if (mCurrentNearestCodePosition != REASON_CODES.length - 1) {
                                mCurrentReasonCode = REASON_CODES[++mCurrentNearestCodePosition];
                                getReasonCode(mCurrentReasonCode);
                            }
                        }
                        Timber.d(e.getLocalizedMessage());

                    }

                    // The response body is ignored; a successful report simply ends the retry
                    // chain.
                    @Override
                    public void onNext(GapResponse gapResponse) {

                    }
                });
        // Each retry adds its own subscription to the shared composite.
        mCompositeSubscription.add(subscription);
    }
}
