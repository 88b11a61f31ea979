/*
 * Runs a three-stage sign-up flow and then submits the collected user to the server. The
 * RegistrationView stage produces an AuthorizedUser, the boxes stage adds fashion interests and
 * the single-box stage adds email and opt-in. Each stage's listener hides its own view and reveals
 * the next, and the last stage calls startRegistrationRequest. The back button walks backwards
 * through the same views. On success the user and the first returned code are saved with Paper and
 * the home screen replaces this activity; on error a dialog is shown and the user stays on the
 * last stage.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.FashionInterests;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.network.GapService;
import com.valvirex.gapplus.ui.views.CrossTextView;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.ui.views.RegistrationBoxesLayout;
import com.valvirex.gapplus.ui.views.RegistrationSingleBoxLayout;
import com.valvirex.gapplus.ui.views.RegistrationView;
import com.valvirex.gapplus.util.ZallevikUtil;
import com.valvirex.gapplus.util.NetworkUtil;
import com.valvirex.gapplus.util.ViewsUtils;
import com.google.android.gms.analytics.HitBuilders;

import io.paperdb.Paper;

import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RegistrationActivity extends BaseActivity {

    public static final int DURATION = 1000;
    /**
     * Step values passed to setStepOverlay when the boxes stage or the single-box stage becomes
     * current.
     */
    public static final int STEP_FASHION = 6;
    public static final int STEP_EMAIL = 7;
    public static final int STEP_NUMBERS = 7;
    @Bind(R.id.registration_view)
    RegistrationView mRegistrationView;
    @Bind(R.id.registration_boxes_layout)
    RegistrationBoxesLayout mRegistrationBoxesLayout;
    @Bind(R.id.registration_single_box)
    RegistrationSingleBoxLayout mRegistrationSingleBoxLayout;
    @Bind(R.id.image_view_bg)
    ParallaxImageView mImageViewBg;
    @Bind(R.id.image_button_back)
    View mImageButtonBack;
    /**
     * Null until the RegistrationView stage ends and hands over its user; the two later listeners
     * write into it, so they rely on that stage finishing first.
     */
    private AuthorizedUser mUser;

    /**
     * The context must be a BaseActivity, because it is cast to one to set the slide-in
     * transition; any other context throws ClassCastException.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registaration);

        // Needs the layout set first, because it attaches listeners to the bound stage views.
        initRegistrationProcess();

        // Paired with unregisterSensorManager in onDestroy, so sensor listening ends when the
        // activity is destroyed.
        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mImageViewBg.unregisterSensorManager();
    }

    private void initRegistrationProcess() {
        mRegistrationView.setOnRegistrationListener(new RegistrationView.OnRegistrationListener() {
            @Override
            public void onRegistrationEnd(AuthorizedUser user) {
                mRegistrationBoxesLayout.setStepOverlay(STEP_FASHION);

                mUser = user;

                // show fashion interests
                mRegistrationView.animateGone();
                mRegistrationBoxesLayout.animateVisible();
            }
        });

        mRegistrationBoxesLayout.setOnRegistrationListener(new RegistrationBoxesLayout.OnRegistrationListener() {
            @Override
            public void onRegistrationEnd(boolean isMens, boolean isWomens, boolean isBabyGap, boolean isGapKids) {
                // Turns the four checkbox flags into the user's interest list before the email
                // stage is shown.
                mUser.setInterests(FashionInterests.getInterestList(isMens, isWomens, isBabyGap, isGapKids));

                // show signup options
                mRegistrationBoxesLayout.animateGone();
                mRegistrationSingleBoxLayout.animateFadeVisible();
            }
        });

        mRegistrationSingleBoxLayout.setOnRegistrationListener(new RegistrationSingleBoxLayout.OnRegistrationListener() {
            @Override
            public void onRegistrationEnd(String email, boolean isOptingap) {
                mUser.setEmail(email);
                mUser.setOptinpgapBool(isOptingap);

                // start request for signup user
                startRegistrationRequest();
            }
        });
    }

    @OnClick(R.id.image_button_back)
    void back() {
        // Visibility is checked in flow order, and only the visible stage reacts. On
        // RegistrationView at step 1 the activity is left; at any later step it goes back one
        // step. From the single-box stage the overlay is reset to STEP_FASHION before the boxes
        // layout returns. With no stage visible, it falls back to onBackPressed.
        if (mRegistrationView.getVisibility() == View.VISIBLE) {
            if (mRegistrationView.getCurrentRegistrationStep() == 1) {
                onBackPressed();
            } else {
                mRegistrationView.backRegistrationStep();
            }
        } else if (mRegistrationBoxesLayout.getVisibility() == View.VISIBLE) {
            mRegistrationBoxesLayout.animateGone();
            mRegistrationView.animateVisible();
        } else if (mRegistrationSingleBoxLayout.getVisibility() == View.VISIBLE) {
            mRegistrationBoxesLayout.setStepOverlay(STEP_FASHION);
            mRegistrationSingleBoxLayout.animateFadeGone();
            mRegistrationBoxesLayout.animateVisible();
        } else {
            onBackPressed();
        }
    }

    private void startRegistrationRequest() {
        mProgressBar = new ProgressBarDialog(getActivity());
        mProgressBar.show();

        // France and Italy get a fixed language and a three-letter country code. Any other country
        // type only takes the language from the device locale, e.g. "de" for a German locale, and
        // leaves the user's country as it was.
        switch (GapApplication.getCountryType()) {
            case FRANCE:
                mUser.setLanguage("fr");
                mUser.setCountry("FRA");
                break;
            case ITALY:
                mUser.setLanguage("it");
                mUser.setCountry("ITA");
                break;
            default:
                mUser.setLanguage(Locale.getDefault().getLanguage());
                break;
        }

        GapApplication app = GapApplication.get(getActivity());
        GapService gapService = app.getGapService();

        // The request runs on the app's default scheduler, while results are delivered on the main
        // thread because both callbacks touch views and dialogs. The subscription is kept in
        // mCompositeSubscription alongside the activity's others.
        Subscription subscription = gapService.registerUser(mUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .subscribe(new Subscriber<GapData.GapCodeList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = NetworkUtil.getErrorMessage(getActivity(), e);

                        // For the UK, an error text containing the email_big string opens the
                        // dialog offering sign-in instead of a plain error dialog.
                        if (GapApplication.getCountryType() == GapApplication.CountryType.UK &&
                                message.contains(getString(R.string.email_big))) {
                            showEmailMessageDialog();
                        } else {
                            // Only HTTP 500 responses have their text replaced by the server code:
                            // code 4 gives message_email_registered and code 5 gives
                            // mobile_mot_valid. Any other code or status keeps the text from
                            // getErrorMessage.
                            if (NetworkUtil.getStatusCode(getActivity(), e) == 500) {
                                int code = NetworkUtil.getCode(getActivity(), e);
                                switch (code) {
                                    case 4:
                                        message = getString(R.string.message_email_registered);
                                        break;
                                    case 5:
                                        message = getString(R.string.mobile_mot_valid);
                                        break;
                                }
                            }

                            ViewsUtils.showErrorDialog(getActivity(), message);
                            Timber.d(e.getLocalizedMessage());
                        }

                        // Reached from both branches, so the progress dialog always closes and the
                        // single-box stage stays in place for another try.
                        mProgressBar.dismiss();
                        mRegistrationSingleBoxLayout.setStepOverlay(STEP_NUMBERS);
                    }

                    @Override
                    public void onNext(GapData.GapCodeList gapCode) {
                        // get(0) assumes the list holds at least one code; only that first code is
                        // logged, stored and passed on.
                        Timber.d(gapCode.get(0).toString());

                        mProgressBar.dismiss();
                        // Stores the code, the completed user and the authorised flag under these
                        // three keys, in that order, before leaving the flow.
                        Paper.book().write("user_gap_codes", gapCode.get(0));
                        Paper.book().write("user", mUser);
                        Paper.book().write("is_user_authorized", true);
                        // Hiding the back button keeps back() from being tapped while the home
                        // screen is being launched.
                        mImageButtonBack.setVisibility(View.GONE);

                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("authorisation")
                                .setAction("sign_up")
                                .build());

                        ZallevikUtil.initialiseZallevik(getActivity(), mUser, gapCode.get(0).gapId);
                        showHomeActivity();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void showEmailMessageDialog() {
        // Reuses this layout for its CrossTextView, whose text is set to the already-registered
        // message.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_skip_registration_age, null, false);
        ((CrossTextView) view.findViewById(R.id.text)).setTextWithCross(getString(R.string.message_email_registered));

        new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(getString(R.string.sign_in), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens login on top of this activity without finishing it, so going back
                        // from login returns to the sign-up flow.
                        LoginActivity.launch(getActivity());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showHomeActivity() {
        // Finishing after the launch removes this activity from the back stack; the transition
        // override must follow the start call to apply to it.
        HomeActivity.launchNewTask(getActivity());
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }
}
