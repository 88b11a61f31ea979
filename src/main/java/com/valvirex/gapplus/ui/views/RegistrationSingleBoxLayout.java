/*
 * The last registration step: it collects an email address and an opt-in checkbox. init inflates
 * and binds the layout, fills the progress overlay for step 7, and wires the email field. A text
 * watcher enables or dims the submit views according to whether the address is valid, and the
 * keyboard's send action submits a valid address. submit passes the text and the box state to
 * OnRegistrationListener only when a listener is set and the email validates. The checkbox's info
 * button shows emailDialog and the close button hides it; the animate methods hide or show the
 * whole layout.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.StringUtils;
import com.valvirex.gapplus.util.TextValidator;
import com.valvirex.gapplus.util.ValidationUtils;
import com.valvirex.gapplus.util.ViewsUtils;

public class RegistrationSingleBoxLayout extends RelativeLayout {

	public interface OnRegistrationListener {
		void onRegistrationEnd(String email, boolean optInGap);
	}

	/**
	 * This is the slide-up time in milliseconds for animateTopGone.
	 */
	private static final int DURATION = 300;

	/**
	 * May stay null; submit checks for it before calling.
	 */
	private OnRegistrationListener mListener;

	public void setOnRegistrationListener(OnRegistrationListener mListener) {
		this.mListener = mListener;
	}

	@Bind(R.id.box_email_optingap)
	FlyCheckBox mBoxOptingap;

	@Bind(R.id.edit_text_email)
	EditText mEditTextEmail;

	@Bind(R.id.view_overlay_start)
	View mViewOverlay;

	@Bind(R.id.dialog_email) FrameLayout emailDialog;
	@Bind(R.id.button_close)
	View closeDialogButton;

	@Bind(R.id.image_button_submit_text)
	View mButtonSubmitText;
	@Bind(R.id.image_button_submit_arrow)
	View mButtonSubmitArrow;

    public RegistrationSingleBoxLayout(Context context) {
        super(context);
        init();
    }

    public RegistrationSingleBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	private void init() {
		View inflated = inflate(getContext(), R.layout.layout_registration_single_box, this);
		ButterKnife.bind(inflated, this);
		// Before the first layout pass getWidth returns 0, so the overlay animates from zero to
		// the full step-7 width.
		setStepOverlay(7);

		// setFilters replaces any filters already on the field, leaving only the emoji filter.
		mEditTextEmail.setFilters(new InputFilter[]{StringUtils.getEmojiFilter()});
		mEditTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
				boolean consumed = false;
				// Only the send action with a valid address submits and reports the event as
				// consumed; an invalid address leaves it unconsumed.
				if(actionID == EditorInfo.IME_ACTION_SEND) {
					if(ValidationUtils.isValidEmail(mEditTextEmail.getText())){
						submit();
						consumed = true;
					}
				}
				// This listener replaces the one bound to onEmailEnd, so it hands the action on.
				onEmailEnd(textView, actionID, event);
				// The result depends only on the send branch; onEmailEnd's return value is
				// ignored.
				return consumed;
			}
		});

		// Opt-in starts checked, and its info button is shown so it can open the dialog.
		mBoxOptingap.setChecked(true);
		mBoxOptingap.setButtonInfoVisible(VISIBLE);
		mBoxOptingap.setButtonInfoOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showEmailDialog();
			}
		});

		closeDialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailDialog.setVisibility(GONE);
			}
		});

		// Both submit views are shown here. Their enabled state and alpha change only when the
		// text watcher runs, so until the first edit they keep the layout's values.
		mButtonSubmitText.setVisibility(VISIBLE);
		mButtonSubmitArrow.setVisibility(VISIBLE);

		mEditTextEmail.addTextChangedListener(new TextValidator(mEditTextEmail) {
			@Override
			public void validate(TextView textView, String text) {
				// The watcher rereads the field instead of using text. A valid address gives full
				// opacity; anything else disables the views at half opacity.
				if (ValidationUtils.isValidEmail(mEditTextEmail.getText())) {
					mButtonSubmitText.setEnabled(true);
					mButtonSubmitText.setAlpha(1f);

					mButtonSubmitArrow.setEnabled(true);
					mButtonSubmitArrow.setAlpha(1f);
				}
				else {
					mButtonSubmitText.setEnabled(false);
					mButtonSubmitText.setAlpha(0.5f);

					mButtonSubmitArrow.setEnabled(false);
					mButtonSubmitArrow.setAlpha(0.5f);
				}
			}
		});
	}

	private void showEmailDialog() {
		emailDialog.setVisibility(VISIBLE);
	}

	@OnEditorAction(R.id.edit_text_email)
	boolean onEmailEnd(TextView textview, int actionId, KeyEvent event) {
		// The next action only hides the keyboard. Returning false lets the editor carry on with
		// its default handling.
		if (actionId == EditorInfo.IME_ACTION_NEXT){
			ViewsUtils.hideKeyboardWithView(getContext(), mEditTextEmail);
		}
		return false;
	}

	@OnClick({R.id.image_button_submit})
	void submit() {
		// Validity is checked again here because the click comes from image_button_submit, not
		// from the two views the watcher disables.
		if (mListener != null && ValidationUtils.isValidEmail(mEditTextEmail.getText())) {
			// The checkbox state is read at the moment of submitting, not when it changed.
			mListener.onRegistrationEnd(mEditTextEmail.getText().toString(), mBoxOptingap.isBoxChecked());
		}
	}

	public void animateFadeGone() {
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
		setVisibility(View.GONE);
	}

	public void animateTopGone() {
		// Y moves from its current value to minus the height, e.g. from 0 to -800 for an 800-pixel
		// view. That slides the layout fully above its top edge, and it is then set GONE.
		ValueAnimator animator = ValueAnimator.ofFloat(getY(), -getHeight());
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				RegistrationSingleBoxLayout.this.setY(value);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				RegistrationSingleBoxLayout.this.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	public void animateFadeVisible() {
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
		setVisibility(View.VISIBLE);
		// The keyboard opens on the email field as soon as the layout is shown.
		ViewsUtils.openKeyboard(getContext(), mEditTextEmail);
	}

	public void setStepOverlay(final int step) {
		// The overlay width grows by one seventh of the screen per step
		int targetWidth = (ScreenUtils.getScreenWidth(getContext()) / 7 * step);
		ValueAnimator animatorX = ValueAnimator.ofInt(mViewOverlay.getWidth(), targetWidth);
		// This overlay animates over 150 ms, and nothing runs when it ends.
		animatorX.setDuration(150);
		animatorX.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();
						mViewOverlay.getLayoutParams().width = animatedValue;
						mViewOverlay.requestLayout();
					}
				});
		animatorX.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});
		animatorX.start();
	}
}
