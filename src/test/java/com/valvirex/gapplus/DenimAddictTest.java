package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valvirex.gapplus.model.CardData;
import com.valvirex.gapplus.model.Receipt;
import com.valvirex.gapplus.ui.AddictAboutActivity;
import com.valvirex.gapplus.ui.AddictIntroActivity;
import com.valvirex.gapplus.ui.AddictRewardsActivity;
import com.valvirex.gapplus.ui.AddictTermsActivity;
import com.valvirex.gapplus.ui.ReceiptAddActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.util.PaperUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.paperdb.Paper;

/**
 * The Denim Addict card, reached from Home: its stamps from the server, a stamp added from a
 * receipt, the reward of a full card, expired stamps, the same-day cache, the intro, about and
 * terms.
 */
public class DenimAddictTest extends AppHarness {

    /**
     * Twenty digits, the length the form's first step accepts. The refusal test sends it once
     * through the service and again through the form, so the server refuses the duplicate.
     */
    private static final String RECEIPT = "12345678901234567890";

    /**
     * Static, so numbers keep rising across tests in one run; the refusal test shows that a reused
     * number is rejected.
     */
    private static int sReceipts;

    @Test
    public void receiptAddsAStampThatTheCardShows() throws Exception {
        storeMember("dan@example.com", false);
        Activity card = openCard();
        // An empty card's secondary title is the subtitle and the "buy 5" line joined by a
        // newline.
        assertEquals(app.getString(R.string.denim_rewards_subtitle) + "\n" + app.getString(R.string.denim_rewards_buy_5),
                text(card, R.id.tv_title_secondary));

        click(card, R.id.iv_add_stamp);
        Activity receiptAdd = follow(card);
        assertTrue(receiptAdd instanceof ReceiptAddActivity);
        Calendar bought = daysAgo(10);
        // Fills in the number and the date-time and leaves the form on the store step, where the
        // store number is typed next.
        toStoreStep(receiptAdd, RECEIPT, bought);
        ((EditText) receiptAdd.findViewById(R.id.edit_text_answer)).setText("1234");
        // Submitting the four-digit store number sends the receipt; the done view appears only
        // once the server accepts it.
        click(receiptAdd, R.id.image_button_next);
        waitFor(() -> receiptAdd.findViewById(R.id.receipt_all_done_view).getVisibility() == View.VISIBLE);

        // The done view's Denim button opens the card again, which should now hold the new stamp.
        click(receiptAdd, R.id.button_denim);
        final Activity updated = follow(receiptAdd);
        assertTrue(updated instanceof AddictRewardsActivity);
        // The first stamp shows the purchase date, ten days back, as dd/MM/yy.
        waitFor(() -> date(bought).equals(stampText(updated)));
        // Once a stamp exists, the title switches to the "you're off" wording.
        assertTrue(text(updated, R.id.tv_title_secondary).startsWith(app.getString(R.string.denim_rewards_youre_off)));
    }

    @Test
    public void receiptStepsRefuseWrongAnswersAndTheServersRefusalIsShown() throws Exception {
        storeMember("eve@example.com", true);
        addReceipt(RECEIPT, daysAgo(3));
        Activity receiptAdd = start(ReceiptAddActivity.class);
        EditText answer = receiptAdd.findViewById(R.id.edit_text_answer);
        View next = receiptAdd.findViewById(R.id.image_button_next);

        // Nineteen digits, one short of a receipt number, keeps next disabled.
        answer.setText("1234567890123456789");
        assertFalse("19 digits", next.isEnabled());
        toStoreStep(receiptAdd, RECEIPT, daysAgo(3));
        // On the store step, three digits is too few; the five-digit number that follows is sent.
        answer.setText("123");
        assertFalse("3 digits", next.isEnabled());
        answer.setText("12345");
        click(next);

        // The refusal arrives asynchronously and shows in the app's error dialog with the server's
        // message word for word.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Receipt number already used", message.getText().toString());
        // After a refusal the form does not reach its done view.
        assertEquals(View.GONE, receiptAdd.findViewById(R.id.receipt_all_done_view).getVisibility());
    }

    @Test
    public void fullCardShowsItsRewardCodeAndReserve() throws Exception {
        storeMember("fay@example.com", true);
        // Six receipts on separate days, oldest first; the last assertion expects one of them to
        // stay in reserve once the card is full.
        for (int i = 0; i < 6; i++) {
            addReceipt(null, daysAgo(6 - i));
        }
        // The card is fetched straight from the service so that its reward code, expiry and id can
        // be compared with the screen.
        CardData server = app.getGapService().getCard(PaperUtil.getGapCode().gapId).toBlocking().first().get(0);

        final Activity card = openCard();

        // On a full card the reward panel takes the place of the stamps.
        waitFor(() -> card.findViewById(R.id.reward_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.stamps_container).getVisibility());
        assertEquals(server.redemptionCode, text(card, R.id.tv_reason_code));
        String expiry = server.cardExpiry;  // dd-MM-yyyy, shown as dd/MM/yy
        // Day from characters 0-1, month from 3-4 and the two-digit year from character 8 on,
        // joined by slashes.
        assertEquals(expiry.substring(0, 2) + "/" + expiry.substring(3, 5) + "/" + expiry.substring(8),
                text(card, R.id.tv_expiration_date));
        // The id is split over four text views; joined, they must give the whole id.
        assertEquals(String.valueOf(server.gapId), text(card, R.id.tv_code_part1) + text(card, R.id.tv_code_part2)
                + text(card, R.id.tv_code_part3) + text(card, R.id.tv_code_part4));
        assertEquals("Look, you have 1 stamp in reserve", text(card, R.id.tv_additional_stamps));
    }

    @Test
    public void expiredStampsShowOnTheirOwnList() throws Exception {
        storeMember("gus@example.com", false);
        Calendar old = Calendar.getInstance();
        // Seven months back, so the stamp is past the six months after which the test expects it
        // to expire.
        old.add(Calendar.MONTH, -7);
        addReceipt(null, old);
        addReceipt(null, daysAgo(1));
        final Activity card = openCard();
        waitFor(() -> card.findViewById(R.id.btn_expired).getVisibility() == View.VISIBLE);

        // The expired button shows only because one stamp has expired.
        click(card, R.id.btn_expired);

        Calendar expiry = (Calendar) old.clone();
        // The expired list shows each stamp's expiry, purchase plus six months, not its purchase
        // date.
        expiry.add(Calendar.MONTH, 6);
        waitFor(() -> date(expiry).equals(stampText(card)));
        // The expired list holds only the expired stamp.
        assertEquals(1, ((GridView) card.findViewById(R.id.stamps_grid)).getAdapter().getCount());
        assertEquals(app.getString(R.string.denim_rewards_expired_one), text(card, R.id.tv_description));

        // Back from the expired list returns to the current stamps instead of closing the card.
        card.onBackPressed();
        assertFalse(card.isFinishing());
        // The current list starts with yesterday's stamp.
        waitFor(() -> date(daysAgo(1)).equals(stampText(card)));
        // The empty slot after the one stamp shows no date, whatever its reused cell showed.
        GridView grid = card.findViewById(R.id.stamps_grid);
        assertEquals("", ((TextView) grid.getChildAt(1).findViewById(R.id.stamp_detail)).getText().toString());
    }

    @Test
    public void failedCardLoadShowsTodaysCacheElseAnEmptyCard() throws Exception {
        storeMember("hal@example.com", true);
        addReceipt(null, daysAgo(2));
        final Activity first = start(AddictRewardsActivity.class);
        waitFor(() -> date(daysAgo(2)).equals(stampText(first)));
        // With the backend down, every later card load fails.
        backend.stop();

        // Same day: the failed load falls back to the stamps cached by the first load.
        final Activity sameDay = start(AddictRewardsActivity.class);
        waitFor(() -> date(daysAgo(2)).equals(stampText(sameDay)));

        // Moves the cache's timestamp back a day, so it no longer counts as today's.
        Paper.book().write(PaperUtil.GET_DENIM_MESSAGE_TIME, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        final Activity nextDay = start(AddictRewardsActivity.class);
        // With no stamp to wait for, the hidden progress bar marks the end of loading.
        waitFor(() -> nextDay.findViewById(R.id.progress_bar_app_message).getVisibility() == View.GONE);
        // The grid still has cells, so the first cell's text is empty rather than null.
        assertEquals("", stampText(nextDay));
    }

    @Test
    public void introShowsOnce() {
        // No member is stored; terms are accepted and it is not the first launch, so Welcome hands
        // over to the intro.
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
        Paper.book().write(PaperUtil.IS_FIRST_LAUNCH, false);

        Activity welcome = start(WelcomeActivity.class);
        assertTrue(welcome.isFinishing());
        Activity intro = follow(welcome);
        assertTrue(intro instanceof AddictIntroActivity);
        // The flag is already set when the intro opens, before continue is tapped.
        assertTrue(PaperUtil.isAddictIntroWasShown());

        click(intro, R.id.button_continue);
        assertTrue(follow(intro) instanceof WelcomeActivity);

        // With the flag set, Welcome neither finishes nor starts another screen.
        Activity again = start(WelcomeActivity.class);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aboutAndTermsOpenFromTheCard() {
        storeMember("ivy@example.com", false);
        Activity card = openCard();

        click(card, R.id.btn_about);
        assertTrue(follow(card) instanceof AddictAboutActivity);

        click(card, R.id.btn_terms);
        Activity terms = follow(card);
        assertTrue(terms instanceof AddictTermsActivity);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.toolbar_container).getVisibility());
        // Robolectric's shadow records the last URL loaded: the Denim Addict terms asset, not the
        // terms.htm that RewardsTermsActivity loads.
        assertEquals("file:///android_asset/terms_denim_addict.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Welcome with the stored member leads Home, whose Denim Addict button opens the card. */
    private Activity openCard() {
        // storeMember accepted the terms and marked the intro seen, so Welcome goes straight to
        // Home.
        Activity home = follow(start(WelcomeActivity.class));
        click(home, R.id.btn_denim_rewards);
        Activity card = follow(home);
        assertTrue(card instanceof AddictRewardsActivity);
        return card;
    }

    /** The receipt form's first two steps: the number, then the date and time from the pickers. */
    private static void toStoreStep(Activity receiptAdd, String number, Calendar bought) {
        EditText answer = receiptAdd.findViewById(R.id.edit_text_answer);
        View next = receiptAdd.findViewById(R.id.image_button_next);
        answer.setText(number);
        // A 20-digit number enables next.
        assertTrue(next.isEnabled());
        click(next);
        // Lets the change of step finish before the field is touched.
        idleFor(1000);

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP on the answer field brings up the date picker.
        answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's zero-based month goes to the picker unchanged; the picker uses the same
        // convention.
        datePicker.updateDate(bought.get(Calendar.YEAR), bought.get(Calendar.MONTH), bought.get(Calendar.DAY_OF_MONTH));
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs posted work so that the time picker, opened after the date is confirmed, exists.
        idleFor(0);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(bought.get(Calendar.HOUR_OF_DAY), bought.get(Calendar.MINUTE));
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        idleFor(1000);
        // Holds only for Calendars from daysAgo, which always carry 12:30.
        assertEquals(date(bought) + " 12:30", answer.getText().toString());
        assertTrue(next.isEnabled());

        // Moves on to the store step.
        click(next);
        idleFor(1000);
    }

    /** A receipt sent through the app's service, as the receipt form sends it. */
    private void addReceipt(String number, Calendar bought) {
        Receipt receipt = new Receipt();
        // %020d zero-pads the counter to 20 digits, so 7 becomes nineteen zeros and then 7, the
        // length the form accepts.
        receipt.setReceiptNumber(number != null ? number : String.format(Locale.UK, "%020d", ++sReceipts));
        // The same dd/MM/yy HH:mm text that the form's date-time field shows.
        receipt.setTransactionDate(new SimpleDateFormat("dd/MM/yy HH:mm", Locale.UK).format(bought.getTime()));
        receipt.setStoreNumber("4321");
        // Blocking until the server replies means the receipt exists before any screen loads the
        // card.
        app.getGapService().addReceipt(PaperUtil.getGapCode().gapId, receipt).toBlocking().first();
    }

    private static Calendar daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -days);
        // A fixed 12:30 keeps the time text the form shows predictable.
        date.set(Calendar.HOUR_OF_DAY, 12);
        date.set(Calendar.MINUTE, 30);
        return date;
    }

    private static String date(Calendar date) {
        return new SimpleDateFormat("dd/MM/yy", Locale.UK).format(date.getTime());
    }

    /** The text under the first stamp of the card's grid. */
    private static String stampText(Activity card) {
        GridView grid = card.findViewById(R.id.stamps_grid);
        View cell = grid.getChildAt(0);
        // Null until the grid has cells, so a waitFor comparing a date with this stays false until
        // the first cell exists.
        return cell == null ? null : ((TextView) cell.findViewById(R.id.stamp_detail)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
