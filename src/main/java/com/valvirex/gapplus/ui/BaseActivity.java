/*
 * Common base for the app's AppCompat screens. On creation it reads the stored user and the
 * from-main-menu flag. It wraps the context for Calligraphy fonts, binds ButterKnife views
 * whenever a layout is set, and cancels all Rx subscriptions in onDestroy. Subclasses such as
 * HomeActivity and FeatureLockedActivity must call setContentView before touching their @Bind
 * fields. They should add their timers to mCompositeSubscription so the timers stop with the
 * activity.
 */
package com.valvirex.gapplus.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.util.PaperUtil;
import com.google.android.gms.analytics.Tracker;

import rx.subscriptions.CompositeSubscription;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String IS_FROM_MAIN_MENU = "isFromMainMenu";
    protected static final int PERMISSIONS_REQUEST_LOCATION = 123;
    protected static final String IS_CLOSE_MAIN_MENU = "is_close_main_menu";
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 900;
    protected ProgressBarDialog mProgressBar;
    protected AuthorizedUser mAuthorizedUser;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Intent extra keys carrying the background's sensor translation from HomeActivity to
     * FeatureLockedActivity.
     */
    public static final String X_POSITION = "x_position";
    public static final String Y_POSITION = "y_position";
    protected boolean isFromMainMenu;
    protected Tracker tracker;

    protected AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Re-reads the stored user and refreshes mAuthorizedUser as a side effect. No user counts as
     * female, so a signed-out visitor gets bg_female.
     */
    protected int getUserBgResources() {
        mAuthorizedUser = PaperUtil.getAuthorizedUser();
        return mAuthorizedUser == null || mAuthorizedUser.isGenderFemale() ? R.drawable.bg_female : R.drawable.bg_male;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, isFromMainMenu keeps its default of false.
        if(getIntent().getExtras() != null) {
            isFromMainMenu = getIntent().getExtras().getBoolean(IS_FROM_MAIN_MENU, false);
        }
        mAuthorizedUser = PaperUtil.getAuthorizedUser();
        tracker = ((GapApplication) getApplication()).getDefaultTracker();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs right after inflation, so each subclass gets its @Bind fields filled by its
        // own setContentView call.
        ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending subscription a subclass added, such as HomeActivity's delayed
        // animation timers, so none of them fires after destruction.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Acts only when the intent carries IS_CLOSE_MAIN_MENU as true. It looks up the menu by the
     * tag HomeActivity.showMainMenu uses and dismisses it, and does nothing if no menu is shown.
     */
    protected void checkMainMenuVisibility(final Intent intent) {
        if(intent.getBooleanExtra(IS_CLOSE_MAIN_MENU, false)) {
            final Fragment fragment = getFragmentManager().findFragmentByTag(MainMenuFragment.class.getSimpleName());
            if(fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    public void showLogo() {
        // implement in child classes
    }
}
