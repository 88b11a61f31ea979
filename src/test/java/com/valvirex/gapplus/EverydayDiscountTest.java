/*
 * Tests the everyday discount screen through the AppHarness helpers. Each test stores a member,
 * opens the screen directly or through Welcome and Home, and answers the screen's permission
 * request by hand. It then waits until the screen text, Paper's stored values or the backend's
 * request log show the expected result. One test stops the backend partway through, so that the
 * later message requests fail and the cached or default text has to show.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.ui.RewardsActivity;
import com.valvirex.gapplus.ui.RewardsTermsActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.util.PaperUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.paperdb.Paper;

/**
 * The everyday discount screen, reached from Home's top tile: the member code, the UK online code
 * with copy, the server's message with its same-day cache and fallback text, and the reason-code
 * report with the nearest store once the location is granted.
 */
public class EverydayDiscountTest extends AppHarness {

    /**
     * Compared with equals against the span's text, so any change in wording or spacing leaves
     * waitFor polling without a match.
     */
    private static final String SERVER_MESSAGE = "Show your member code at the till for 10% off "
            + "full-price items, every day, in all our UK and Irish stores.";

    @Test
    public void discountShowsTheMemberCodeAndTheServersMessage() throws Exception {
        storeMember("ann@example.com", true);
        GapData codes = PaperUtil.getGapCode();
        // For a stored member, Welcome routes straight on to Home, and follow opens the screen
        // that Welcome started.
        Activity home = follow(start(WelcomeActivity.class));
        click(home, R.id.top);
        final Activity rewards = follow(home);
        assertTrue(rewards instanceof RewardsActivity);
        // The location is refused: the screen shows all the same, and no report is sent.
        ShadowActivity.PermissionsRequest request = shadowOf(rewards).getLastRequestedPermission();
        // The permission dialog is answered by calling the screen's own callback, passing back its
        // request code and permission array unchanged.
        rewards.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        // The message arrives asynchronously, so the test polls for it before reading the other
        // fields.
        waitFor(() -> SERVER_MESSAGE.equals(text(rewards, R.id.text_view_span)));
        // The member code is split over four text views; joined in order they must rebuild gapId
        // as its decimal string.
        assertEquals(String.valueOf(codes.gapId), text(rewards, R.id.tv_code_part1) + text(rewards, R.id.tv_code_part2)
                + text(rewards, R.id.tv_code_part3) + text(rewards, R.id.tv_code_part4));
        assertEquals(codes.discountCode, text(rewards, R.id.text_view_discount_code_online));

        click(rewards, R.id.button_tap_to_copy_code);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(codes.discountCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy confirmation is a dialog whose view with id text carries the success string.
        TextView copied = ShadowDialog.getLatestDialog().findViewById(R.id.text);
        assertEquals(app.getString(R.string.success_clipboard_message), copied.getText().toString());
        // backendLog collects the requests the backend received; no "reasoncodes" entry shows that
        // a refused permission sends no report.
        assertFalse(backendLog.toString().contains("reasoncodes"));
    }

    @Test
    public void grantedLocationReportsTheReasonCodeWithTheNearestStore() throws Exception {
        storeMember("dee@example.com", false);
        Location richmond = new Location(LocationManager.GPS_PROVIDER);
        richmond.setLatitude(51.4600);
        richmond.setLongitude(-0.3000);
        richmond.setTime(System.currentTimeMillis());
        // A GPS fix timestamped now is set as the last known location before any screen asks for
        // it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, richmond);
        Activity home = follow(start(WelcomeActivity.class));
        // The nearest store can only be found from the stored store list, so the test waits until
        // Welcome's daily sync has run today.
        waitFor(() -> DateUtils.isToday(PaperUtil.getStoresSyncLastTime()));
        click(home, R.id.top);
        Activity rewards = follow(home);

        ShadowActivity.PermissionsRequest request = shadowOf(rewards).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Both the shadow app's granted set and the result array say granted, so a later
        // permission check agrees with the callback.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        rewards.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The log line must name the member's gapId together with the reason code and the store id
        // the screen resolved from the fix.
        String report = "member " + PaperUtil.getGapCode().gapId + " reported reason code 315 at store 1213";
        waitFor(() -> backendLog.toString().contains(report));
    }

    @Test
    public void failedMessageShowsTodaysCacheElseTheDefaultText() throws Exception {
        storeMember("bea@example.com", true);
        final Activity first = start(RewardsActivity.class);
        waitFor(() -> SERVER_MESSAGE.equals(text(first, R.id.text_view_span)));
        // From here on, requests to the backend fail.
        backend.stop();

        final Activity sameDay = start(RewardsActivity.class);
        // Same day: the message cached by the first load is still dated today, so it shows even
        // though the request failed.
        waitFor(() -> SERVER_MESSAGE.equals(text(sameDay, R.id.text_view_span)));

        // Backdating the cache time by one day makes the cache stale; with the request failing
        // too, the screen falls back to rewards_text.
        Paper.book().write(PaperUtil.GET_DISCOUNT_MESSAGE_TIME, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        final Activity nextDay = start(RewardsActivity.class);
        waitFor(() -> app.getString(R.string.rewards_text).equals(text(nextDay, R.id.text_view_span)));
    }

    @Test
    public void termsLinkOpensTheDiscountTerms() {
        storeMember("cat@example.com", false);
        Activity rewards = start(RewardsActivity.class);

        click(rewards, R.id.text_view_terms_conditions);

        Activity terms = follow(rewards);
        assertTrue(terms instanceof RewardsTermsActivity);
        WebView page = terms.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/terms.htm", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Unchecked cast: an id that is not a TextView throws ClassCastException, and a missing id
     * throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
