/*
 * Presents a registration form one question at a time inside a RelativeLayout: first name, last
 * name, gender, date of birth and phone number, tracked by mCurrentStep from 1 to 5. Answers come
 * from the shared answer field, the gender radio buttons or the date picker and go into
 * verifyStep, which calls one verifyStepX method per step. Each of those methods stores the answer
 * in mUser and decides whether the Next button is enabled. Moving forward or back re-enters
 * verifyStep with isStartChange set, so the new step's method swaps titles, visibility and input
 * type and refills the field from mUser. After the phone step, the filled AuthorizedUser goes to
 * the OnRegistrationListener.
 */
package com.valvirex.gapplus.ui.views;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.BaseActivity;
import com.valvirex.gapplus.ui.HomeActivity;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.valvirex.gapplus.util.ScreenUtils;
import com.valvirex.gapplus.util.StringUtils;
import com.valvirex.gapplus.util.TelephonyUtil;
import com.valvirex.gapplus.util.TextValidator;
import com.valvirex.gapplus.util.ViewsUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Registration view
 * <p>
 */
@SuppressWarnings("unused")
public class RegistrationView extends RelativeLayout {
    /**
     * Step numbers double as the multiplier for the progress overlay width and as the value shown
     * in the question counter.
     */
    private static final int STEP_FIRST_NAME = 1;
    private static final int STEP_LAST_NAME = 2;
    private static final int STEP_MALE_FEMALE = 3;
    private static final int STEP_DATE_OF_BIRTH = 4;
    private static final int STEP_PHONE_NUMBER = 5;

    //Registration views
    @Bind(R.id.text_view_title)
    TextView mTextViewTitle;
    @Bind(R.id.text_view_subtitle)
    TextView mTextViewSubTitle;
    @Bind(R.id.edit_text_answer)
    EditText mEditTextAnswer;
    @Bind(R.id.text_view_question_number)
    TextView mTextViewQuestionNumber;
    @Bind(R.id.view_overlay_start)//primary view as overlay
    View mViewOverlay;
    @Bind(R.id.button_female)
    RadioButton mButtonFemale;
    @Bind(R.id.button_male)
    RadioButton mButtonMale;
    @Bind(R.id.layout_gender)
    RadioGroup mGroupGender;
    @Bind(R.id.image_button_next)
    ImageButton mButtonNext;
    @Bind(R.id.layout_country_code)
    RelativeLayout mLayoutCountryCode;
    @Bind(R.id.spinner_country_code)
    AppCompatSpinner mSpinnerCountryCode;
    @Bind(R.id.text_view_select_country_code)
    TextView mTextViewCountryCode;


    /**
     * Ranges over the STEP_ constants; only verifyStep changes it, by one for each Next or back.
     */
    private int mCurrentStep = STEP_FIRST_NAME;

    /**
     * Null until the spinner reports a selection; then filled from R.array.country_codes at the
     * selected position.
     */
    private String mCurrentCountryCode;

    /**
     * Accumulates every step's answer. Going back refills the field from it, and the same instance
     * is handed to the listener at the end.
     */
    private AuthorizedUser mUser = new AuthorizedUser();

    /**
     * Registration event interface
     */
    private OnRegistrationListener mListener;

    /**
     * Optional; verifyStep skips the end notification when no listener is set.
     */
    public void setOnRegistrationListener(OnRegistrationListener listener) {
        mListener = listener;
    }

    /**
     * Constructor called from XML.
     */
    public RegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegistrationView(Context context) {
        super(context);
        init();
    }

    /**
     * Visibility is set right after the fade-out starts, not when the animation ends.
     */
    public void animateGone() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        setVisibility(GONE);
    }

    public void animateVisible() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    /**
     * Initialize layout
     */
    private void init() {
        // Inflates the layout into this view and binds the fields before anything below touches
        // them. The counter then shows step 1 of 7, and the overlay grows to its step-1 width.
        View rootView = inflate(getContext(), R.layout.layout_registration, this);
        ButterKnife.bind(rootView, this);

        mTextViewQuestionNumber.setText(getContext().getString(R.string.question_number, mCurrentStep, 7));
        setStepOverlay(mCurrentStep);
        // setFilters replaces any filters the layout declared with this single one.
        mEditTextAnswer.setFilters(new InputFilter[]{StringUtils.getEmojiFilter()});

        // Every text change revalidates the current step without advancing or going back, which is
        // what enables or disables Next while typing.
        mEditTextAnswer.addTextChangedListener(new TextValidator(mEditTextAnswer) {
            @Override
            public void validate(final TextView textView, final String text) {
                verifyStep(text, mCurrentStep, false, false, false);
            }
        });

        // IME Next acts like tapping Next only while the button is enabled, that is, while the
        // current answer passes validation. Returning false leaves the default action handling in
        // place.
        mEditTextAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && mButtonNext.isEnabled()) {
                    verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true, false, false);
                }
                return false;
            }
        });

        // Next starts disabled because the empty field cannot pass the first-name check.
        mButtonNext.setEnabled(false);

        // Labels come from country_codes_strings, while the stored code is read from country_codes
        // at the same position, so the two arrays must keep the same order and length.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.country_codes_strings, R.layout.item_country_code);
        adapter.setDropDownViewResource(R.layout.item_drop_down_country_code);
        mSpinnerCountryCode.setAdapter(adapter);
        mSpinnerCountryCode.setDropDownVerticalOffset(mEditTextAnswer.getHeight());
        mSpinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 keeps the select-code prompt visible; any other position hides it.
                mTextViewCountryCode.setVisibility(position == 0 ? VISIBLE : GONE);
                mCurrentCountryCode = getContext().getResources().getStringArray(R.array.country_codes)[position];
                // Stores the mobile with the newly chosen code and checks the typed number by the
                // same rule as a text change.
                if (!verifyStepPhoneNumber(mEditTextAnswer.getText().toString(), false)) {
                    mButtonNext.setEnabled(false);
                    mButtonNext.setAlpha(0.5f);
                } else {
                    mButtonNext.setEnabled(true);
                    mButtonNext.setAlpha(1.0f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mTextViewCountryCode.setVisibility(VISIBLE);
            }
        });
        // Touching the spinner toggles the keyboard and returns false, so the spinner still
        // handles the touch and opens.
        mSpinnerCountryCode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOpenKeyboard();
                return false;
            }
        });

        // Selected after the listener is attached, so the selection callback fills
        // mCurrentCountryCode.
        mSpinnerCountryCode.setSelection(getCurrentCountry());

        mEditTextAnswer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
            }
        }, 200);
    }

    /**
     * Picks the keyboard call by whether the answer field is focusable: hide when it is, open
     * otherwise.
     */
    private void hideOpenKeyboard() {
        if (mEditTextAnswer.isFocusable()) {
            ViewsUtils.hideKeyboardWithView(getContext(), mEditTextAnswer);
        } else {
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
        }
    }

    /**
     * The image button opens the spinner's drop-down by clicking the spinner itself.
     */
    @OnClick(R.id.image_button_country_code)
    void onChangeCountryCode() {
        hideOpenKeyboard();
        mSpinnerCountryCode.performClick();
    }

    /**
     * Maps the SIM country ISO code, compared case-insensitively, to a position in the spinner's
     * list. A null or unmatched code gives position 4.
     */
    private int getCurrentCountry() {
        String sim = TelephonyUtil.getCountryIso(getContext());
        if (sim != null) {
            if (sim.equalsIgnoreCase("it")) {
                return 3;
            } else if (sim.equalsIgnoreCase("ie")) {
                return 2;
            } else if (sim.equalsIgnoreCase("fr")) {
                return 1;
            } else {
                return 4;
            }
        } else {
            return 4;
        }
    }

    /**
     * Splits the screen width into seven slices and animates the overlay width from its current
     * width to stepToSet slices over 500 ms. For example, on a 1080 px screen a slice is 154 px,
     * so step 3 targets 462 px.
     */
    private void setStepOverlay(int stepToSet) {
        final int width = ScreenUtils.getScreenWidth(getContext()) / 7;
        ValueAnimator animator = ValueAnimator.ofInt(mViewOverlay.getWidth(), width * stepToSet);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mViewOverlay.getLayoutParams().width = (int) animation.getAnimatedValue();
                mViewOverlay.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Passes isNextClick alone, so verifyStep advances whatever the answer's validity; this relies
     * on the button being disabled while the answer is invalid.
     */
    @OnClick(R.id.image_button_next)
    void onNextClick() {
        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, true, false, false);
    }

    /**
     * Any checked change, including a button becoming unchecked, enables Next; the gender itself
     * is written only by verifyStepGender.
     */
    @OnCheckedChanged({R.id.button_female, R.id.button_male})
    void genderChange() {
        mButtonNext.setEnabled(true);
        mButtonNext.setAlpha(1.0f);
    }

    /**
     * Validate editText value by step number
     *
     * @param step         - the step for validation
     * @param isNextClick  - if click "next" button
     * @param isStartChange - if the triger is edit steps change
     * @param isBackChange - if the triger is back a step
     */
    public void verifyStep(String text, int step, boolean isNextClick, boolean isStartChange, boolean isBackChange) {
        // Exactly one branch below runs: a Next click advances or finishes, a back change
        // retreats, and otherwise the validation result sets Next's enabled state and alpha.
        boolean verification = false;
        // A back change skips validation, so the answer on the step being left is neither checked
        // nor stored.
        if (!isBackChange) {
            switch (step) {
                case STEP_FIRST_NAME:
                    verification = verifyStepFirstName(text, isStartChange);
                    break;
                case STEP_LAST_NAME:
                    verification = verifyStepLastName(text, isStartChange);
                    break;
                case STEP_MALE_FEMALE:
                    verification = verifyStepGender(text, isStartChange);
                    break;
                case STEP_DATE_OF_BIRTH:
                    verification = verifyStepDateOfBirth(text, isStartChange);
                    break;
                case STEP_PHONE_NUMBER:
                    verification = verifyStepPhoneNumber(text, isStartChange);
                    break;
            }
        }

        if (isNextClick) {
            // On the last step, Next stores the mobile with the country code in front and one
            // leading 0 dropped, then hands mUser to the listener. mCurrentStep stays at
            // STEP_PHONE_NUMBER.
            if (mCurrentStep == STEP_PHONE_NUMBER) {
                mUser.setMobile(mCurrentCountryCode + (text.startsWith("0") ? text.substring(1) : text));
                ViewsUtils.hideKeyboardWithView(getContext(), mEditTextAnswer);
                if(mListener != null){
                    mListener.onRegistrationEnd(mUser);
                }
            } else {
                // Next is disabled before the recursive call below prepares the new step. That
                // call has isNextClick and isBackChange false, so its check of the carried-over
                // text decides whether Next is re-enabled.
                mCurrentStep += 1;
                setStepOverlay(mCurrentStep);
                mButtonNext.setEnabled(false);
                mButtonNext.setAlpha(0.5f);

                animatedChange(mTextViewQuestionNumber, View.VISIBLE, SpannableString
                        .valueOf(getContext().getString(R.string.question_number, mCurrentStep, 7)));
                verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, false, true, false);
            }
        } else if (isBackChange) {
            // Nothing here bounds the step, so each call lowers it by one; callers can read
            // getCurrentRegistrationStep first.
            mCurrentStep -= 1;
            setStepOverlay(mCurrentStep);
            mButtonNext.setEnabled(false);
            mButtonNext.setAlpha(0.5f);

            animatedChange(mTextViewQuestionNumber, View.VISIBLE, SpannableString
                    .valueOf(getContext().getString(R.string.question_number, mCurrentStep, 7)));
            ViewsUtils.hideKeyBoard(getContext());
            verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, false, true, false);
            // Restores the radio buttons from the stored gender. Checking a button that was
            // unchecked fires genderChange through the bound listener, which re-enables Next.
            if (mCurrentStep == STEP_MALE_FEMALE) {
                mButtonFemale.setChecked("F".equals(mUser.getGender()));
                mButtonMale.setChecked("M".equals(mUser.getGender()));
            }
        } else if (verification) {
            mButtonNext.setEnabled(true);
            mButtonNext.setAlpha(1.0f);
        } else {
            mButtonNext.setEnabled(false);
            mButtonNext.setAlpha(0.5f);
        }
    }

    /**
     * Fades a view from alpha 1 to 0 and back to 1 over 1000 ms, applying the visibility on every
     * frame so it takes effect at once. A non-null text is set on the frames where alpha is under
     * 0.15, near the dip, so the swap stays hidden. Text must only be passed for a TextView, since
     * the view is cast.
     */
    private void animatedChange(final View view, final int visibility, @Nullable final SpannableString text) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.setVisibility(visibility);
                if (text != null && value < 0.15f) ((TextView) view).setText(text);
            }
        });
        animator.start();
    }

    private void animatedChangeSingleView(final View view, final int visibility) {
        // Fades alpha over the 1000 ms, in to 1 for VISIBLE and out to 0 otherwise.
        ValueAnimator animator = ValueAnimator.ofFloat(visibility == View.VISIBLE ? 0.0f : 1.0f,
                visibility == View.VISIBLE ? 1.0f : 0.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
                // Visibility is applied from the first frame, so a GONE target vanishes at once
                // and its fade-out is not seen.
                view.setVisibility(visibility);
            }
        });
        animator.start();
    }

    public int getCurrentRegistrationStep() {
        return mCurrentStep;
    }

    /**
     * Runs verifyStep as a back change, so the current text's validity does not matter.
     */
    public void backRegistrationStep() {
        verifyStep(mEditTextAnswer.getText().toString(), mCurrentStep, false, true, true);
    }

    /**
     * The message includes the stored forename. Skip finishes the host activity, which must be a
     * BaseActivity for the cast, and starts HomeActivity. Try again only closes the dialog and
     * leaves the step unchanged.
     */
    private void showErrorBirthdayDialog() {
        @SuppressWarnings("ConstantConditions")
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_skip_registration_age, null, false);
        TextView title = (TextView) v.findViewById(R.id.text);
        title.setText(getContext().getString(R.string.error_birthday_text, mUser.getForename()));
        new AlertDialog.Builder(getContext()).setView(v)
                .setPositiveButton(getContext().getString(R.string.skip_registration), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getContext()).finish();
                        HomeActivity.launchNewTask(getContext());
                        ((BaseActivity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }).setNegativeButton(getContext().getString(R.string.try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void createDatePickerDialog() {
        // Captured when the dialog opens, for the date the picker shows first.
        final Calendar calendar = Calendar.getInstance();
        // Receives the picked date; its month is zero-based, which matches Calendar.MONTH.
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Over 18 years
                GregorianCalendar calendarSmallerDate = new GregorianCalendar();
                // The fresh calendar starts at now, so the picked date keeps the current time of
                // day and only the year, month and day change.
                calendarSmallerDate.set(Calendar.YEAR, year);
                calendarSmallerDate.set(Calendar.MONTH, monthOfYear);
                calendarSmallerDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Now, 18 calendar years back. Taken after the picked date, so the 18th birthday
                // itself is not later than the cutoff.
                Calendar cutoff = Calendar.getInstance();
                cutoff.add(Calendar.YEAR, -18);
                if (calendarSmallerDate.getTimeInMillis() > cutoff.getTimeInMillis()) {
                    showErrorBirthdayDialog();
                } else {

                    // Stores the date in the server format, then shows it in the display format
                    // with the "/" characters passed for accent colouring. Setting that text fires
                    // the text watcher, which parses it with the same display format in
                    // verifyStepDateOfBirth and can enable Next.
                    mUser.setDob(DateTimeUtils.dateFORMAT_DD_MM_YYYY_SERVER.format(calendarSmallerDate.getTimeInMillis()));
                    animatedChange(mEditTextAnswer, View.VISIBLE, StringUtils.getSpanColorText(getContext(),
                            DateTimeUtils.dateFORMAT_DD_MM_YYYY
                                    .format(new Date(calendarSmallerDate.getTimeInMillis())),
                            "/", ContextCompat.getColor(getContext(), R.color.color_accent)));
                }
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                dateSetListener,
                calendar.get(Calendar.YEAR), // year
                calendar.get(Calendar.MONTH), // month
                calendar.get(Calendar.DAY_OF_MONTH) // day
        );
        // The earliest selectable date is 99 spans of 364 days before now, which is
        // 3,113,510,400,000 ms back.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 364 * 99));
        dialog.show();
    }

    /**
     * Verify and set the first name to mUser object
     *
     * @param isStartChange if verify the step for change existing step
     * @return boolean if the step is valid
     */
    private boolean verifyStepFirstName(String text, boolean isStartChange) {
        // On entering the step, the field is refilled with the stored forename, and that text
        // change revalidates it through the watcher.
        if (isStartChange) {
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.first_name_reg)));
            animatedChange(mEditTextAnswer, View.VISIBLE, SpannableString.valueOf(mUser.getForename() == null ? "" : mUser.getForename()));
            mEditTextAnswer.setCursorVisible(true);
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
        }

        // Names need at least two characters, and the forename is stored only when valid. For
        // example, "A" is rejected and leaves mUser unchanged, while "Al" is stored.
        if (TextUtils.isEmpty(text))
            return false;
        else if (text.length() < 2)
            return false;
        else {
            mUser.setForename(text);
            return true;
        }
    }

    /**
     * Verify and set the last name to mUser object
     *
     * @param isStartChange if verify the step for change existing step
     * @return boolean if the step is valid
     */
    private boolean verifyStepLastName(String text, boolean isStartChange) {
        // Entering the step hides the gender group, which is visible when coming back from step 3,
        // and always returns false. The refilled surname then revalidates through the text
        // watcher.
        if (isStartChange) {
            if (mGroupGender.getVisibility() == View.VISIBLE) {
                animatedChange(mGroupGender, View.GONE, null);
            }
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.last_name_reg)));
            animatedChange(mEditTextAnswer, View.VISIBLE, SpannableString.valueOf(mUser.getSurname() == null ? "" : mUser.getSurname()));
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
            mEditTextAnswer.setCursorVisible(true);
        } else {
            // On every call that is not entering the step, the surname is stored even when empty
            // or one character long; validity needs two or more characters.
            mUser.setSurname(text);
            return !TextUtils.isEmpty(text) && text.length() >= 2;
        }
        return false;
    }

    /**
     * Verify and set the gender to mUser object
     *
     * @param isStartChange if verify the step for change existing step
     * @return boolean if the step is valid
     */
    private boolean verifyStepGender(@SuppressWarnings("UnusedParameters") String text, boolean isStartChange) {
        // Entering the step clears and hides the answer field and subtitle and shows the radio
        // group; the text argument is never read.
        if (isStartChange) {
            ViewsUtils.hideKeyBoard(getContext());

            mEditTextAnswer.setText("");
            animatedChange(mTextViewSubTitle, View.INVISIBLE, SpannableString.valueOf(""));
            animatedChange(mEditTextAnswer, View.GONE, SpannableString.valueOf(""));
            animatedChangeSingleView(mGroupGender, View.VISIBLE);
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.gender)));
        }

        // Valid once either button is checked. The gender is stored as a flag that is true for
        // female.
        if (mButtonFemale.isChecked() || mButtonMale.isChecked()) {
            mUser.setGenderBool(mButtonFemale.isChecked());
            return true;
        }

        return false;
    }

    /**
     * Verify and set the date of birth to mUser object
     *
     * @param isStartChange if verify the step for change existing step
     * @return boolean if the step is valid
     */
    private boolean verifyStepDateOfBirth(String text, boolean isStartChange) {
        // Entering the step hides the country-code row and gender group. It shows the stored date
        // of birth with each "-" turned into " / ", or today's date in the display format when
        // none is stored.
        if (isStartChange) {
            animatedChangeSingleView(mLayoutCountryCode, View.GONE);
            animatedChange(mEditTextAnswer, View.VISIBLE, null);
            animatedChangeSingleView(mGroupGender, View.GONE);
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.date_of_birth)));
            animatedChange(mTextViewSubTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.tell_anyone)));
            animatedChange(mEditTextAnswer, View.VISIBLE, StringUtils.getSpanColorText(getContext(),
                    (mUser.getDob() == null
                            ? DateTimeUtils.dateFORMAT_DD_MM_YYYY.format(System.currentTimeMillis())
                            : mUser.getDob().replaceAll("-", " / ")),
                    "/", ContextCompat.getColor(getContext(), R.color.color_accent)));
            mEditTextAnswer.setCursorVisible(false);
            // Restores the layout's input type, which the phone step replaces.
            mEditTextAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                    | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // While the date step is active, releasing a touch on the field opens the date picker
            // instead of starting an edit.
            mEditTextAnswer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && mCurrentStep == STEP_DATE_OF_BIRTH) {
                        createDatePickerDialog();
                    }
                    // Only the date step keeps the field from taking touches, e.g. after going back.
                    return mCurrentStep == STEP_DATE_OF_BIRTH;
                }
            });
        }

        // The text must parse in the display format and fall at or before the cutoff; a parse
        // failure falls through to false.
        if (TextUtils.isEmpty(text)) return false;

        try {
            Date date = DateTimeUtils.dateFORMAT_DD_MM_YYYY.parse(text);
            // Same cutoff as the picker: now, 18 calendar years back.
            Calendar cutoff = Calendar.getInstance();
            cutoff.add(Calendar.YEAR, -18);
            return (date.getTime() <= cutoff.getTimeInMillis());
        } catch (ParseException ignored) {
        }

        return false;
    }

    /**
     * Entering the step shows the country-code row, removes the date step's touch listener and
     * switches the field to phone input. The stored mobile is shown with every occurrence of the
     * current code removed.
     */
    private boolean verifyStepPhoneNumber(String text, boolean isStartChange) {

        if (isStartChange) {
            animatedChangeSingleView(mLayoutCountryCode, View.VISIBLE);
            mEditTextAnswer.setOnTouchListener(null);

            animatedChange(mEditTextAnswer, View.VISIBLE, SpannableString.valueOf(mUser.getMobile() == null ? "" : mUser.getMobile().replace(mCurrentCountryCode, "")));
            animatedChange(mTextViewTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.reg_mobile_step_title)));
            animatedChange(mTextViewSubTitle, View.VISIBLE, SpannableString.valueOf(getContext().getString(R.string.reg_mobile_step_subtitle)));
            mEditTextAnswer.setCursorVisible(true);
            mEditTextAnswer.setInputType(InputType.TYPE_CLASS_PHONE);
            ViewsUtils.openKeyboard(getContext(), mEditTextAnswer);
        }

        // The mobile is stored on every call, valid or not, as the code plus the text with one
        // leading 0 dropped; for example, code C and "0712345678" give C + "712345678". Validity
        // counts the typed text, so "0712345678" (10 characters) passes the 8 to 11 range.
        mUser.setMobile(mCurrentCountryCode + (text.startsWith("0") ? text.substring(1) : text));
        return !TextUtils.isEmpty(mCurrentCountryCode)
                && !TextUtils.isEmpty(text) && text.length() >= 8 && text.length() <= 11;
    }

    /**
     * Receives the same AuthorizedUser instance this view has been filling throughout the steps.
     */
    public interface OnRegistrationListener {
        void onRegistrationEnd(AuthorizedUser user);
    }
}
