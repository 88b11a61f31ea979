package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.ScreenUtils;

import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;

/**
 * Home menu: a center logo tile with top, right, bottom and left tiles around it in a square as
 * wide as the screen. The side tiles flip in one after another.
 */
public class LogoHomeView extends RelativeLayout {

    /**
     * The center tile starts at 1.25x and shrinks to 1x over CENTER_SCALE_DURATION_TIME (800 ms)
     * in startCenterAnimation.
     */
    private static final float SCALE_FACTOR = 1.25f;
    private static final int CENTER_SCALE_DURATION_TIME = 800;
    /**
     * Each tile flip lasts 273 ms, and each later flip starts 273 ms after the one before. The
     * overlay fade uses four times this, 1092 ms.
     */
    private static final int DURATION_TIME = 273;

    @Bind(R.id.center)
    RelativeLayout mLayoutCenter;
    @Bind(R.id.center_logo)
    ImageView mCenterLogo;
    @Bind(R.id.top)
    RelativeLayout mLayoutTop;
    @Bind(R.id.tv_top)
    CrossButton mTextTop;
    @Bind(R.id.right)
    CrossButton mLayoutRight;
    @Bind(R.id.left)
    CrossButton mLayoutLeft;
    @Bind(R.id.bottom)
    CrossButton mLayoutBottom;
    @Bind(R.id.view_overlay)
    RelativeLayout mViewOverlay;

    @Bind(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @Bind(R.id.badge_count)
    TextView mBadgeCount;

    /**
     * Holds center, top, right, bottom, left. It is filled in initViews, then used for sizing and
     * for showing all tiles at once.
     */
    private View mLayouts[];

    private int mScreenWidth;
    private OnLogoListener mListener;

    public interface OnLogoListener {
        void onStartStoreLocator();

        void onStartOnlineStore();

        void onStartRewards();

        void onStartWhatsNew();

        void onStartInbox();
    }

    public void setonLogoListener(OnLogoListener listener) {
        this.mListener = listener;
    }

    public LogoHomeView(Context context) {
        super(context);
        this.mScreenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Inflation and binding happen here, and initViews must run after bind because it reads the
     * bound fields.
     */
    public LogoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        View view = inflate(getContext(), R.layout.layout_logo, this);
        ButterKnife.bind(view, this);
        initViews();
    }

    /**
     * A female user gets home_menu_button with white text. Anyone else gets the white button with
     * black text. With invertCenterImage, the logo is tinted black for female and white otherwise,
     * and the center background takes the opposite color. Without it, the center turns white and
     * any earlier logo tint is kept.
     */
    public void changeGender(boolean isGenderFemale, boolean invertCenterImage) {
        @DrawableRes
        int background = isGenderFemale ? R.drawable.home_menu_button : R.drawable.home_menu_white_button;
        @ColorRes
        int textColor = isGenderFemale ? android.R.color.white : android.R.color.black;

        mLayoutLeft.setBackgroundResource(background);
        mLayoutLeft.setTextColor(ContextCompat.getColor(getContext(), textColor));
        mLayoutRight.setBackgroundResource(background);
        mLayoutRight.setTextColor(ContextCompat.getColor(getContext(), textColor));
        mTextTop.setBackgroundResource(background);
        mTextTop.setTextColor(ContextCompat.getColor(getContext(), textColor));
        mLayoutBottom.setBackgroundResource(background);
        mLayoutBottom.setTextColor(ContextCompat.getColor(getContext(), textColor));

        if (invertCenterImage) {
            @ColorRes
            int colorRes = isGenderFemale ?  android.R.color.black : android.R.color.white;
            mCenterLogo.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
            // textColor is a color resource, so this paints the center white for female and black
            // otherwise.
            mLayoutCenter.setBackgroundResource(textColor);
        } else {
            mLayoutCenter.setBackgroundResource(android.R.color.white);
        }
    }

    private void initViews() {
        AuthorizedUser user = PaperUtil.getAuthorizedUser();
        // With no stored user, the female styling is used.
        changeGender(user == null || user.isGenderFemale(), false);

        if (GapApplication.get(getContext()).isTimeToShowPromo()) {
            mLayoutTop.findViewById(R.id.tv_rewards_new).setVisibility(View.VISIBLE);
        }

        // The right tile's label and its click target (startOnlineStore) both depend on isUkBuild,
        // so they always match.
        mLayoutRight.setText(GapApplication.isUkBuild() ?
                R.string.main_menu_shop_now : R.string.main_menu_store_locator);

        // This array must exist before setLayoutsParams, which iterates it.
        mLayouts = new View[] {mLayoutCenter, mLayoutTop, mLayoutRight, mLayoutBottom, mLayoutLeft};
        setLayoutsParams();
        // The center starts enlarged so that startCenterAnimation can shrink it from 1.25 to 1.
        setStartScale(mLayoutCenter, SCALE_FACTOR);
    }

    @OnClick(R.id.right)
    void startOnlineStore() {
        if (GapApplication.isUkBuild()) {
            mListener.onStartOnlineStore();

        } else {
            mListener.onStartStoreLocator();

        }
    }

    @OnClick(R.id.top)
    void startRewards() {
        mListener.onStartRewards();
    }

    @OnClick(R.id.left)
    void startWhatsNew() {
        mListener.onStartWhatsNew();
    }

    @OnClick(R.id.bottom)
    void startInbox() {
        mListener.onStartInbox();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private int getUnreadRichMessagesCount() {
        return RichMessageDataController.getInstance()
                .getRichMessagesDAO().getUnreadRichMessages().size();
    }

    /**
     * Jumps straight to the end state of the intro animations. The badge is shown only when the
     * unread count is above 0, and it is never hidden here.
     */
    public void setVisibleWithoutAnimation() {
        mViewOverlay.setVisibility(VISIBLE);
        setStartScale(mLayoutCenter, 1f);

        for (View layout : mLayouts) {
            layout.setVisibility(VISIBLE);
        }

        int unreadMessagesCount = getUnreadRichMessagesCount();
        if (unreadMessagesCount > 0) {
            mBadgeCount.setText(String.valueOf(unreadMessagesCount));
            mBadgeCount.setVisibility(VISIBLE);
        }
    }

    /**
     * The text is updated even when the count is 0; a zero count hides the badge instead.
     */
    public void updateBadgeCount() {
        int countNew = getUnreadRichMessagesCount();
        mBadgeCount.setText(String.valueOf(countNew));
        if (countNew > 0) {
            if (mBadgeCount.getVisibility() == INVISIBLE) {
                // This resets the flip angle, so a badge that was hidden shows face-on.
                mBadgeCount.setRotationX(0);
            }
            mBadgeCount.setVisibility(VISIBLE);
        } else {
            mBadgeCount.setVisibility(INVISIBLE);
        }
    }

    private void setStartScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * The overlay and container become squares one screen-width tall. Each of the five tiles is a
     * third of that, e.g. 1080 px wide gives 360 x 360 tiles (1081 also gives 360 by integer
     * division).
     */
    private void setLayoutsParams() {
        mViewOverlay.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mScreenWidth));
        mLayoutContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mScreenWidth));

        for (View l : mLayouts) {
            l.getLayoutParams().width = mScreenWidth / 3;
            l.getLayoutParams().height = mScreenWidth / 3;
        }
    }

    public void startCenterScaleAnimation() {
        startCenterAnimation(mLayoutCenter);
    }

    /**
     * For a stored non-female user, the center background fades from transparent to black and the
     * logo tint from black to white over 800 ms. In every case the overlay fades in after 800 ms.
     */
    public void startViewOverlayAnimation() {
        final AuthorizedUser user = PaperUtil.getAuthorizedUser();
        if (user != null && !user.isGenderFemale()) {
            int colorForegroundLogo = ContextCompat.getColor(getContext(), android.R.color.white);
            int colorBackgroundLayoutCenter = ContextCompat.getColor(getContext(), android.R.color.black);
            int colorBackgroundLayoutCenterBefore = ContextCompat.getColor(getContext(), android.R.color.transparent);

            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    colorBackgroundLayoutCenterBefore, colorBackgroundLayoutCenter);
            colorAnimation.setDuration(CENTER_SCALE_DURATION_TIME);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mLayoutCenter.setBackgroundColor((int) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();


            ValueAnimator colorAnimationLogo = ValueAnimator.ofObject(new ArgbEvaluator(),
                    colorBackgroundLayoutCenter, colorForegroundLogo);
            colorAnimationLogo.setDuration(CENTER_SCALE_DURATION_TIME);
            colorAnimationLogo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mCenterLogo.setColorFilter((int) animator.getAnimatedValue());
                }
            });
            colorAnimationLogo.start();
        }
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animation.setDuration(4 * DURATION_TIME);

        // Handler() binds to the calling thread's Looper, so call this from the main thread. The
        // 800 ms delay matches the center scale duration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewOverlay.setVisibility(View.VISIBLE);
                mViewOverlay.startAnimation(animation);

                // The final colors are set again so the end state holds once the color animators
                // finish.
                if (user != null && !user.isGenderFemale()) {
                    mLayoutCenter.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    mCenterLogo.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white));
                }
            }
        }, CENTER_SCALE_DURATION_TIME);

    }

    /**
     * This overload takes no arguments; gone() and visible() call View's startAnimation(Animation)
     * instead. Flip start times are top 800, right 1073, bottom 1346, left 1619, and badge 1892 ms
     * (only when unread > 0).
     */
    public void startAnimation() {
        int delayTime = CENTER_SCALE_DURATION_TIME;

        ObjectAnimator animatorTop = getTopAnimation(mLayoutTop);
        startAnimationSequences(animatorTop, delayTime);
        delayTime += DURATION_TIME;

        ObjectAnimator animatorRight = getRightAnimation(mLayoutRight);
        startAnimationSequences(animatorRight, delayTime);
        delayTime += DURATION_TIME;

        ObjectAnimator animatorBottom = getBottomAnimation(mLayoutBottom);
        startAnimationSequences(animatorBottom, delayTime);
        delayTime += DURATION_TIME;

        ObjectAnimator animatorLeft = getLeftAnimation(mLayoutLeft);
        startAnimationSequences(animatorLeft, delayTime);

        int unreadMessagesCount = getUnreadRichMessagesCount();
        if (unreadMessagesCount > 0) {
            delayTime += DURATION_TIME;
            ObjectAnimator animatorBadge = getBadgeAnimation(mBadgeCount);
            startAnimationSequences(animatorBadge, delayTime);
            // The text is set now, but the badge becomes visible only when its flip starts.
            mBadgeCount.setText(String.valueOf(unreadMessagesCount));
        }
    }

    private void startCenterAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X,
                SCALE_FACTOR, 1f).setDuration(CENTER_SCALE_DURATION_TIME);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y,
                SCALE_FACTOR, 1f).setDuration(CENTER_SCALE_DURATION_TIME);

        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animatorX, animatorY);
        animation.start();
    }

    /**
     * Pivots come from getWidth(), which is 0 before layout, so call this after layout. Tiles are
     * square, so width/2 is also the vertical middle. This tile hinges on its left edge.
     */
    private ObjectAnimator getRightAnimation(View view) {
        view.setPivotX(0);
        view.setPivotY(view.getWidth() / 2);
        return ObjectAnimator.ofFloat(view, "rotationY", 90f, 0f)
                .setDuration(DURATION_TIME);
    }

    private ObjectAnimator getLeftAnimation(View view) {
        // Hinges on its right edge, next to the center tile.
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getWidth() / 2);
        return ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f)
                .setDuration(DURATION_TIME);
    }

    private ObjectAnimator getTopAnimation(View view) {
        view.setPivotX(view.getWidth() / 2);
        // Hinges on its bottom edge; the width stands in for the height because the tiles are
        // square.
        view.setPivotY(view.getWidth());
        return ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f)
                .setDuration(DURATION_TIME);
    }

    private ObjectAnimator getBottomAnimation(View view) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(0);
        return ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f)
                .setDuration(DURATION_TIME);
    }

    /**
     * The badge hinges on its top edge, like the bottom tile.
     */
    private ObjectAnimator getBadgeAnimation(View view) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(0);
        return ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f)
                .setDuration(DURATION_TIME);
    }

    /**
     * After delayTime, the target is made visible and the flip starts. setEnabled here acts on
     * this whole view, not the tile.
     */
    private void startAnimationSequences(final ObjectAnimator animation, int delayTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation.getTarget() != null) {
                    ((View) animation.getTarget()).setVisibility(VISIBLE);
                }
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setEnabled(true);
                    }
                });
                animation.start();
            }
        }, delayTime);
    }

    /**
     * Fades out over 500 ms. fillAfter keeps the view transparent until GONE is set at the end. It
     * stays disabled; only visible() re-enables it.
     */
    public void gone() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alphaAnimation);
    }

    /**
     * Fades in over 500 ms. The view is made visible first so the fade is drawn; enabled is set
     * only when the fade ends.
     */
    public void visible() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.VISIBLE);
                setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setVisibility(View.VISIBLE);
        startAnimation(alphaAnimation);
    }
}
