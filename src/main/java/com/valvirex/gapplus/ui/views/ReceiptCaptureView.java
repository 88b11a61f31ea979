/*
 * Runs a three-step receipt entry form in one EditText: a 20-character receipt number, a purchase
 * date and time picked through dialogs, and a 4-to-5-character store number. Each edit goes
 * through a TextValidator into verifyStep, which checks the answer for mCurrentStep and enables or
 * dims the Next button. Next or the IME next action move forward, while backRegistrationStep moves
 * one step back. Each step change re-enters verifyStep with isStartChange set. That pass restyles
 * the title, hint, input type and stored answer with a fade through animatedChange, and
 * setStepOverlay resizes the progress overlay. Answers collect in mReceipt, which is handed to the
 * listener when Next is pressed on the last step.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.Receipt;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.StringUtils;
import com.valvirex.gapplus.util.TextValidator;
import com.valvirex.gapplus.util.ViewsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class ReceiptCaptureView extends RelativeLayout {
    /**
     * Steps are numbered from 1 to 3, and both setStepOverlay and the question counter divide by
     * or show a fixed total of 3.
     */
    private static final int STEP_RECEIPT_NUMBER = 1;
    private static final int STEP_DATE_OF_PURCHASE = STEP_RECEIPT_NUMBER + 1;
    private static final int STEP_STORE_NUMBER = STEP_DATE_OF_PURCHASE + 1;

    /**
     * When no listener is set, the final Next only stores the store number and hides the keyboard.
     */
    private OnReceiptCaptureListener mListener;

    @Bind(R.id.text_view_title)
    TextView mTextViewTitle;

    @Bind(R.id.text_view_subtitle)
    TextView mTextViewSubTitle;

    @Bind(R.id.edit_text_answer)
    EditText mEditTextAnswer;

    @Bind(R.id.text_view_question_number)
    TextView mTextViewQuestionNumber;

    @Bind(R.id.view_overlay_start)
    View mViewOverlay;

    @Bind(R.id.image_button_next)
    ImageButton mButtonNext;

    /**
     * Holds the answers across steps. Re-entering a step reloads its stored answer into the field,
     * and this same instance is passed to the listener at the end.
     */
    private Receipt mReceipt = new Receipt();

    /**
     * Read by the validator, the editor action and the date field's touch listener, so it decides
     * which check and which picker apply.
     */
    private int mCurrentStep = STEP_RECEIPT_NUMBER;

    public interface OnReceiptCaptureListener {
        void onReceiptCaptureEnd(Receipt receipt);
    }

    public ReceiptCaptureView(Context context) {
        super(context);
        init();
    }

    public ReceiptCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnReceiptCaptureListener(OnReceiptCaptureListener listener) {
        mListener = listener;
    }

    public void animateGone() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        setVisibility(GONE);
    }

    public void animateVisible() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    private void init() {
        // The layout is inflated into this view and the fields are bound before any of them is
        // used below.
        View view = inflate(getContext(), R.layout.layout_receipt_add, this);
        ButterKnife.bind(view, this);
        // Shows step 1 of 3 straight away and widens the overlay to one third of the screen.
        mTextViewQuestionNumber
                .setText(getContext().getString(R.string.question_number, mCurrentStep, 3));
        setStepOverlay(mCurrentStep);

        // The 20-character cap matches the exact length verifyReceiptNumber requires, and it also
        // applies to the answers of the other steps.
        mEditTextAnswer.setFilters(new InputFilter[]{StringUtils.getEmojiFilter(), new InputFilter.LengthFilter(20)});
        mEditTextAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows its hint at the smaller 10sp size; any text switches the
                // field to 16sp.
                if (s.length() == 0) {
                    mEditTextAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    mEditTextAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With all three flags false, verifyStep only checks the current step and enables or dims
        // Next.
        mEditTextAnswer.addTextChangedListener(new TextValidator(mEditTextAnswer) {
            @Override
            public void validate(TextView textView, String text) {
                verifyStep(text, mCurrentStep, false, false, false);
            }
        });
        mEditTextAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME next action acts like the Next button, but only while that button is
                // enabled. Returning false lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mButtonNext.isEnabled()) {
                        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true, false, false);
                    }
                }
                return false;
            }
        });

        // Next starts disabled because the field starts empty.
        mButtonNext.setEnabled(false);

        mEditTextAnswer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
            }
        }, 200);
    }

    private void setStepOverlay(int step) {
        // Each step adds one third of the screen width. For example, a 1080 px screen gives 360 px
        // at step 1 and 720 px at step 2. The integer division drops any remainder.
        int width = (ScreenUtils.getScreenWidth(getContext()) / 3) * step;

        // The animation starts from the overlay's current width, so it shrinks going back and
        // grows going forward, each time over 500 ms. Each frame writes the layout width and
        // requests a new layout.
        ValueAnimator animatorX = ValueAnimator.ofInt(mViewOverlay.getWidth(), width);
        animatorX.setDuration(500);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                mViewOverlay.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                mViewOverlay.requestLayout();
            }
        });
        animatorX.start();
    }

    @OnClick(R.id.image_button_next)
    void onNextClick() {
        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true, false, false);
    }

    /**
     * The flags choose one of three modes: isNextClick moves forward or finishes on step 3,
     * isBackClick steps back, and otherwise only the button state follows the check. The answer is
     * checked for stepNumber unless going back. On a Next click the result is not consulted,
     * because Next and the IME action only reach here while the button is enabled.
     */
    public void verifyStep(String text, int stepNumber, boolean isNextClick, boolean isStartChange, boolean isBackClick) {
        boolean isStepVerify = false;
        if (!isBackClick) {
            switch (stepNumber) {
                case STEP_RECEIPT_NUMBER:
                    isStepVerify = verifyReceiptNumber(text, isStartChange);
                    break;
                case STEP_DATE_OF_PURCHASE:
                    isStepVerify = verifyDateOfPurchase(text, isStartChange);
                    break;
                case STEP_STORE_NUMBER:
                    isStepVerify = verifyStoreNumber(text, isStartChange);
                    break;
            }
        }

        if (isNextClick) {
            // On step 3 the answer is stored and reported instead of moving forward, and
            // mCurrentStep stays at 3.
            if (mCurrentStep == STEP_STORE_NUMBER) {
                mReceipt.setStoreNumber(text);

                ViewsUtils.hideKeyboardWithView(getContext(), mEditTextAnswer);

                if (mListener != null) {
                    mListener.onReceiptCaptureEnd(mReceipt);
                }
            } else {
                // Moves forward and resets Next to disabled at half opacity. It then re-enters
                // with isStartChange so the new step's check sets up its title, hint and stored
                // answer.
                mCurrentStep += 1;
                setStepOverlay(mCurrentStep);
                mButtonNext.setEnabled(false);
                mButtonNext.setAlpha(0.5f);
                animatedChange(
                        mTextViewQuestionNumber,
                        View.VISIBLE,
                        SpannableString.valueOf(getContext().getString(R.string.question_number, mCurrentStep, 3))
                );
                // This call checks the text still left in the field from the previous step. The
                // new step's stored answer is swapped in partway through animatedChange's fade,
                // and that text change runs through the text watchers again.
                verifyStep(
                        mEditTextAnswer.getText().toString(),
                        mCurrentStep,
                        false,
                        true,
                        false
                );
            }
        } else if (isBackClick) {
            // Going back skips the step check, because isBackClick bypassed the switch. It
            // rebuilds the earlier step the same way as moving forward and also hides the
            // keyboard.
            mCurrentStep -= 1;
            setStepOverlay(mCurrentStep);
            mButtonNext.setEnabled(false);
            mButtonNext.setAlpha(0.5f);
            animatedChange(
                    mTextViewQuestionNumber,
                    View.VISIBLE,
                    SpannableString.valueOf(getContext().getString(R.string.question_number, mCurrentStep, 3))
            );
            ViewsUtils.hideKeyBoard(getContext());
            verifyStep(
                    mEditTextAnswer.getText().toString(),
                    mCurrentStep,
                    false,
                    true,
                    false
            );
        } else {
            // Plain validation path: Next is enabled and fully opaque only while the current
            // answer passes.
            if (isStepVerify) {
                mButtonNext.setEnabled(true);
                mButtonNext.setAlpha(1.0f);
            } else {
                mButtonNext.setEnabled(false);
                mButtonNext.setAlpha(0.5f);
            }
        }
    }

    /**
     * Fades the view from opaque to transparent and back over one second, and swaps the text on
     * frames where alpha is below 0.15, near the middle, so the view is nearly invisible when the
     * text changes. With null text only the fade and visibility apply. Non-null text requires the
     * view to be a TextView. Visibility is set on every frame, so INVISIBLE hides the view from
     * the first frame.
     */
    private void animatedChange(final View view, final int visibility, final SpannableString text) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.setVisibility(visibility);

                if (text != null && value < 0.15f) {
                    ((TextView) view).setText(text);
                }
            }
        });
        animator.start();
    }

    public int getCurrentRegistrationStep() {
        return mCurrentStep;
    }

    public void backRegistrationStep() {
        // Goes one step back through verifyStep's back path, which does not validate the text
        // being left.
        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, false, true, true);
    }

    private void showErrorDateDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.receipt_capture_step_2_error, "DD/MM/YY", "DD/MM/YY"))
                .setPositiveButton(R.string.try_again, null)
                .show();
    }

    private void createDatePickerDialog() {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dateDialog =
                new DatePickerDialog(
                        getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The result starts as a copy of now, so its seconds and
                                // milliseconds stay at the moment the dialog opened. The time
                                // picker later sets the hour and minute.
                                final Calendar result = (Calendar) now.clone();
                                result.set(Calendar.YEAR, year);
                                result.set(Calendar.MONTH, monthOfYear);
                                result.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                showTimePickerDialog(result);
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
        // Dates can be picked from the start of the same calendar day one year back to the last
        // millisecond of today. roll changes only the year field.
        final Calendar minDate = Calendar.getInstance();
        minDate.roll(Calendar.YEAR, -1);
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getActualMinimum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getActualMinimum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getActualMinimum(Calendar.SECOND));
        minDate.set(Calendar.MILLISECOND, minDate.getActualMinimum(Calendar.MILLISECOND));
        final Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getActualMaximum(Calendar.HOUR_OF_DAY));
        maxDate.set(Calendar.MINUTE, maxDate.getActualMaximum(Calendar.MINUTE));
        maxDate.set(Calendar.SECOND, maxDate.getActualMaximum(Calendar.SECOND));
        maxDate.set(Calendar.MILLISECOND, maxDate.getActualMaximum(Calendar.MILLISECOND));
        dateDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dateDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dateDialog.show();
    }

    private void showTimePickerDialog(final Calendar pickedDate) {
        final Calendar now = Calendar.getInstance();
        // The time picker opens in 24-hour mode at the current hour and minute.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                pickedDate.set(Calendar.HOUR_OF_DAY, hour);
                pickedDate.set(Calendar.MINUTE, minute);
                Date resultDate = pickedDate.getTime();
                // The two DateTimeUtils formats are joined with a space. verifyDateOfPurchase
                // parses the field with dd/MM/yy HH:mm, so this text can only enable Next if the
                // formats produce that shape.
                String formattedDate =
                        DateTimeUtils.dateFORMAT_DD_MM_YY.format(resultDate) +
                                " " + DateTimeUtils.dateFORMAT_HH_MM.format(resultDate);

                // The date is stored on the receipt here, when the time is set, and not during
                // validation.
                mReceipt.setTransactionDate(formattedDate);
                int colorAccent = ContextCompat.getColor(getContext(), R.color.color_accent);

                SpannableString spannableDate = StringUtils
                        .getSpanColorText(getContext(), formattedDate, "/", colorAccent);

                // Writing this text into the field fires the text watchers, which validate step 2
                // and may enable Next.
                animatedChange(mEditTextAnswer, View.VISIBLE, spannableDate);
            }
        },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        timePickerDialog.show();
    }

    private boolean verifyReceiptNumber(String text, boolean isStartChange) {
        boolean isValid;
        // Entering step 1 restores the last stored receipt number, removes the date step's touch
        // handler and switches back to a numeric keyboard.
        if (isStartChange) {
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_1_heading)));
            animatedChange(mEditTextAnswer, View.VISIBLE, SpannableString.valueOf(mReceipt.getReceiptNumber() == null ? "" : mReceipt.getReceiptNumber()));
            mEditTextAnswer.setHint(SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_1_hint)));
            // Hides the subtitle, which only step 2 uses, when coming back from it.
            animatedChange(mTextViewSubTitle, View.INVISIBLE, null);
            mEditTextAnswer.setOnTouchListener(null);
            mEditTextAnswer.setCursorVisible(true);
            mEditTextAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
        }
        if (TextUtils.isEmpty(text)) {
            isValid = false;
        } else if (text.length() >= 20 && text.length() <= 20) {
            mReceipt.setReceiptNumber(text);
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    @SuppressLint("SimpleDateFormat")
    private boolean verifyDateOfPurchase(String text, boolean isStartChange) {
        boolean isValid = false;

        if (isStartChange) {
            // The field is faded out first and then faded in again with the stored date, which is
            // empty until the time picker has set one.
            animatedChange(mEditTextAnswer, View.VISIBLE, null);
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_2_heading)));
            animatedChange(mTextViewSubTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_2_subheading)));
            int colorAccent = ContextCompat.getColor(getContext(), R.color.color_accent);
            String currentDate = mReceipt.getTransactionDate() != null ? mReceipt.getTransactionDate() : "";
            SpannableString spannableDate = StringUtils
                    .getSpanColorText(getContext(), currentDate, "/", colorAccent);
            animatedChange(mEditTextAnswer, View.VISIBLE, spannableDate);
            // The keyboard is hidden and the cursor turned off because this step is never typed.
            ViewsUtils.hideKeyboardWithView(getContext(), mEditTextAnswer);
            mEditTextAnswer.setHint(SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_2_hint)));
            mEditTextAnswer.setInputType(InputType.TYPE_CLASS_DATETIME);
            mEditTextAnswer.setCursorVisible(false);
            // The date is entered through pickers instead of the keyboard
            mEditTextAnswer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A picker opens when the finger lifts, and only while step 2 is current.
                    // Returning true consumes every touch, so the EditText's own touch handling
                    // does not run.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mCurrentStep == STEP_DATE_OF_PURCHASE) {
                            createDatePickerDialog();
                        }
                    }
                    return true;
                }
            });
        }
        // Text passes if SimpleDateFormat can parse it with dd/MM/yy HH:mm. A parse failure is
        // logged and leaves the answer invalid. Nothing is stored on the receipt here.
        if (!TextUtils.isEmpty(text)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
                Date date = sdf.parse(text);
                if (date != null) {
                    isValid = true;
                }
            } catch (ParseException e) {
                Timber.e(e, "Validation error");
            }
        }
        return isValid;
    }

    private boolean verifyStoreNumber(String text, boolean isStartChange) {
        boolean isValid;
        if (isStartChange) {
            // Entering step 3 removes the date touch handler, restores the stored store number and
            // fades the subtitle to INVISIBLE.
            mEditTextAnswer.setOnTouchListener(null);
            animatedChange(mEditTextAnswer, View.VISIBLE, SpannableString.valueOf(mReceipt.getStoreNumber() == null ? "" : mReceipt.getStoreNumber()));
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_3_heading)));
            animatedChange(mTextViewSubTitle, View.INVISIBLE, SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_2_subheading)));
            mEditTextAnswer.setHint(SpannableString.valueOf(getContext().getString(R.string.receipt_capture_step_3_hint)));
            mEditTextAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditTextAnswer.setCursorVisible(true);
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
        }
        // The text is stored on every check, valid or not, and verifyStep stores it again on the
        // final Next.
        mReceipt.setStoreNumber(text);
        // Only 4 or 5 characters pass: for example, 1234 and 12345 pass, while 123 and 123456
        // fail.
        isValid = !TextUtils.isEmpty(text) && text.length() >= 4 && text.length() <= 5;
        return isValid;
    }
}
