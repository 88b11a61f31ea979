/*
 * Home screen. On creation it either plays a timed splash sequence or shows the logo, menu and
 * background at once. It then routes logo callbacks and button taps to other screens, and sends
 * signed-out users to FeatureLockedActivity for members-only ones. While resumed it listens for a
 * local broadcast to refresh the logo badge, and it checks whether the stored user's gender has
 * changed since creation. The splash steps run on Rx timers held in mCompositeSubscription, so
 * BaseActivity.onDestroy cancels any that are still pending.
 */
package com.valvirex.gapplus.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.LogoHomeView;
import com.valvirex.gapplus.ui.views.MenuView;
import com.valvirex.gapplus.ui.views.ParallaxImageView;
import com.valvirex.gapplus.util.PaperUtil;
import com.google.android.gms.analytics.HitBuilders;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeActivity extends BaseActivity implements LogoHomeView.OnLogoListener {

    /**
     * Intent extra key; true selects the splash path in onCreate.
     */
    public static final String IS_NEED_SHOW_MAIN_ANIM = "is_need_show_main_anim";
    /**
     * Milliseconds each splash timer waits; with two chained timers the menu appears about 600 ms
     * after creation.
     */
    private static final int DELAY = 300;
    @Bind(R.id.logo_view)
    LogoHomeView mLogoView;
    @Bind(R.id.menu_gap)
    MenuView mMenuView;
    @Bind(R.id.image_view_bg)
    ParallaxImageView mImageViewBg;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_container)
    RelativeLayout mToolbarContainer;
    @Bind(R.id.promotion_container)
    View promotionContainer;

    /**
     * Gender seen at creation, compared on each resume to detect a change of user.
     */
    private boolean isFemaleGender;
    private boolean isTimeToShowPromo;
    /**
     * Set once startMainAnimation's timer has fired; on the non-animated path it stays false.
     */
    private boolean animationShowed;
    private BroadcastReceiver mUpdateMessagesReceiver;

    /**
     * The close-menu flag is examined only in onNewIntent, so it matters only when this intent
     * reaches an existing HomeActivity rather than creating one.
     */
    public static void launch(@NonNull final Context context, final boolean isCloseMainMenu, final boolean isNeedShowMainAnimation) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(IS_CLOSE_MAIN_MENU, isCloseMainMenu);
        intent.putExtra(IS_NEED_SHOW_MAIN_ANIM, isNeedShowMainAnimation);
        context.startActivity(intent);
    }

    /**
     * Clears the current task so the home screen starts a fresh one, always with the splash
     * sequence.
     */
    public static void launchNewTask(@NonNull final Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(IS_NEED_SHOW_MAIN_ANIM, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set, since both the direct path below and the later promo step
        // check it.
        isTimeToShowPromo = GapApplication.get(this).isTimeToShowPromo();
        setContentView(R.layout.activity_home);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        // Created here but registered only between onResume and onPause.
        mUpdateMessagesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                mLogoView.updateBadgeCount();
            }
        };

        mLogoView.setonLogoListener(this);
        // The splash path defers everything to timers. The direct path shows the promo if it is
        // due, the logo, the started menu and the background, all without fades.
        if(getIntent().getBooleanExtra(IS_NEED_SHOW_MAIN_ANIM, false)) {
            showSplashAnimation();
        } else {
            checkAddictPromotion();
            mLogoView.setVisibleWithoutAnimation();
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.start();
            setImageBackground(false);
        }
        final AuthorizedUser user = PaperUtil.getAuthorizedUser();
        // No stored user counts as female, matching getUserBgResources.
        isFemaleGender = user == null || user.isGenderFemale();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateMessagesReceiver, new IntentFilter("com.valvirex.gapplus.UPDATE_RICH_MESSAGES"));
        // The badge is refreshed on resume only after the splash sequence's second timer has
        // fired.
        if(animationShowed) {
            mLogoView.updateBadgeCount();
        }
        final AuthorizedUser user = PaperUtil.getAuthorizedUser();
        final boolean isFemale = user == null || user.isGenderFemale();
        // Only a change triggers changeGender. For example, if the screen was created with no user
        // (counted as female) and a male user is now stored, isFemale is false and the logo is
        // switched.
        if(isFemaleGender != isFemale) {
            isFemaleGender = isFemale;
            mLogoView.changeGender(isFemaleGender, true);
        }
        // A screen view hit is sent on every resume, not just the first.
        tracker.setScreenName("home_screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // Unregistered to mirror the registration in onResume, so badge broadcasts are handled
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateMessagesReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Lets a relaunch carrying IS_CLOSE_MAIN_MENU dismiss an open main menu dialog.
        checkMainMenuVisibility(intent);
    }

    /**
     * Starts the background's sensor-driven parallax and sets the drawable for the stored user's
     * gender. With isAnim it fades in using fade_in_home; otherwise it is simply made visible.
     */
    public void setImageBackground(final boolean isAnim) {
        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
        mImageViewBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), getUserBgResources()));

        if(isAnim) {
            mImageViewBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_home));
        } else {
            mImageViewBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setImageBackground.
        mImageViewBg.unregisterSensorManager();
    }

    private void showSplashAnimation() {
        // interval followed by first yields one tick after DELAY, which makes a one-shot 300 ms
        // timer. observeOn moves the callback to the main thread because interval emits on a
        // background scheduler.
        mCompositeSubscription.add(Observable.interval(DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(final Long sec) {
                        // At 300 ms the next timer is scheduled, the background fades in and the
                        // logo begins its centre scale.
                        startMainAnimation();
                        setImageBackground(true);
                        mLogoView.startCenterScaleAnimation();
                    }
                })
        );
    }

    private void startMainAnimation() {
        mCompositeSubscription.add(Observable.interval(DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(final Long sec) {
                        // At about 600 ms the logo and menu animations start. The promo flip is
                        // queued 1000 ms later, near 1600 ms, and lasts 1500 ms, until about 3100
                        // ms.
                        mLogoView.startAnimation();
                        mLogoView.startViewOverlayAnimation();
                        mMenuView.setVisibility(View.VISIBLE);
                        mMenuView.start();
                        startAnimationSequences(getBottomAnimation(promotionContainer), 1000);
                        animationShowed = true;
                    }
                })
        );
    }

    @Override
    public void showLogo() {
        // Replaces BaseActivity's empty hook. It fades the toolbar back in and makes the logo
        // visible, undoing what showMainMenu hid.
        super.showLogo();
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mToolbarContainer.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is restored as the fade starts, since showMainMenu left the container
                // GONE.
                mToolbarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogoView.visible();
    }

    /**
     * Shows the menu dialog under its class's simple name, the tag checkMainMenuVisibility
     * searches for. The logo and toolbar are hidden while it is open.
     */
    @OnClick(R.id.layout_menu)
    void showMainMenu() {
        MainMenuFragment.newInstance().show(getFragmentManager(), MainMenuFragment.class.getSimpleName());
        mLogoView.gone();
        mToolbarContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
        mToolbarContainer.setVisibility(View.GONE);
    }

    /**
     * Rewards and inbox need a stored user. Otherwise the locked screen opens with the
     * background's current sensor translation, so its parallax starts at the same offset.
     */
    @Override
    public void onStartRewards() {
        if(PaperUtil.getAuthorizedUser() != null) {
            RewardsActivity.launch(getActivity(), true);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            FeatureLockedActivity.launch(getActivity(), mImageViewBg.getXSensorTranslation(), mImageViewBg.getYSensorTranslation());
        }
    }

    /**
     * Online store, what's new and store locator open without a sign-in check.
     */
    @Override
    public void onStartOnlineStore() {
        OnlineStoreActivity.launch(getActivity(), true);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onStartWhatsNew() {
        WhatsNewActivity.launch(getActivity(), true);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onStartInbox() {
        if(PaperUtil.getAuthorizedUser() != null) {
            MessagesActivity.launch(getActivity(), false, true);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        } else {
            FeatureLockedActivity.launch(getActivity(), mImageViewBg.getXSensorTranslation(), mImageViewBg.getYSensorTranslation());
        }
    }

    @Override
    public void onStartStoreLocator() {
        StoreLocatorActivity.launch(getActivity(), true);
    }

    /**
     * Only ever shows the banner; it never hides it.
     */
    private void checkAddictPromotion() {
        if(isTimeToShowPromo) {
            promotionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Signed-out users get the locked screen. Signed-in users produce a banner click event before
     * the about screen opens.
     */
    @OnClick(R.id.promotion_container)
    void showAddictAbout() {
        if(PaperUtil.getAuthorizedUser() == null) {
            FeatureLockedActivity.launch(getActivity(), mImageViewBg.getXSensorTranslation(), mImageViewBg.getYSensorTranslation());
        } else {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Banner")
                    .setAction("Clicked")
                    .setLabel("Denim Addict")
                    .build());
            AddictAboutActivity.launch(this, true);
        }
    }

    @OnClick(R.id.btn_denim_rewards)
    void goToDenimRewards() {
        if(PaperUtil.getAuthorizedUser() == null) {
            FeatureLockedActivity.launch(getActivity(), mImageViewBg.getXSensorTranslation(), mImageViewBg.getYSensorTranslation());
        } else {
            AddictRewardsActivity.launch(getActivity(), true);
            // Zero resources disable the transition animation for this launch.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Flips the view about its X axis from -90 degrees (edge-on) to 0 (flat) over 1500 ms; the set
     * wraps a single animator.
     */
    private AnimatorSet getBottomAnimation(final View view) {
        final AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", -90.0F, 0.0F)
                        .setDuration(1500)
        );
        return animationSet;
    }

    /**
     * The Handler is created on the calling thread, which here is the main thread via the Rx
     * callback, so the runnable runs there after delay milliseconds.
     */
    private void startAnimationSequences(final AnimatorSet animation, final int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner is made visible, if due, only when its flip begins.
                checkAddictPromotion();
                // Clicks on the banner are disabled while it turns and re-enabled when the flip
                // ends.
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        super.onAnimationStart(animation);
                        promotionContainer.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        promotionContainer.setEnabled(true);
                    }
                });
                animation.start();
            }
        }, delay);
    }
}
