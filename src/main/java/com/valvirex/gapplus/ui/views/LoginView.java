/*
 * Drives a two-step login form in one custom layout: an email step, then a PIN step. Typing and
 * the keyboard's next action both feed verifyStep, which checks the input for mCurrentStep,
 * toggles the next button and, on a confirming action, reports to the OnLoginListener. The host
 * moves the form forward with enablePinMode once the email is handled, and back with onBackPressed
 * or enableEmailMode. The step number also sets a progress overlay's width and the "step of total"
 * label, both animated.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.ui.BaseActivity;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.TextValidator;
import com.valvirex.gapplus.util.ValidationUtils;
import com.valvirex.gapplus.util.ViewsUtils;

public class LoginView extends RelativeLayout {

    /**
     * Base animation length in milliseconds; the overlay resize uses half of it (150 ms).
     */
    private static final int DURATION = 300;

    @Bind(R.id.text_view_title)
    TextView mTextViewTitle;

    @Bind(R.id.text_view_subtitle)
    TextView mTextViewSubTitle;

    @Bind(R.id.text_view_question_number)
    TextView mTextViewQuestionNumber;

    @Bind(R.id.view_overlay_start)
    View mViewOverlay;

    @Bind(R.id.edit_text_answer)
    EditText mEditTextAnswer;

    @Bind(R.id.image_button_next)
    ImageButton mButtonNext;

    @Bind(R.id.pin_view)
    PinView mPinView;

    /**
     * Receives confirmed input; every call on it is skipped while it is null.
     */
    private OnLoginListener mListener;

    /**
     * Decides which check verifyStep runs and what back() does; starts on the email step.
     */
    private int mCurrentStep = STEP_EMAIL;

    private static final int STEP_EMAIL = 1;
    private static final int STEP_PIN = 2;
    /**
     * Total step count, passed as the second argument of the "question number" label; it holds the
     * same value as STEP_PIN.
     */
    private static final int STEP_NUMBERS = 2;

    /**
     * Set only when an email is confirmed, and sent back out with the PIN in onPinConfirmation.
     */
    private String mEmail;

    public void setOnLoginListener(OnLoginListener listener) {
        mListener = listener;
    }

    public interface OnLoginListener {
        void onEmailConfirmation(String email);

        void onPinConfirmation(String email, String pin);
    }

    public LoginView(Context context) {
        super(context);
        init();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void animateGone() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        setVisibility(GONE);
    }

    private void init() {
        // Inflates the layout into this view, then binds the annotated fields, so every field
        // access below relies on this order.
        View container = inflate(getContext(), R.layout.layout_login, this);
        ButterKnife.bind(container, this);

        mTextViewTitle.setText(getContext().getString(R.string.your_email));
        mTextViewSubTitle.setText(getContext().getString(R.string.login_email_text));

        mEditTextAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // On first run the overlay has no width yet, so it grows from 0 to half the screen.
        setStepOverlay(mCurrentStep);

        // Re-checks on every text change without confirming, which only enables or disables the
        // next button.
        mEditTextAnswer.addTextChangedListener(new TextValidator(mEditTextAnswer) {
            @Override
            public void validate(TextView textView, String text) {
                verifyStep(text, mCurrentStep, false);
            }
        });

        mEditTextAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true);
                }
                // Returning false leaves the action to the default handling after the check.
                return false;
            }
        });

        // The keyboard opens after a 500 ms delay rather than at once.
        mEditTextAnswer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
            }
        }, 500);
    }

    @OnClick(R.id.image_button_back)
    void back() {
        // Only leaves the screen on the email step, and relies on the context being a
        // BaseActivity; on the PIN step this does nothing.
        if (mCurrentStep == STEP_EMAIL) {
            ((BaseActivity) getContext()).onBackPressed();
        }
    }

    private void setStepOverlay(int stepNumber) {
        String stepText = getContext().getString(R.string.question_number, stepNumber, STEP_NUMBERS);
        mTextViewQuestionNumber.setText(stepText);

        // The overlay covers half the screen per step: on a 1080 px wide screen step 1 gives 540
        // px and step 2 gives 1080 px.
        int newOverlaySize = (ScreenUtils.getScreenWidth(getContext()) / 2) * stepNumber;
        // Starts from the current width so switching steps animates in either direction.
        ValueAnimator animator = ValueAnimator.ofInt(mViewOverlay.getWidth(), newOverlaySize);
        animator.setDuration(DURATION / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the width into the layout params and asks for a new layout on each frame
                // so the resize shows.
                mViewOverlay.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                mViewOverlay.requestLayout();
            }
        });
        animator.start();
    }

    private void animatedChangeSingleView(final View view, final int visibility) {
        // A VISIBLE target fades in from 0 to 1; any other visibility fades out from 1 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(visibility == View.VISIBLE ? 0.0f : 1.0f,
                visibility != View.VISIBLE ? 0.0f : 1.0f);
        animator.setDuration(DURATION);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                // The target visibility is applied on every frame, not just at the end.
                view.setVisibility(visibility);
            }
        });
        animator.start();
    }

    private void animatedChange(final View view, final int visibility, final String text) {
        // Alpha dips from 1 to 0 and back to 1, giving a fade-out and fade-in in one 300 ms run.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f);
        animator.setDuration(DURATION);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.setVisibility(visibility);
                // The text is swapped while alpha is under 0.3, so the change happens around the
                // faded midpoint.
                if (text != null && value < 0.3f) {
                    ((TextView) view).setText(text);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs after both step changes, so the PIN view's keyboard is opened at the end of
                // enableEmailMode as well.
                mPinView.openKeyboard();
            }
        });
        animator.start();
    }

    private void enableButtonNext(boolean enable) {
        mButtonNext.setEnabled(enable);
        // A disabled button is shown at half opacity.
        mButtonNext.setAlpha(enable ? 1f : 0.5f);
    }

    @OnClick(R.id.image_button_next)
    void onNextClick() {
        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true);
    }

    /**
     * Steps other than 1 and 2 are ignored.
     */
    public void verifyStep(String text, int step, boolean isNextClick) {
        switch (step) {
            case STEP_EMAIL:
                verifyStepEmail(text, isNextClick);
                break;
            case STEP_PIN:
                verifyStepPin(isNextClick);
                break;
        }
    }

    private boolean verifyStepPin(boolean isNextClick) {

        // Reports the current PIN with the email saved at the email step; with isNextClick false
        // this only installs the listener below.
        if (isNextClick && mListener != null) {
            mListener.onPinConfirmation(mEmail, mPinView.getCurrentPin());
        }

        // Replaces the PIN listener on each call, so PIN validity drives the next button.
        mPinView.setOnPinListener(new PinView.OnPinListener() {
            @Override
            public void onPinValid(boolean valid, String pin) {
                enableButtonNext(valid);
            }

            @Override
            public void onConfirm() {
                // Confirming from the PIN view acts like a tap on next, which at the PIN step
                // reports the PIN.
                verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true);
            }
        });
        return true;
    }

    private boolean verifyStepEmail(String text, boolean isNextClick) {
        boolean isValid = false;
        // Empty and invalid text both just disable the button and return false.
        if (TextUtils.isEmpty(text)) {
            enableButtonNext(false);
        } else if (!ValidationUtils.isValidEmail(text)) {
            enableButtonNext(false);
        } else {
            // The email is stored and reported only on a confirming action with a listener set;
            // valid typing alone only enables the button.
            if (isNextClick && mListener != null) {
                mEmail = text;
                mListener.onEmailConfirmation(text);
            }
            enableButtonNext(true);
            isValid = true;
        }
        return isValid;
    }

    public void enableEmailMode() {

        // The PIN keyboard is hidden before the PIN view fades out and the email field fades in.
        mPinView.hideKeyboard();
        animatedChangeSingleView(mPinView, View.GONE);
        animatedChangeSingleView(mEditTextAnswer, View.VISIBLE);
        mEditTextAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        mTextViewTitle.setText(getContext().getString(R.string.your_email));
        mTextViewSubTitle.setText(getContext().getString(R.string.login_email_text));
        mCurrentStep = STEP_EMAIL;
        setStepOverlay(mCurrentStep);
        // The button stays disabled until the email is checked again, even if the field still
        // holds a valid address.
        mButtonNext.setEnabled(false);
        mButtonNext.setAlpha(0.5f);

        // Re-shows the step label with a fade while its text is reset to step 1.
        animatedChange(mTextViewQuestionNumber, View.VISIBLE, getContext().getString(R.string.question_number, mCurrentStep, STEP_NUMBERS));
    }

    public void enablePinMode(String message) {
        mCurrentStep = STEP_PIN;
        // The email keyboard is hidden and the field removed at once, while the PIN view is shown
        // without a fade.
        ViewsUtils.hideKeyBoard(getContext());
        mEditTextAnswer.setVisibility(View.GONE);

        mTextViewTitle.setText(getContext().getString(R.string.activate_device));
        mTextViewSubTitle.setText(message);
        mPinView.setVisibility(View.VISIBLE);
        // Installs the PIN listener without reporting, so the next button follows PIN validity
        // from here on.
        verifyStepPin(false);
        setStepOverlay(mCurrentStep);
        mButtonNext.setEnabled(false);
        mButtonNext.setAlpha(0.5f);

        animatedChange(mTextViewQuestionNumber, View.VISIBLE, getContext().getString(R.string.question_number, mCurrentStep, STEP_NUMBERS));
    }

    public void onBackPressed() {
        // Goes back to the email step only from the PIN step; on the email step this does nothing.
        if (mCurrentStep == STEP_PIN) {
            enableEmailMode();
        }
    }
}
