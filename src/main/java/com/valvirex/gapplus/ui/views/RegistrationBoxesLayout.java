/*
 * A registration step showing four FlyCheckBox categories, all checked at start, above a progress
 * overlay whose width is animated. Each box reports its changes to onCheckedChange, which records
 * the latest state per box in mBoxesMap. Tapping next runs setStepOverlay(7). When that animation
 * ends, the four recorded states go to the OnRegistrationListener and the question counter is
 * updated.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistrationBoxesLayout extends RelativeLayout implements FlyCheckBox.OnCheckListener{

	private static final int DURATION = 1000;

	public interface OnRegistrationListener {
		void onRegistrationEnd(boolean menSelected, boolean womenSelected, boolean babyGapSelected, boolean gapKidsSelected);
	}

	/**
	 * This listener is called without a null check when a step-7 animation ends, so it must be set
	 * before next can be tapped.
	 */
	private OnRegistrationListener mListener;

	public void setOnRegistrationListener(OnRegistrationListener listener) {
		mListener = listener;
	}

	@Bind(R.id.box_mens)
	FlyCheckBox mBoxMens;
	@Bind(R.id.box_womens)
	FlyCheckBox mBoxWomens;
	@Bind(R.id.box_baby_gap)
	FlyCheckBox mBoxBabyGap;
	@Bind(R.id.box_gap_kids)
	FlyCheckBox mBoxGapKids;

	@Bind(R.id.view_overlay_start)
	View mViewOverlay;

	@Bind(R.id.text_view_question_number)
	TextView mTextViewQuestionNumber;

	/**
	 * Holds the last checked state each box reported. A later report for the same box overwrites
	 * the earlier one.
	 */
	private Map<FlyCheckBox, Boolean> mBoxesMap = new HashMap<>();

    public RegistrationBoxesLayout(Context context) {
        super(context);
        init();
    }

    public RegistrationBoxesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	private void init() {
		// The layout is inflated into this view, and the fields are bound from it. Binding must
		// come first because the fields are null until then.
		View inflated = inflate(getContext(), R.layout.layout_registration_boxes, this);
		ButterKnife.bind(inflated, this);
		mBoxMens.setOnCheckListener(this);
		mBoxWomens.setOnCheckListener(this);
		mBoxBabyGap.setOnCheckListener(this);
		mBoxGapKids.setOnCheckListener(this);

		// All four categories start out selected.
		mBoxMens.setChecked(true);
		mBoxWomens.setChecked(true);
		mBoxBabyGap.setChecked(true);
		mBoxGapKids.setChecked(true);

		// France builds relabel the first two boxes with the male and female strings.
		if (GapApplication.isFranceBuild()) {
			mBoxMens.setText(getContext().getString(R.string.male));
			mBoxWomens.setText(getContext().getString(R.string.female));
		}
	}

	@Override
	public void onCheckedChange(View compoundButton, boolean checked) {
		// The reporting view is one of the four boxes this layout registered as listener.
		mBoxesMap.put((FlyCheckBox)compoundButton, checked);
	}

	@OnClick({R.id.image_button_next, R.id.text_view_next})
	void next() {
		// Next jumps straight to step 7, the only step value that ends registration.
		setStepOverlay(7);
	}

	public void setStepOverlay(final int step) {
		// The overlay width grows by one seventh of the screen per step
		int targetWidth = (ScreenUtils.getScreenWidth(getContext()) / 7 * step);
		// The animation starts from the overlay's current width, so repeated calls continue from
		// wherever the last one stopped.
		ValueAnimator animatorX = ValueAnimator.ofInt(mViewOverlay.getWidth(), targetWidth);
		animatorX.setDuration(500);
		animatorX.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
						// Each frame writes the width into the layout params, and requestLayout
						// applies it.
						mViewOverlay.getLayoutParams().width = animatedValue;
						mViewOverlay.requestLayout();
					}
				});
		animatorX.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only step 7 finishes registration; other steps just update the counter.
				if(step == 7) {
					mListener.onRegistrationEnd(mBoxesMap.get(mBoxMens),
												mBoxesMap.get(mBoxWomens),
												mBoxesMap.get(mBoxBabyGap),
												mBoxesMap.get(mBoxGapKids));
				}
				// The counter is formatted with the step and a total of 7, e.g. step 3 gives
				// arguments 3 and 7.
				mTextViewQuestionNumber.setText(getContext().getString(R.string
												.question_number, step, 7));
			}
		});
		animatorX.start();
	}

	public void animateGone() {
		// The fade-out starts, and the view is marked GONE in the same call.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
		setVisibility(View.GONE);
	}

	public void animateVisible(){
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
		setVisibility(View.VISIBLE);
	}
}
