/*
 * Checks which shop page the online-store screen loads and whether it offers the member's discount
 * code. The screen is reached from Home for a stored UK member, an Irish member, a guest and a
 * member without a mobile number. An Irish mobile number leads to the Ireland page. With no
 * member, a refused location leads to the England page. With no mobile, the country comes from the
 * device location through the geocoder shadow, and an address without a country name also gives
 * the England page.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.OnlineStoreActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.util.PaperUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.paperdb.Paper;

/**
 * The online shop, opened from Home's right tile in the UK build.
 */
public class OnlineStoreTest extends AppHarness {

    /**
     * Expected last-loaded URLs, compared as exact strings.
     */
    private static final String ENGLAND = "http://www.shop-uk.example/?tid=guma000001";
    private static final String IRELAND = "http://www.shop-eu.example/?tid=gema000000";

    @Test
    public void ukMemberShopsOnTheEnglandPageAndCopiesTheDiscountCode() {
        storeMember("uk@example.com", true);
        Activity shop = openShop(follow(start(WelcomeActivity.class)));

        assertEquals(ENGLAND, shadowOf((WebView) shop.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Read from the stored code record, so the test does not depend on the code's value.
        String code = PaperUtil.getGapCode().discountCode;
        assertEquals(code, ((TextView) shop.findViewById(R.id.text_view_code)).getText().toString());

        click(shop, R.id.text_view_code);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the very code shown on screen.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.success_clipboard_message),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void irishMemberShopsOnTheIrelandPage() {
        // storeMember returns the member it wrote; after changing the mobile, the member is
        // written back under the same key so the screen reads the new number.
        AuthorizedUser member = storeMember("ie@example.com", false);
        member.setMobile("+353851234567");
        Paper.book().write(PaperUtil.USER, member);

        Activity shop = openShop(follow(start(WelcomeActivity.class)));

        assertEquals(IRELAND, shadowOf((WebView) shop.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void guestWithoutLocationGetsTheEnglandPageAndNoCode() {
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
        Activity welcome = start(WelcomeActivity.class);
        click(welcome, R.id.image_button_close);
        // Confirming the skip leaves no member stored, so the shop is visited as a guest.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idleFor(100);
        Activity shop = openShop(follow(welcome));

        // A guest has no code to copy, so the clipboard row is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.layout_clipboard).getVisibility());
        // With no member to tell the country, the shop asks for the location, which is refused.
        ShadowActivity.PermissionsRequest request = shadowOf(shop).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric only records the permission request; the refusal is delivered here by hand.
        shop.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(ENGLAND, shadowOf((WebView) shop.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "it", shadows = ShadowCountryGeocoder.class)
    public void memberWithoutMobileShopsInTheCountryTheDeviceIsIn() throws Exception {
        AuthorizedUser member = storeMember("located@example.com", false);
        member.setMobile("");
        Paper.book().write(PaperUtil.USER, member);
        // The device is set to Italian, and the shadow answers "Irlanda" to a geocoder built for
        // Italian and "Ireland" otherwise, so the Ireland page must come from one of these names.
        ShadowCountryGeocoder.deviceIn(app, "Ireland", "Irlanda");
        Activity home = follow(start(WelcomeActivity.class));

        final WebView page = (WebView) openShop(home).findViewById(R.id.web_view);
        // The page loads only after the location look-up, so the test waits for the expected URL
        // instead of checking it once.
        waitFor(() -> IRELAND.equals(shadowOf(page).getLastLoadedUrl()));

        // An address with no country name takes the England page.
        ShadowCountryGeocoder.deviceIn(app, null, null);
        // A second visit from the same Home, with the country name now null.
        final WebView again = (WebView) openShop(home).findViewById(R.id.web_view);
        waitFor(() -> ENGLAND.equals(shadowOf(again).getLastLoadedUrl()));
    }

    private static Activity openShop(Activity home) {
        click(home, R.id.right);
        Activity shop = follow(home);
        // Fails at once if the right tile led to another screen.
        assertTrue(shop instanceof OnlineStoreActivity);
        return shop;
    }
}
