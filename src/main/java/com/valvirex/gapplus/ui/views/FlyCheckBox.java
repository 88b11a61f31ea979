/*
 * A two-state toggle: a highlight view (mFlyView) slides over a check icon or an uncheck icon,
 * chosen by a tap on one icon or a horizontal swipe. onCheck records the x positions of touch down
 * and touch up and calls setChecked. setChecked stores the state, tints both icons and animates
 * the highlight's position and width. updateFlyCheckBox then reports the state to the listener 250
 * ms later, and while a report is pending, touches are swallowed. mIsDefault lets callers tell a
 * state set in code from one the user chose.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.ScreenUtils;

public class FlyCheckBox extends RelativeLayout {

    private static final int DURATION = 250;

    @Bind(R.id.image_button_uncheck)
    ImageButton uncheckIcon;

    @Bind(R.id.image_button_check)
    ImageButton checkIcon;

    @Bind(R.id.fly_view)
    View mFlyView;

    @Bind(R.id.text_view_name)
    TextView mTextViewName;

    @Bind(R.id.button_info)
    Button mButtonInfo;

    /**
     * Only one listener is kept; a later setOnCheckListener replaces the earlier one.
     */
    private OnCheckListener mListener;

    private boolean mIsChecked;

    /**
     * Stays true until the first touch-up on an icon. setChecked called from code leaves it
     * unchanged.
     */
    private boolean mIsDefault = true;

    /**
     * True only between setChecked and delivery of the delayed callback, and only when a listener
     * is set.
     */
    private boolean mInAction;

    /**
     * All geometry derives from the screen width. With 1080 px, the highlight starts at 540 px
     * wide and each box is 270 px.
     */
    private int mScreenWidth;

    /**
     * x1 holds the touch-down x and x2 the touch-up x, both in the touched icon's coordinates.
     */
    float x1, x2;

    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }

    public FlyCheckBox(Context context) {
        super(context);
        init();
    }

    public FlyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setXmlData(attrs);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_fly_check_box, this);
        ButterKnife.bind(view, this);
        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        // The highlight starts half the screen wide (the same as getTextBoxWidth) and fills the
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mScreenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        mFlyView.setLayoutParams(layoutParams);
    }

    private void setXmlData(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FlyCheckBox, 0, 0);
        String text = typedArray.getString(R.styleable.FlyCheckBox_boxText);
        typedArray.recycle();
        // setText needs mTextViewName, so init must run before this.
        setText(text);
    }

    public void setText(String text) {
        mTextViewName.setText(text);
    }

    public void setButtonInfoVisible(int visible) {
        mButtonInfo.setVisibility(visible);
    }

    public void setButtonInfoOnClickListener(OnClickListener onClickListener) {
        mButtonInfo.setOnClickListener(onClickListener);
    }

    public interface OnCheckListener {

        void onCheckedChange(View v, boolean ischecked);

    }

    public boolean isBoxChecked() {
        return mIsChecked;
    }

    public boolean isBoxDefaultState() {
        return mIsDefault;
    }

    private int getBoxWidth() {
        // With a 1080 px screen, this gives 270 px; getTextBoxWidth gives 540 px.
        return mScreenWidth / 4;
    }

    private int getTextBoxWidth() {
        return mScreenWidth / 2;
    }

    @OnTouch({R.id.image_button_check, R.id.image_button_uncheck})
    boolean onCheck(View v, MotionEvent event) {
        // Swallow touches while a pending change is being delivered
        if (mInAction) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The user's choice ends the default state that the callers set.
                mIsDefault = false;
                x2 = event.getX();
                // The swipe direction decides the state. For example, down at 40 and up at 120
                // moves right and checks the box, while 120 then 40 unchecks it. Equal x values
                // count as a tap and follow the icon that was touched.
                if (x1 < x2) {
                    setChecked(true);
                }
                if (x1 > x2) {
                    setChecked(false);
                }
                if (x1 == x2) {
                    if (v.getId() == R.id.image_button_check) {
                        setChecked(true);
                    } else {
                        setChecked(false);
                    }
                }
                break;

            default:
                break;
        }
        // Returning false leaves the icon's own touch handling to run as well.
        return false;
    }

    public void setChecked(boolean isCheck) {
        mIsChecked = isCheck;
        // The icon matching the state is tinted black and the other white.
        checkIcon.setColorFilter(isCheck ? Color.BLACK : Color.WHITE);
        uncheckIcon.setColorFilter(!isCheck ? Color.BLACK : Color.WHITE);

        // Checked moves the highlight to 1080 - 270 = 810 on a 1080 px screen; unchecked moves it
        // to 1080 - 540 = 540. The width always animates from the half-screen width to the box
        // width (540 to 270), whatever the current width is.
        animateFly((int) mFlyView.getX(),
            isCheck ? mScreenWidth - getBoxWidth() : mScreenWidth - getBoxWidth() * 2,
            getTextBoxWidth(),
            getBoxWidth(),
            0, 0);
        // Runs after the animation starts. The 250 ms delay matches DURATION, so the callback
        // arrives about when the slide ends.
        updateFlyCheckBox();
    }

    private void updateFlyCheckBox() {
        // While a report is pending, further setChecked calls still update the state and animate,
        // but they schedule no second callback. The pending callback reads mIsChecked when it
        // runs, so it reports the latest state.
        if (mListener != null && !mInAction) {
            mInAction = true;
            // new Handler() uses the calling thread's Looper, so setChecked must be called on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInAction = false;
                    mListener.onCheckedChange(FlyCheckBox.this, mIsChecked);
                }
            }, 250);
        }
    }

    private void animateFly(int originPosition, int destinationPosition, int originWidth, int destinationWidth, int originColor,
                            int destinationColor) {
        // The position animates as a float because setX takes one; the width animates as an int
        // for the layout params.
        ValueAnimator flyPositionAnimator = ValueAnimator.ofFloat(originPosition, destinationPosition);
        ValueAnimator flyWidthAnimator = ValueAnimator.ofInt(originWidth, destinationWidth);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(flyPositionAnimator, flyWidthAnimator);

        flyPositionAnimator.setDuration(DURATION);
        flyWidthAnimator.setDuration(DURATION);

        flyPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFlyView.setX((Float) animation.getAnimatedValue());
                mFlyView.requestLayout();
            }
        });
        flyWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the width into the layout params only takes effect after requestLayout.
                mFlyView.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                mFlyView.requestLayout();
            }
        });
        flyPositionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The highlight is set to white when the slide ends, in either direction.
                mFlyView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        animatorSet.start();
    }
}
