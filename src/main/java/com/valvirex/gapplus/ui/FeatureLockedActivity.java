/*
 * Screen shown to signed-out users who try a members-only feature. It offers close, sign-up and
 * sign-in over a parallax background that starts at the offset the caller passes in.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.views.ParallaxImageView;

public class FeatureLockedActivity extends BaseActivity {

    @Bind(R.id.image_view_bg)
    ParallaxImageView mImageViewBg;

    /**
     * The context must be a BaseActivity, because the fade transition is applied to it after this
     * screen starts. The x and y values are the launcher's current sensor translation.
     */
    public static void launch(@NonNull final Context context, final float xPosition, final float yPosition) {
        final Intent intent = new Intent(context, FeatureLockedActivity.class);
        intent.putExtra(X_POSITION, xPosition);
        intent.putExtra(Y_POSITION, yPosition);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_locked);

        mImageViewBg.registerSensorManager();
        mImageViewBg.setParallaxIntensity(1.05f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume; missing extras default to no offset.
        mImageViewBg.setTranslate(getIntent().getFloatExtra(X_POSITION, 0), getIntent().getFloatExtra(Y_POSITION, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageViewBg.unregisterSensorManager();
    }

    @OnClick(R.id.image_button_close)
    void close() {
        // Returns home with the main menu left alone and the splash animation requested, then
        // finishes this screen.
        HomeActivity.launch(getActivity(), false, true);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @OnTouch(R.id.layout_top)
    boolean goToSignUpActivity(final MotionEvent event) {
        // Navigation happens only when the finger lifts. Returning true for every event,
        // ACTION_DOWN included, is what keeps ACTION_UP coming to this view.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            RegistrationActivity.launch(getActivity());
            finish();
        }
        return true;
    }

    @OnTouch(R.id.layout_bottom)
    boolean goToSignInActivity(final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            LoginActivity.launch(getActivity());
            finish();
        }
        return true;
    }

}
