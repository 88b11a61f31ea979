/*
 * Variant of the base screen built on SwipeBackActivity. It repeats BaseActivity's font wrapping,
 * ButterKnife binding on setContentView, gender-based background choice and subscription cleanup,
 * and also lets the user close the screen by swiping from the left edge.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.util.PaperUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import rx.subscriptions.CompositeSubscription;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseSwipeActivity extends SwipeBackActivity {

    protected ProgressBarDialog mProgressBar;
    protected AuthorizedUser mAuthorizedUser;
    private SwipeBackLayout mSwipeBackLayout;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The swipe layout is fetched only after super.onCreate, and drags are limited to the left
        // edge.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected SwipeBackActivity getActivity() {
        return this;
    }

    /**
     * Same rule as BaseActivity: a missing user yields bg_female, and mAuthorizedUser is refreshed
     * on each call.
     */
    protected int getUserBgResources() {
        mAuthorizedUser = PaperUtil.getAuthorizedUser();
        return mAuthorizedUser == null || mAuthorizedUser.isGenderFemale() ? R.drawable.bg_female : R.drawable.bg_male;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the subscriptions that subclasses added once the screen is gone.
        mCompositeSubscription.unsubscribe();
    }
}
