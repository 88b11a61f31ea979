/*
 * Serves as the start screen: it sends the user onward according to stored onboarding and login
 * state, or offers sign up, sign in and skipping registration. onCreate starts the parallax
 * background, fires a store list sync and then runs startUpSequence without waiting for the sync.
 * The sync uses the last stored sync time to decide whether to fetch stores. On success it writes
 * them to the store database and records a new sync time in Paper's default book. The sensor
 * registration made in onCreate is released in onDestroy.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.util.PaperUtil;
import com.google.android.gms.analytics.HitBuilders;

import io.paperdb.Paper;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.image_view_bg) ParallaxImageView mImageViewBg;

    public static void launch(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);

        syncStores();
        startUpSequence();
    }

    @Override
    protected void onDestroy() {
        mImageViewBg.unregisterSensorManager();
        super.onDestroy();
    }

    private void syncStores() {
        final GapApplication application = GapApplication.get(getActivity());
        // Errors anywhere in the chain are swallowed by onErrorResumeNext. The work is subscribed
        // on the application's default scheduler and observed on the main thread. The subscription
        // is not kept, so it can outlive this activity, which startUpSequence may finish straight
        // away.
        Observable.just(PaperUtil.getStoresSyncLastTime())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long lastSyncTime) {
                        Log.d("TEST", String.format("Last sync time = %d", lastSyncTime));
                        // Any stored sync time above 0 counts as proof of an earlier launch. A
                        // value of 0 leaves is_first_launch untouched and is not today, so it
                        // triggers a fetch.
                        if (lastSyncTime > 0) {
                            Paper.book().write("is_first_launch", false);
                        }
                        return DateUtils.isToday(lastSyncTime);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Boolean today) {
                        if (today) {
                            Log.d("TEST", "Already was synced today");
                            return Observable.empty();
                        } else {
                            // Only a successful store list response updates the database and the
                            // sync time. On failure the stored time stays as it was, so the next
                            // start tries again.
                            return application.getGapStoreService()
                                    .getStoresList()
                                    .flatMap(new Func1<List<Store>, Observable<Void>>() {
                                        @Override
                                        public Observable<Void> call(List<Store> stores) {
                                            application.getGapStoresDatabase().updateStores(stores);
                                            Paper.book().write("stores_sync_time", System.currentTimeMillis());
                                            return Observable.empty();
                                        }
                                    });
                        }
                    }
                })
                .onErrorResumeNext(Observable.<Void>empty())
                .subscribeOn(application.defaultSubscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void startUpSequence() {
        // The order of checks matters. Terms that are not yet accepted win over everything and
        // open the terms in first-start mode. Next, the intro is shown if it has not been shown
        // and this is not the first launch. Only after that does a logged-in user go straight
        // home. A user who meets none of these stays here to pick sign up, sign in or skip.
        if (!PaperUtil.isTermsAccepted()) {
            TermsPolicyActivity.launch(getActivity(), true, true);
            finish();
        } else if (!PaperUtil.isAddictIntroWasShown() && !PaperUtil.isFirstLaunch()) {
            Intent intent = new Intent(this, AddictIntroActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (mAuthorizedUser != null) {
                HomeActivity.launch(getActivity(), false, true);
                finish();
            }
        }
    }

    @OnClick(R.id.image_button_close)
    void skip() {
        new AlertDialog.Builder(getActivity())
                .setView(R.layout.layout_skip_registration)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.skip_registration), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming the skip records an analytics event, then opens home with a
                        // fade and closes this screen.
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("authorisation")
                                .setAction("skip_sign_up").build());
                        HomeActivity.launch(getActivity(), false, true);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                })
                .show();
    }

    @OnTouch(R.id.layout_top)
    boolean goToSignUpActivity(MotionEvent event) {
        // Returning true for every action keeps the whole gesture with this listener, and the
        // launch fires only on ACTION_UP, once the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RegistrationActivity.launch(getActivity());
        }
        return true;
    }

    @OnTouch(R.id.layout_bottom)
    boolean goToSignInActivity(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LoginActivity.launch(getActivity());
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

}
