/*
 * Logs a user in with a two-step email-and-code flow, then hands over to the home screen. The
 * email from LoginView goes to loginUserRequest, whose reply switches the view into pin mode. The
 * pin step waits one second and calls loginConfirmationRequest, which stores the returned user
 * with Paper, swaps the login view for the success layout and sets up ZallevikUtil. When that
 * layout reports its end, showHomeActivity starts HomeActivity and finishes this one. Both
 * requests run on the application's default scheduler, deliver on the main thread and share the
 * inherited progress dialog.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.FullAuthorizedUser;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.ui.views.LoginView;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.ui.views.RegistrationSuccessLayout;
import com.valvirex.gapplus.util.ZallevikUtil;
import com.valvirex.gapplus.util.NetworkUtil;
import com.valvirex.gapplus.util.ViewsUtils;
import com.google.android.gms.analytics.HitBuilders;

import io.paperdb.Paper;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_view) LoginView mLoginView;
    @Bind(R.id.registration_success_layout) RegistrationSuccessLayout mRegistrationSuccessLayout;
    @Bind(R.id.image_view_bg) ParallaxImageView mImageViewBg;

    private Subscription mSubscriptionLogin;
    private Subscription mSubscriptionLoginConfirmation;

    /**
     * The caller must be a BaseActivity, because the context is cast to one to set the slide-up
     * transition; any other Context fails with a ClassCastException after startActivity has
     * already been called.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        ((BaseActivity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The sensor registered here for the parallax background is unregistered in onDestroy, so
        // the two calls stay paired over the activity's lifetime.
        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageViewBg.unregisterSensorManager();
    }

    private void initViews() {
        mLoginView.setOnLoginListener(new LoginView.OnLoginListener() {
            @Override
            public void onPinConfirmation(final String email, final String code) {
                // The dialog shown here is the one created in loginUserRequest, so the email step
                // has to run before any pin confirmation. The one-second delay keeps the dialog on
                // screen before the request starts, and the request's callbacks dismiss it.
                mProgressBar.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginConfirmationRequest(email, code);
                    }
                }, 1000);
            }

            @Override
            public void onEmailConfirmation(String email) {
                loginUserRequest(email);
            }
        });

        mRegistrationSuccessLayout.setOnRegistrationListener(new RegistrationSuccessLayout.OnRegistrationListener() {
            @Override
            public void onRegistrationEnd() {
                showHomeActivity();
            }
        });
    }

    /**
     * Starts HomeActivity through launchNewTask and applies the same slide-up transition used to
     * open this screen. It then finishes this activity so it leaves the back stack.
     */
    private void showHomeActivity() {
        HomeActivity.launchNewTask(getActivity());
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    @OnClick(R.id.image_button_back) void backPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the email with an empty second argument to reRegistrationUser. Each call creates a new
     * progress dialog that replaces the inherited field, and both onNext and onError dismiss it.
     */
    private void loginUserRequest(final String email) {
        mProgressBar = new ProgressBarDialog(getActivity());
        mProgressBar.show();
        GapApplication app = GapApplication.get(getActivity());
        mSubscriptionLogin = app.getGapService().reRegistrationUser(email, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .subscribe(new Subscriber<GapData.GapMessagesList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = NetworkUtil.getErrorMessage(getActivity(), e);
                        int statusCode = NetworkUtil.getStatusCode(getActivity(), e);
                        // Only status 404 gets its own text: for 404 the message becomes
                        // email_not_register, while any other code, such as 500, keeps the text
                        // NetworkUtil derived from the error.
                        switch (statusCode) {
                            case 404:
                                message = getString(R.string.email_not_register);
                                break;
                        }
                        ViewsUtils.showErrorDialog(getActivity(), message);
                        mProgressBar.dismiss();
                        Timber.d(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(GapData.GapMessagesList strings) {
                        // Expects at least one entry: the first message is logged, shown as a
                        // toast and passed to enablePinMode, and a sign_in event in the
                        // authorisation category goes to the tracker.
                        mProgressBar.dismiss();
                        Timber.d(strings.get(0));
                        Toast.makeText(getActivity(), strings.get(0), Toast.LENGTH_LONG).show();
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("authorisation")
                                .setAction("sign_in")
                                .build());
                        mLoginView.enablePinMode(strings.get(0));
                    }
                });
        mCompositeSubscription.add(mSubscriptionLogin);
    }

    private void loginConfirmationRequest(final String email, final String code) {
        GapApplication app = GapApplication.get(getActivity());

        // Confirms the email and code pair; the progress dialog is not created here but reused
        // from the email step.
        mSubscriptionLoginConfirmation = app.getGapService().reRegistrationUserConfirmation(email, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .subscribe(new Subscriber<FullAuthorizedUser.GapUserList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = NetworkUtil.getErrorMessage(getActivity(), e);
                        int statusCode = NetworkUtil.getStatusCode(getActivity(), e);
                        // As in the email step, only 404 is mapped to its own text, here
                        // reg_code_invalid; other codes keep NetworkUtil's message.
                        switch (statusCode) {
                            case 404:
                                message = getString(R.string.reg_code_invalid);
                                break;
                        }
                        ViewsUtils.showErrorDialog(getActivity(), message);
                        mProgressBar.dismiss();
                        Timber.d(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(FullAuthorizedUser.GapUserList gapUserList) {
                        // Only the first user in the returned list is used, and it also supplies
                        // the gapId and discountCode stored as GapData.
                        FullAuthorizedUser fullUser = gapUserList.get(0);
                        mProgressBar.dismiss();
                        // Both entries are written under the keys "user" and "user_gap_codes"
                        // before the UI changes and before ZallevikUtil runs.
                        Paper.book().write("user", fullUser);
                        Paper.book().write("user_gap_codes", new GapData(fullUser.gapId, fullUser.discountCode));

                        // The login view starts animating out at once, and the success layout
                        // starts its own animation 800 ms later.
                        mLoginView.animateGone();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRegistrationSuccessLayout.startAnimateVisible();
                            }
                        }, 800);

                        ViewsUtils.hideKeyBoard(getActivity());

                        ZallevikUtil.initialiseZallevik(getActivity(), fullUser, fullUser.gapId);
                    }
                });
        mCompositeSubscription.add(mSubscriptionLoginConfirmation);
    }
}
