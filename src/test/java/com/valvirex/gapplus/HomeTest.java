/*
 * Tests Home and its main menu through a few helpers. openHome drives Welcome on to Home, either
 * for a stored member or for a guest who skips sign-up. openMenu, tapRow and closeMenu find the
 * MainMenuFragment dialog in the fragment manager and feed real touch events to its RecyclerView.
 * assertOpens clicks a view and compares the class of the next started intent. Members come from
 * storeMember and are edited directly under Paper's USER key, and push sends rich-message
 * broadcasts that feed the badge. idleFor pauses let animations and posted work finish before each
 * check. returnResult hands Preferences' result back to Home.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.FashionInterests;
import com.valvirex.gapplus.ui.AddictRewardsActivity;
import com.valvirex.gapplus.ui.FeatureLockedActivity;
import com.valvirex.gapplus.ui.HomeActivity;
import com.valvirex.gapplus.ui.MessagesActivity;
import com.valvirex.gapplus.ui.OnlineStoreActivity;
import com.valvirex.gapplus.ui.PreferencesActivity;
import com.valvirex.gapplus.ui.RegistrationActivity;
import com.valvirex.gapplus.ui.RewardsActivity;
import com.valvirex.gapplus.ui.StoreLocatorActivity;
import com.valvirex.gapplus.ui.StyldByActivityOld;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.ui.WhatsNewActivity;
import com.valvirex.gapplus.ui.fragments.MainMenuFragment;
import com.valvirex.gapplus.util.PaperUtil;

import net.zallevik.core.messaging.ZallevikPushReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import io.paperdb.Paper;

/**
 * Home from the app's start, its tiles, badge and banner, the main menu and the screens it opens:
 * Preferences, What's new and Styld.by.
 */
public class HomeTest extends AppHarness {

    @Test
    public void tilesOpenTheirScreensForAMember() throws Exception {
        storeMember("tiles@example.com", true);
        HomeActivity home = openHome();

        // getNextStartedActivity removes the intent it returns, so each assertOpens sees only the
        // intent started by its own click.
        assertOpens(home, R.id.top, RewardsActivity.class);
        assertOpens(home, R.id.right, OnlineStoreActivity.class);
        assertOpens(home, R.id.left, WhatsNewActivity.class);
        assertOpens(home, R.id.bottom, MessagesActivity.class);
    }

    @Test
    public void lockedTilesOpenFeatureLockedForAGuest() throws Exception {
        HomeActivity home = openHome();

        assertOpens(home, R.id.top, FeatureLockedActivity.class);
        assertOpens(home, R.id.bottom, FeatureLockedActivity.class);
        // For a guest, the top tile, the bottom tile and the promotion banner are locked; the side
        // tiles are not checked here.
        assertOpens(home, R.id.promotion_container, FeatureLockedActivity.class);
    }

    @Test
    public void badgeShowsTheUnreadCount() throws Exception {
        storeMember("badge@example.com", false);
        push("m1");
        push("m2");

        // Two distinct message ids are broadcast before Home opens, and the badge counts both as
        // unread.
        TextView badge = (TextView) openHome().findViewById(R.id.badge_count);

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void promoBannerShowsOnTheFirstThreeStartsOnly() throws Exception {
        storeMember("promo@example.com", true);
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.promotion_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_rewards_new).getVisibility());

        // Writing a count past three hides the banner and its label on the next open, without
        // starting Home four times.
        Paper.book().write(PaperUtil.ADDICT_PROMO_COUNT, 4);
        home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.promotion_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_rewards_new).getVisibility());
    }

    @Test
    public void menuOpensEachOfItsScreens() throws Exception {
        storeMember("menu@example.com", true);
        HomeActivity home = openHome();
        // Array index equals menu row: row 0 is Home and row 7 is Preferences, as the other tests
        // use.
        Class<?>[] screens = {HomeActivity.class, RewardsActivity.class, AddictRewardsActivity.class,
                OnlineStoreActivity.class, MessagesActivity.class, WhatsNewActivity.class,
                StoreLocatorActivity.class, PreferencesActivity.class};

        tapRow(openMenu(home), 0);
        idleFor(1000);
        assertNull("on Home, Home's row only closes the menu", shadowOf(home).getNextStartedActivity());
        assertNull(menu(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_container).getVisibility());
        // From row 1 on, each row starts its screen; closeMenu then shuts the menu if it is still
        // open.
        for (int row = 1; row < screens.length; row++) {
            tapRow(openMenu(home), row);
            assertEquals(screens[row].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            closeMenu(home);
        }

        // Row 0 from What's new starts Home, whose tiles must be visible at once rather than after
        // the opening animation.
        click(home, R.id.left);
        Activity feed = follow(home);
        tapRow(openMenu(feed), 0);
        HomeActivity again = (HomeActivity) follow(feed);
        assertEquals("Home opened from the menu shows its tiles at once",
                View.VISIBLE, again.findViewById(R.id.left).getVisibility());
    }

    @Test
    public void menuLocksRewardsForAGuestAndOffersSignUp() throws Exception {
        HomeActivity home = openHome();

        // Rows 1 and 2 (Rewards and Addict rewards) both lead a guest to FeatureLocked.
        for (int row = 1; row <= 2; row++) {
            tapRow(openMenu(home), row);
            assertEquals(FeatureLockedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            closeMenu(home);
        }
        openMenu(home);
        // The sign-up button sits in the menu's own view, so it is found through the fragment
        // rather than the activity.
        View signUp = menu(home).getView().findViewById(R.id.button_sign_up);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        assertOpens(home, signUp, RegistrationActivity.class);
        closeMenu(home);

        tapRow(openMenu(home), 7);
        Activity prefs = follow(home);
        // A guest's save finishes Preferences with no result intent and stores no user.
        click(prefs, R.id.button_save);
        assertTrue(prefs.isFinishing());
        assertNull("a guest has no member to keep", PaperUtil.getAuthorizedUser());
        assertNull(shadowOf(prefs).getResultIntent());
    }

    @Test
    public void shopOpenedFromTheMenuSlidesBackSideways() throws Exception {
        storeMember("slide@example.com", true);
        HomeActivity home = openHome();

        // Row 3 opens the online shop; the back transition differs by entry: slide_in_left after
        // the menu, slide_in_bottom after the right tile.
        tapRow(openMenu(home), 3);
        Activity shop = follow(home);
        click(shop, R.id.button_back);
        assertEquals(R.anim.slide_in_left, shadowOf(shop).getPendingTransitionEnterAnimationResourceId());

        // The menu may still be open after the shop start, so it is closed before the tile is
        // clicked.
        closeMenu(home);
        click(home, R.id.right);
        shop = follow(home);
        click(shop, R.id.button_back);
        assertEquals(R.anim.slide_in_bottom, shadowOf(shop).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void preferencesKeepNameAndGenderAndHomeFollowsTheGender() throws Exception {
        storeMember("prefs@example.com", true);
        HomeActivity home = openHome();
        ImageView background = (ImageView) home.findViewById(R.id.image_view_bg);
        assertTrue(background.isShown());
        // getCreatedFromResId tells which drawable resource the background was loaded from, here
        // the female one for this member.
        assertEquals(R.drawable.bg_female, shadowOf(background.getDrawable()).getCreatedFromResId());

        tapRow(openMenu(home), 7);
        Activity prefs = follow(home);
        EditText name = (EditText) prefs.findViewById(R.id.edit_text_name);
        assertEquals("Alex", name.getText().toString());
        name.setText("Sam");
        // Switches toggle themselves on a click, with no click listener to report it.
        prefs.findViewById(R.id.switch_gender).performClick();
        prefs.findViewById(R.id.switch_baby_gap).performClick();
        prefs.findViewById(R.id.switch_gap_enews).performClick();
        // After the toggles, the saved member is expected to be male, to have baby gap among three
        // interests, and to have e-news opted out.
        click(prefs, R.id.button_save);

        AuthorizedUser kept = PaperUtil.getAuthorizedUser();
        assertEquals("Sam", kept.getForename());
        assertFalse(kept.isGenderFemale());
        assertEquals("prefs@example.com", kept.getEmail());
        assertEquals(3, kept.getInterests().size());
        assertTrue(FashionInterests.getFashionInterests(kept.getInterests()).isBabyGap());
        assertFalse(kept.isOptinpgap());
        assertTrue(prefs.isFinishing());
        // Home's background only changes once the result reaches it, so the drawable is checked
        // after returnResult.
        returnResult(prefs, home);
        assertEquals(R.drawable.bg_male, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertNull("Save closes the menu", menu(home));
    }

    @Test
    public void preferencesRefuseAnInvalidEmail() throws Exception {
        storeMember("invalid@example.com", true);
        HomeActivity home = openHome();
        tapRow(openMenu(home), 7);
        Activity prefs = follow(home);

        ((EditText) prefs.findViewById(R.id.edit_text_email)).setText("not-an-email");
        // Save with an invalid email shows the check-fields dialog, keeps Preferences open and
        // leaves the stored email as it was.
        click(prefs, R.id.button_save);

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.preferences_check_fields), message.getText().toString());
        assertFalse(prefs.isFinishing());
        assertEquals("invalid@example.com", PaperUtil.getAuthorizedUser().getEmail());
    }

    @Test
    public void whatsNewLoadsTheFeedForTheMembersCountryAndInterests() throws Exception {
        storeMember("feed@example.com", true);
        HomeActivity home = openHome();

        click(home, R.id.left);
        ShadowWebView page = shadowOf((WebView) follow(home).findViewById(R.id.web_view));

        ShadowWebView.LoadDataWithBaseURL load = page.getLastLoadDataWithBaseURL();
        // The feed is loaded as HTML data with this base URL; its tags pick the member's Menswear
        // and Womenswear feeds for the UK.
        assertEquals("http://widgets.example/", load.baseUrl);
        assertTrue(load.data, load.data.contains(
                "data-filter=\"16394\" data-tags=\"ext:Social_Menswear_UK,ext:Social_Womenswear_UK,\" data-tags-grouped=\"OR\""));
    }

    @Test
    public void whatsNewShowsEveryFeedToAGuest() throws Exception {
        // With location already granted, a guest's feed loads without a request and carries all
        // four UK feed tags.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = openHome();

        click(home, R.id.left);
        Activity feed = follow(home);
        // The load happens after the screen starts, so the test idles briefly before reading the
        // WebView.
        idleFor(100);

        String data = shadowOf((WebView) feed.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("data-tags=\"ext:Social_Babygap_UK,ext:Social_GapKids_UK,"
                + "ext:Social_Menswear_UK,ext:Social_Womenswear_UK,\" data-tags-grouped=\"OR\""));
    }

    @Test
    public void whatsNewLoadsForAGuestWhoGrantsTheLocation() throws Exception {
        HomeActivity home = openHome();
        click(home, R.id.left);
        // Built with an ActivityController instead of follow, so the test can pause and resume the
        // screen around the grant.
        ActivityController<WhatsNewActivity> feed =
                Robolectric.buildActivity(WhatsNewActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        // The permission dialog pauses the screen; the grant arrives before it resumes.
        ShadowActivity.PermissionsRequest request = shadowOf(feed.get()).getLastRequestedPermission();
        feed.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        feed.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        feed.resume();
        idleFor(100);

        assertNotNull(shadowOf((WebView) feed.get().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL());
    }

    @Test
    @Config(qualifiers = "it", shadows = ShadowCountryGeocoder.class)
    public void styldByOpensThePageForTheCountryTheDeviceIsIn() throws Exception {
        AuthorizedUser user = storeMember("located@example.com", true);
        // An empty mobile gives no country, so the screen resolves the country from the device's
        // address instead.
        user.setMobile("");
        Paper.book().write(PaperUtil.USER, user);
        // The shadow geocoder puts the device in Italy, and the it qualifier sets the device
        // locale used for the page path.
        ShadowCountryGeocoder.deviceIn(app, "Italy", "Italia");

        final WebView page = (WebView) start(StyldByActivityOld.class).findViewById(R.id.web_view);
        // The address lookup completes asynchronously, so the test polls for the loaded URL.
        waitFor(() -> "http://www.styld-by.com/it/italy".equals(shadowOf(page).getLastLoadedUrl()));

        // An address with no country name takes the England page.
        ShadowCountryGeocoder.deviceIn(app, null, null);
        final WebView again = (WebView) start(StyldByActivityOld.class).findViewById(R.id.web_view);
        waitFor(() -> "http://www.styld-by.com/en-uk#".equals(shadowOf(again).getLastLoadedUrl()));
    }

    @Test
    public void styldByOpensThePageForTheMembersCountry() {
        AuthorizedUser user = storeMember("styld@example.com", true);
        // The mobile's +33 prefix makes the screen open the France page without any location
        // lookup.
        user.setMobile("+33612345678");
        Paper.book().write(PaperUtil.USER, user);

        Activity styld = start(StyldByActivityOld.class);

        assertEquals("http://www.styld-by.com/fr/france",
                shadowOf((WebView) styld.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The Styld.by screen also shows the member's online discount code.
        assertEquals(PaperUtil.getGapCode().discountCode,
                ((TextView) styld.findViewById(R.id.text_view_code)).getText().toString());
    }

    /**
     * Home as the app opens it: from Welcome for a stored member, after skipping sign-up for a
     * guest; returned once its opening animation has run.
     */
    private HomeActivity openHome() throws Exception {
        // With the terms accepted, Welcome goes on to Home instead of to Terms.
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
        Activity welcome = start(WelcomeActivity.class);
        if (PaperUtil.getAuthorizedUser() == null) {
            // A guest closes sign-up and confirms in the dialog; idleFor(0) then runs the posted
            // navigation.
            click(welcome, R.id.image_button_close);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(0);
        }
        final HomeActivity home = (HomeActivity) follow(welcome);
        // Polls until the tiles show, then waits another second so the opening animation has
        // finished.
        waitFor(() -> home.findViewById(R.id.left).getVisibility() == View.VISIBLE);
        idleFor(1000);
        return home;
    }

    private void push(String id) throws Exception {
        // The payload carries an id and a description; the badge counts distinct ids.
        JSONObject payload = new JSONObject().put("messageId", id).put("description", "News " + id);
        app.sendBroadcast(new Intent(ZallevikPushReceiver.ACTION_RICH_MESSAGE)
                .putExtra(ZallevikPushReceiver.EXTRA_PAYLOAD, payload.toString()));
        // Gives the receiver time to store the message before Home reads the count.
        idleFor(100);
    }

    private static void assertOpens(Activity from, int id, Class<?> screen) {
        assertOpens(from, from.findViewById(id), screen);
    }

    private static void assertOpens(Activity from, View view, Class<?> screen) {
        click(view);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static DialogFragment menu(Activity host) {
        for (Fragment fragment : host.getFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuFragment) {
                // The menu is a DialogFragment; null means it is closed or has been removed.
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Opens the menu with the screen's menu button: the toolbar's on Home, the logo elsewhere.
     */
    private static RecyclerView openMenu(Activity host) {
        click(host, host instanceof HomeActivity ? R.id.layout_menu : R.id.menu_gap);
        // Half a second lets the dialog attach its view before the list is read.
        idleFor(500);
        return (RecyclerView) menu(host).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Closes the menu with its close button when it is still open; opening a screen other than
     * Preferences closes it already.
     */
    private static void closeMenu(Activity host) {
        // Waits first, since starting a screen may close the menu a moment later.
        idleFor(1000);
        if (menu(host) != null) {
            click(menu(host).getView().findViewById(R.id.image_button_close));
            idleFor(1000);
        }
    }

    /**
     * A tap on a row of the menu's list, as the list's touch listener sees one.
     */
    private static void tapRow(RecyclerView list, int position) {
        // Scrolling lays out the row; findViewByPosition returns null for rows that are not laid
        // out.
        list.scrollToPosition(position);
        idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's own coordinates, where the list's touch listener expects
        // the tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a long press
        // or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Hands the finished screen's result back to the one that started it, as Android does.
     */
    private static void returnResult(Activity from, Activity to) {
        // Robolectric does not deliver activity results on its own, so the finished screen's code
        // and intent are passed to receiveResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idleFor(1000);
    }
}
