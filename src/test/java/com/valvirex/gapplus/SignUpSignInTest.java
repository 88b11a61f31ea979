/*
 * Walks sign-up, sign-in with the e-mailed code, and the guest path through the real screens, with
 * the terms accepted before each test. The helpers type into the shared answer field, press Next
 * and idle a second after each step for its fade; dialogs are read through ShadowDialog's latest
 * dialog. register puts a member on the backend through the app's own service, and the device
 * store still has no member afterwards. mailedCode takes the last code sent to an address from the
 * harness's backend log. Each test checks the screen reached and what PaperUtil holds.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.FullAuthorizedUser;
import com.valvirex.gapplus.ui.FeatureLockedActivity;
import com.valvirex.gapplus.ui.HomeActivity;
import com.valvirex.gapplus.ui.LoginActivity;
import com.valvirex.gapplus.ui.RegistrationActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.util.PaperUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.paperdb.Paper;

/**
 * Sign-up, sign-in by the e-mailed code, and guests (skip sign-up, locked features), each reached
 * from Welcome as the app opens it after the terms are accepted.
 */
public class SignUpSignInTest extends AppHarness {

    @Before
    public void acceptTerms() {
        // Written before each test starts Welcome, so every flow begins with the terms accepted.
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
    }

    // ---- sign up

    @Test
    public void signUpStoresTheMemberAndItsCodesAndOpensHome() throws Exception {
        // On Welcome the top area leads to sign-up and the bottom area to sign-in.
        Activity registration = openFromWelcome(R.id.layout_top);
        assertTrue(registration instanceof RegistrationActivity);

        // No SIM country is set here, and the national number 07700900123 is stored as
        // +447700900123: the leading 0 is dropped and +44 put in its place.
        enterDetails(registration, "07700900123");
        submitEmail(registration, "jo@example.com");
        // The sign-up request answers asynchronously, so the test waits for the registration
        // screen to finish before reading the store.
        waitFor(registration::isFinishing);

        assertTrue(follow(registration) instanceof HomeActivity);
        AuthorizedUser user = PaperUtil.getAuthorizedUser();
        assertEquals("Jo", user.getForename());
        assertEquals("Bloggs", user.getSurname());
        assertEquals("jo@example.com", user.getEmail());
        assertEquals("+447700900123", user.getMobile());
        // Stored day-month-year; Calendar.FEBRUARY is month 1, counted from 0, and is shown as 02.
        assertEquals("01-02-1990", user.getDob());
        assertTrue(user.isGenderFemale());
        // The interests step is passed untouched, yet four interests are stored.
        assertEquals(4, user.getInterests().size());
        assertTrue(user.isOptinpgap());
        assertEquals(10000001, PaperUtil.getGapCode().gapId);
        // Only present is checked, since the backend issues the code.
        assertNotNull(PaperUtil.getGapCode().discountCode);
    }

    @Test
    public void refusedAnswersKeepTheFlowWhereItIs() {
        // An Irish SIM country; the country-code spinner is expected to start on Ireland.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("ie");
        Activity registration = openFromWelcome(R.id.layout_top);
        View next = registration.findViewById(R.id.image_button_next);

        // A one-letter forename is refused: the keyboard's Next action does nothing and the
        // counter stays at question 1 of 7.
        answer(registration, "J");
        ((EditText) registration.findViewById(R.id.edit_text_answer)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        idleFor(1000);
        assertFalse(next.isEnabled());
        assertEquals(app.getString(R.string.question_number, 1, 7),
                ((TextView) registration.findViewById(R.id.text_view_question_number)).getText().toString());

        enterNamesAndGender(registration);
        // Ten days short of 18: the age dialog, and the step stays refused.
        Calendar underage = Calendar.getInstance();
        underage.add(Calendar.YEAR, -18);
        // Going back 18 years and then forward 10 days gives a birth date whose 18th birthday is
        // 10 days away.
        underage.add(Calendar.DAY_OF_MONTH, 10);
        pickBirthDate(registration, underage.get(Calendar.YEAR), underage.get(Calendar.MONTH),
                underage.get(Calendar.DAY_OF_MONTH));
        assertEquals(app.getString(R.string.error_birthday_text, "Jo"), dialogText(R.id.text));
        // The negative button dismisses the age dialog and leaves the birth-date step unanswered.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(next.isEnabled());

        pickBirthDate(registration, 1990, Calendar.FEBRUARY, 1);
        // next asserts that Next is enabled, so this shows a valid adult date is accepted.
        next(registration);
        AdapterView<?> countryCode = registration.findViewById(R.id.spinner_country_code);
        assertEquals("the SIM's country", "Ireland +353", countryCode.getSelectedItem().toString());
        answer(registration, "0871234");
        assertFalse("seven digits are too few", next.isEnabled());
        // Another code chosen after a valid number keeps the step valid.
        answer(registration, "0871234567");
        // Position 4 of the spinner, checked just below as United Kingdom +44.
        countryCode.setSelection(4);
        idleFor(100);
        assertEquals("United Kingdom +44", countryCode.getSelectedItem().toString());
        assertTrue(next.isEnabled());
        // The Irish number is typed again and the mobile and interests steps are passed.
        enterMobileAndInterests(registration, "0871234567");

        // An address with no dot after the @ is refused, and submit stays disabled.
        submitEmail(registration, "jo@example");
        assertFalse(registration.findViewById(R.id.image_button_submit_text).isEnabled());
        // If a request had been sent, its progress dialog would be the latest dialog.
        assertFalse("no request is sent", ShadowDialog.getLatestDialog() instanceof ProgressBarDialog);
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        // Both the e-mail and the mobile are taken on the backend before the form is filled.
        register("taken@example.com", "+447700900999");
        Activity registration = openFromWelcome(R.id.layout_top);
        // With the UK code this number becomes +447700900999, the other member's mobile.
        enterDetails(registration, "07700900999");

        submitEmail(registration, "taken@example.com");
        // In the UK the registered e-mail is offered sign-in.
        waitFor(() -> app.getString(R.string.message_email_registered).equals(dialogText(R.id.text)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button starts sign-in, while the registration screen stays open for the
        // second try below.
        assertTrue(follow(registration) instanceof LoginActivity);

        // The e-mail is new now, but the mobile belongs to the other member.
        submitEmail(registration, "new@example.com");
        // The mobile refusal is a plain dialog whose text sits in android.R.id.message, not in the
        // R.id.text view of the custom dialogs.
        waitFor(() -> app.getString(R.string.mobile_mot_valid).equals(dialogText(android.R.id.message)));
        assertFalse(registration.isFinishing());
        // Neither refusal stores a member on the device.
        assertNull(PaperUtil.getAuthorizedUser());
    }

    // ---- sign in

    @Test
    public void signInWithTheMailedCodeStoresTheMemberAndLeadsHome() throws Exception {
        // Sam exists on the backend only, so the device starts with no member.
        register("sam@example.com", "+447700900111");
        Activity login = openFromWelcome(R.id.layout_bottom);
        assertTrue(login instanceof LoginActivity);

        requestCode(login, "sam@example.com");
        assertEquals("We have sent a 4-digit code to sam@example.com",
                ((TextView) login.findViewById(R.id.text_view_subtitle)).getText().toString());
        // Read from the backend log, so it matches whatever code the backend generated.
        enterPin(login, mailedCode("sam@example.com"));
        View success = login.findViewById(R.id.registration_success_layout);
        waitFor(() -> success.getVisibility() == View.VISIBLE);

        // Read as FullAuthorizedUser, the stored user also carries an id and a discount code,
        // which must agree with the separately stored code record.
        FullAuthorizedUser user = Paper.book().read(PaperUtil.USER);
        assertEquals("sam@example.com", user.getEmail());
        assertEquals(user.gapId, PaperUtil.getGapCode().gapId);
        assertEquals(user.discountCode, PaperUtil.getGapCode().discountCode);
        click(login, R.id.button_continue);
        // Home starts afresh, with sign-in and Welcome cleared from beneath it.
        int flags = shadowOf(login).peekNextStartedActivity().getFlags();
        // Only these two flags are compared, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(follow(login) instanceof HomeActivity);
    }

    @Test
    public void unknownEmailAndWrongCodeShowTheirMessages() throws Exception {
        register("sam@example.com", "+447700900111");
        Activity login = openFromWelcome(R.id.layout_bottom);

        ((EditText) login.findViewById(R.id.edit_text_answer)).setText("nobody@example.com");
        click(login, R.id.image_button_next);
        // An address the backend does not know is refused before any code is sent.
        waitFor(() -> app.getString(R.string.email_not_register).equals(dialogText(android.R.id.message)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        requestCode(login, "sam@example.com");
        // A code cleared at once empties its slots and turns Next off.
        EditText code = login.findViewById(R.id.fake_edit_text);
        // Four digits fill every slot and turn Next on.
        code.setText("1234");
        assertTrue(login.findViewById(R.id.image_button_next).isEnabled());
        code.setText("");
        // The fours slot shows "_" once the text is cleared.
        assertEquals("_", ((TextView) login.findViewById(R.id.fours)).getText().toString());
        assertFalse(login.findViewById(R.id.image_button_next).isEnabled());
        // Codes run from 1000 to 9999.
        enterPin(login, "0000");
        // The backend refuses the code, nothing is stored and the success layout stays hidden.
        waitFor(() -> app.getString(R.string.reg_code_invalid).equals(dialogText(android.R.id.message)));
        assertNull(PaperUtil.getAuthorizedUser());
        assertEquals(View.GONE, login.findViewById(R.id.registration_success_layout).getVisibility());
    }

    // ---- guests

    @Test
    public void skipSignUpOpensHomeAsAGuestWhoseLockedTilesOfferSignUpSignInOrHome() {
        Activity welcome = start(WelcomeActivity.class);
        click(welcome, R.id.image_button_close);
        // The close button asks whether to skip sign-up; the positive button confirms.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(welcome.isFinishing());
        Activity home = follow(welcome);
        assertTrue(home instanceof HomeActivity);
        // Home is open, yet no member was stored.
        assertNull(PaperUtil.getAuthorizedUser());

        // For a guest the top tile opens the locked screen.
        click(home, R.id.top);
        Activity locked = follow(home);
        assertTrue(locked instanceof FeatureLockedActivity);
        // Its top area leads to sign-up and finishes the locked screen.
        touch(locked, R.id.layout_top);
        assertTrue(locked.isFinishing());
        assertTrue(follow(locked) instanceof RegistrationActivity);

        // The bottom tile is locked as well; the locked screen's bottom area leads to sign-in.
        click(home, R.id.bottom);
        locked = follow(home);
        touch(locked, R.id.layout_bottom);
        assertTrue(follow(locked) instanceof LoginActivity);

        click(home, R.id.top);
        locked = follow(home);
        // Close starts Home again as well as finishing the locked screen.
        click(locked, R.id.image_button_close);
        assertTrue(locked.isFinishing());
        assertTrue(follow(locked) instanceof HomeActivity);
    }

    // ---- helpers

    private Activity openFromWelcome(int id) {
        // Every call starts a fresh Welcome.
        Activity welcome = start(WelcomeActivity.class);
        touch(welcome, id);
        return follow(welcome);
    }

    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A down and an up at the view's origin with zero timestamps, enough for the views that
        // act on the touch pair.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Steps 1 to 6 of sign-up: names, gender, birth date, mobile and the interests as they come. */
    private static void enterDetails(Activity registration, String mobile) {
        enterNamesAndGender(registration);
        // The birth date has nothing to type, so the picker fills it before next presses Next.
        pickBirthDate(registration, 1990, Calendar.FEBRUARY, 1);
        next(registration);
        enterMobileAndInterests(registration, mobile);
    }

    private static void enterNamesAndGender(Activity registration) {
        answer(registration, "Jo");
        next(registration);
        answer(registration, "Bloggs");
        next(registration);
        // Gender is chosen with a button, then Next is pressed as on any other step.
        registration.findViewById(R.id.button_female).performClick();
        next(registration);
    }

    private static void enterMobileAndInterests(Activity registration, String mobile) {
        answer(registration, mobile);
        next(registration);
        // The interests step has its own Next inside the boxes layout, separate from the screen's
        // Next that findViewById on the activity returns.
        click(registration.findViewById(R.id.registration_boxes_layout).findViewById(R.id.image_button_next));
        // The interests step ends when its progress bar has filled.
        idleFor(1000);
    }

    private static void answer(Activity registration, String text) {
        ((EditText) registration.findViewById(R.id.edit_text_answer)).setText(text);
    }

    private static void next(Activity registration) {
        View next = registration.findViewById(R.id.image_button_next);
        // Fails at once if the step's answer was refused, instead of clicking a disabled button
        // that does nothing.
        assertTrue("Next is enabled", next.isEnabled());
        click(next);
        // The step's title and field change in a one-second fade.
        idleFor(1000);
    }

    private static void pickBirthDate(Activity registration, int year, int month, int day) {
        // At this step a touch on the answer field opens a date picker, which becomes the latest
        // dialog.
        touch(registration, R.id.edit_text_answer);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, as Calendar's constants do.
        picker.updateDate(year, month, day);
        // OK sets the date; the idle lets the step check it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
    }

    private static void submitEmail(Activity registration, String email) {
        ((EditText) registration.findViewById(R.id.edit_text_email)).setText(email);
        click(registration, R.id.image_button_submit);
    }

    private static void requestCode(Activity login, String email) throws Exception {
        ((EditText) login.findViewById(R.id.edit_text_answer)).setText(email);
        // The PIN view appears once the backend has accepted the address and sent the code.
        click(login, R.id.image_button_next);
        View pin = login.findViewById(R.id.pin_view);
        waitFor(() -> pin.getVisibility() == View.VISIBLE);
    }

    private static void enterPin(Activity login, String pin) {
        ((EditText) login.findViewById(R.id.fake_edit_text)).setText(pin);
        click(login, R.id.image_button_next);
    }

    private String mailedCode(String email) {
        // Pattern.quote stops the dots in the address from matching any character.
        Matcher matcher = Pattern.compile("sign-in code for " + Pattern.quote(email) + ": (\\d{4})")
                .matcher(backendLog.toString());
        String code = null;
        // Keeps the last match, so after several requests for one address the newest code is
        // returned.
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("the backend sent a code", code);
        return code;
    }

    /** A member registered with the backend only, as on another device. */
    private void register(String email, String mobile) {
        AuthorizedUser user = new AuthorizedUser();
        user.setForename("Sam");
        user.setEmail(email);
        user.setMobile(mobile);
        // toBlocking().first() waits for the first answer, so the member exists on the backend
        // before the screens are used.
        app.getGapService().registerUser(user).toBlocking().first();
    }

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The dialog hands the press on through its handler.
        idleFor(0);
    }

    /** The text of the view with this id in the dialog on show, if any. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, hence the isShowing check; a dialog
        // without this id also gives null.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
