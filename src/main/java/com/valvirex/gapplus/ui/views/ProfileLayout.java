/*
 * Profile editing form with name, last-name and email fields whose validation callbacks record
 * validity flags, a date-of-birth text that opens a date picker, and a gender switch. fillUserData
 * loads a user into the fields and keeps it as mUser. getEditableUser builds a new AuthorizedUser
 * from the current field contents, falling back to stored values for short names and unparseable
 * dates. Both getEditableUser and the picker's error path read mUser, so fillUserData must have
 * been called with a non-null user first.
 */
package com.valvirex.gapplus.ui.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.util.DateTimeUtils;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.StringUtils;
import com.valvirex.gapplus.util.ValidationUtils;
import com.valvirex.gapplus.util.ViewsUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ProfileLayout extends RelativeLayout {


    @Bind(R.id.edit_text_name)
    ProfileEditText mEditTextName;
    @Bind(R.id.edit_text_last_name)
    ProfileEditText mEditTextLastName;
    @Bind(R.id.text_view_dob)
    TextView mTextViewDOB;
    @Bind(R.id.edit_text_email)
    ProfileEditText mEditTextEmail;
    @Bind(R.id.switch_gender)
    SwitchCompat mSwitchGender;

    /**
     * Set only by the validation callbacks and false until each has run. mIsSurnameValid is set
     * by the last-name field, and mIsNameValid by the name field.
     */
    private boolean mIsSurnameValid;
    private boolean mIsNameValid;
    private boolean mIsEmailValid;

    /**
     * Supplies the mobile number and the fallback birth date in getEditableUser, and the forename
     * used in the birthday error message.
     */
    private AuthorizedUser mUser;

    public ProfileLayout(Context context) {
        super(context);
        init();
    }

    public ProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_profile, this);
        ButterKnife.bind(view, this);
        initViews();
    }


    /**
     * A field whose callback has not run yet counts as invalid, so this can be false for a form
     * that was only filled by fillUserData.
     */
    public boolean isUserFieldsValid() {
        return mIsNameValid && mIsSurnameValid && mIsEmailValid;
    }

    public AuthorizedUser getEditableUser() {
        AuthorizedUser user = new AuthorizedUser();
        user.setForename(getUserName());
        user.setSurname(getUserSurname());
        // Unlike the names, the email is taken exactly as typed, with no fallback.
        user.setEmail(mEditTextEmail.getText().toString());
        try {
            // The shown text is parsed with dateFORMAT_DD_MM_YYYY and reformatted with
            // dateFORMAT_DD_MM_YYYY_SERVER. If it does not parse, the birth date already held in
            // mUser is kept.
            user.setDob(DateTimeUtils.dateFORMAT_DD_MM_YYYY_SERVER.format(DateTimeUtils.dateFORMAT_DD_MM_YYYY.parse(mTextViewDOB.getText().toString())));
        } catch (ParseException e) {
            user.setDob(mUser.getDob());
        }
        // The language comes from the device's default locale, not from the user record.
        user.setLanguage(Locale.getDefault().getLanguage());
        user.setMobile(mUser.getMobile());
        // fillUserData sets the switch from isGenderFemale, and its state is passed back unchanged
        // through setGenderBool.
        user.setGenderBool(mSwitchGender.isChecked());
        return user;
    }

    private String getUserName() {
        String name = mEditTextName.getText().toString();
        // Text shorter than two characters, such as "" or "A", is replaced by the forename of
        // PaperUtil's authorized user, not mUser's.
        if(name.length() < 2){
            name = PaperUtil.getAuthorizedUser().getForename();
        }
        return name;
    }

    private String getUserSurname() {
        String surname = mEditTextLastName.getText().toString();
        // Same rule as getUserName, but the fallback is the surname from PaperUtil's authorized
        // user.
        if(surname.length() < 2){
            surname = PaperUtil.getAuthorizedUser().getSurname();
        }
        return surname;
    }

    private void initViews() {

        mEditTextName.setValidationListener(new ProfileEditText.Validation() {

            @Override
            public boolean validate(String text) {
                // Any non-empty text passes, so a single letter is valid here even though
                // getUserName would replace it.
                mIsNameValid = !TextUtils.isEmpty(text);
                return mIsNameValid;
            }
        });


        mEditTextEmail.setValidationListener(new ProfileEditText.Validation() {

            @Override
            public boolean validate(String text) {
                mIsEmailValid = ValidationUtils.isValidEmail(text);
                return mIsEmailValid;
            }
        });

        mEditTextLastName.setValidationListener(new ProfileEditText.Validation() {

            @Override
            public boolean validate(String text) {
                mIsSurnameValid = !TextUtils.isEmpty(text);
                return mIsSurnameValid;
            }
        });

        // Until fillUserData runs, the date field shows today's date, styled by getSpanColorText
        // with the accent color.
        mTextViewDOB.setText(StringUtils.getSpanColorText(getContext(), DateTimeUtils.dateFORMAT_DD_MM_YYYY.format(new Date(System.currentTimeMillis())), " / ", ContextCompat.getColor(getContext(), R.color.color_accent)));

        mTextViewDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDatePickerDialog();
            }
        });
    }

    public void fillUserData(AuthorizedUser user) {
        mUser = user;
        if (user != null) {
            mEditTextName.setText(user.forename);
            mEditTextLastName.setText(user.surname);
            mEditTextEmail.setText(user.email);
            // Dashes in the stored date become slashes, so "01-02-1990" is shown as "01/02/1990".
            // getDob() must be non-null here.
            mTextViewDOB.setText(StringUtils.getSpanColorText(getContext(), user.getDob().replaceAll("-", "/"), "/", ContextCompat.getColor(getContext(), R.color.color_accent)));
            mSwitchGender.setChecked(user.isGenderFemale());
        }
    }


    private void createDatePickerDialog() {
        // The time captured when the picker opens sets the picker's starting day and is the
        // reference point for the age check below.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // A new GregorianCalendar starts at the current moment, and only year, month and
                // day are replaced, so the time of day stays the current one. The month from the
                // picker is zero-based, matching Calendar.MONTH.
                GregorianCalendar birthCalendar = new GregorianCalendar();
                birthCalendar.set(Calendar.YEAR, year);
                birthCalendar.set(Calendar.MONTH, month);
                birthCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Reject birth dates less than 6552 days before the moment the picker was opened
                if (birthCalendar.getTimeInMillis() > calendar.getTimeInMillis() - 566092800000L) {
                    // The message includes mUser's forename, so mUser must be set before a date is
                    // picked.
                    ViewsUtils.showErrorDialog(getContext(), getContext().getString(R.string.error_birthday_text,mUser.getForename()));
                } else {
                    mTextViewDOB.setText(StringUtils.getSpanColorText(getContext(), DateTimeUtils.dateFORMAT_DD_MM_YYYY.format(new Date(birthCalendar.getTimeInMillis())), "/", ContextCompat.getColor(getContext(), R.color.color_accent)));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable date is a fixed span before the current time.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 3113510400000L);

        dialog.show();
    }
}
