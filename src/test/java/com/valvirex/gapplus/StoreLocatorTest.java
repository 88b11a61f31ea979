/*
 * Tests the store locator with a signed-in member. Each test goes from Welcome to Home, waits
 * until the stored sync time falls today, and picks "Store locator" in Home's menu. It then
 * inspects the map's markers, the nearest-stores list, search, the details card, calls and routes.
 * The location is faked by granting the permission and setting a GPS last-known fix, and a test
 * may instead seed its own stores and mark the sync done. Markers are read from the map by
 * reflection, layouts are found by walking the window's view tree by type, and taps and searches
 * are sent as touch events and keyboard actions.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.StoreLocatorActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.ui.fragments.NearestMapFragment;
import com.valvirex.gapplus.ui.views.NearestDetailsLayout;
import com.valvirex.gapplus.ui.views.NearestStoresLayout;
import com.valvirex.gapplus.util.PaperUtil;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The store locator as a member reaches it from Home's menu, once Welcome has synced the stores
 * and with the device standing at Charing Cross.
 */
public class StoreLocatorTest extends AppHarness {

    /**
     * The faked fix; the marker and route checks expect exactly these values.
     */
    private static final double HERE_LAT = 51.5074;
    private static final double HERE_LNG = -0.1278;

    @Test
    public void mapMarksEveryOpenStoreAndListsTheThreeNearest() throws Exception {
        StoreLocatorActivity locator = openLocator(true);

        List<LatLng> marked = new ArrayList<>();
        for (Marker marker : markers(locator)) {
            marked.add(marker.getPosition());
        }
        // Seven open stores and the member's own position; the closed store is left off.
        assertEquals(8, marked.size());
        // The member's marker sits exactly on the faked fix.
        assertTrue(marked.contains(new LatLng(HERE_LAT, HERE_LNG)));
        // Hollis Row's position, also the destination in the route test.
        assertTrue(marked.contains(new LatLng(51.5145, -0.1412)));
        // A store position that must have no marker.
        assertFalse(marked.contains(new LatLng(51.4107, -0.3029)));

        // Nearest first, three rows; distances are shown in miles with one decimal.
        assertEquals(Arrays.asList("Hollis Row", "Quayside Passage", "Larkspur Walk"),
                texts(storeList(locator), R.id.text_view_name));
        assertEquals(Arrays.asList("0.7 mi", "4.5 mi", "5.7 mi"),
                texts(storeList(locator), R.id.text_view_distance));
    }

    @Test
    @Config(shadows = StoreLocatorTest.ShadowPlaceGeocoder.class)
    public void searchFindsAStoreByNameOrPostcodeAndSaysWhenNothingMatches() throws Exception {
        StoreLocatorActivity locator = openLocator(true);
        // Found by type, since the layout has no id to look it up by.
        NearestStoresLayout stores = find(locator.getWindow().getDecorView(), NearestStoresLayout.class);
        // Opens the search field; the idle lets its animation end.
        click(stores.findViewById(R.id.button_search));
        idleFor(1000);

        // Lower case and a trailing space still find "Quayside Passage", so the search is expected
        // to ignore both.
        search(locator, "quayside ");
        assertEquals(Arrays.asList("Quayside Passage"), texts(storeList(locator), R.id.text_view_name));

        // Back leaves the results before each new query.
        click(stores.findViewById(R.id.button_back));
        // A postcode in lower case with its space finds Larkspur Walk.
        search(locator, "e20 1xj");
        assertEquals(Arrays.asList("Larkspur Walk"), texts(storeList(locator), R.id.text_view_name));
        assertEquals(View.GONE, stores.findViewById(R.id.text_view_no_stores).getVisibility());

        // A place the geocoder knows lists the stores nearest it first.
        click(stores.findViewById(R.id.button_back));
        // Croydon is no store name, so the list is ordered by distance from the shadow's Croydon
        // coordinates.
        search(locator, "Croydon");
        assertEquals("Copperfield Square", texts(storeList(locator), R.id.text_view_name).get(0));
        // The look-up ran off the main thread, so a slow network leaves the screen free.
        assertFalse(ShadowPlaceGeocoder.sOnMainThread);

        click(stores.findViewById(R.id.button_back));
        // Aberdeen matches no store, and the shadow returns an empty list for it.
        search(locator, "Aberdeen");
        assertEquals(View.VISIBLE, stores.findViewById(R.id.text_view_no_stores).getVisibility());
    }

    @Test
    @Config(qualifiers = "h800dp") // a screen tall enough for the whole details card
    public void storeDetailsShowOpeningTimesAndDepartments() throws Exception {
        StoreLocatorActivity locator = openLocator(true);

        // Row 1 of the nearest list, the second-nearest store.
        NearestDetailsLayout details = openDetails(locator, 1);

        assertEquals("Quayside Passage", ((TextView) details.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("4.5 mi", ((TextView) details.findViewById(R.id.text_view_distance)).getText().toString());
        // Sunday's 00:00 opening means closed; Saturday's own hours keep it out of the weekday run.
        assertEquals(Arrays.asList("Mon-Fri: 08:00 - 20:00", "Sat: 10:00 - 18:00", "Sun: Closed"),
                texts((ViewGroup) details.findViewById(R.id.recycler_view_times), R.id.text_view));
        assertEquals(Arrays.asList("Gap"),
                texts((ViewGroup) details.findViewById(R.id.recycler_view_departments), R.id.text_view));
    }

    @Test
    public void weekdayHoursThatDoNotParseShowAsClosed() throws Exception {
        Store quayside = null;
        // The stores come straight from the store service, so getTimes is tested apart from the
        // screen.
        for (Store store : app.getGapStoreService().getStoresList().toBlocking().first()) {
            if (store.getName().equals("Quayside Passage")) {
                quayside = store;
            }
        }

        // An empty Wednesday opening cannot be parsed and shows as closed, which splits Mon-Fri
        // into Mon-Tue and Thu-Fri around it.
        quayside.setWednesdayOpen("");
        // The expected string lists the days in week order, so the test relies on getTimes
        // returning a map that keeps that order.
        assertEquals("{Mon-Tue=08:00 - 20:00, Wed=Closed, Thu-Fri=08:00 - 20:00, Sat=10:00 - 18:00, Sun=Closed}",
                quayside.getTimes(app).toString());
    }

    @Test
    public void callDialsTheStoreOnceThePermissionIsGranted() throws Exception {
        StoreLocatorActivity locator = openLocator(true);
        NearestDetailsLayout details = openDetails(locator, 2);

        click(details.findViewById(R.id.button_call));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Call asks for confirmation first; the positive button goes on toward dialling.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        idleFor(100);

        // Android asks for the permission first; nothing is dialled yet.
        ShadowActivity.PermissionsRequest request = shadowOf(locator).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        // The first started activity is the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(locator).getNextStartedActivity().getAction());
        // getNextStartedActivity takes intents off the queue, so null here means no call intent
        // was started.
        assertNull(shadowOf(locator).getNextStartedActivity());

        // The grant is recorded and also passed in the result, so a check of the permission and
        // the result callback agree.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        locator.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(locator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The extension is dropped from "020 7946 0452 EXT 12".
        assertEquals("tel:020 7946 0452 ", call.getDataString());
    }

    @Test
    public void theFullListKeepsOnlyItsFirstRowBelowTheToolbarWhenScrolled() throws Exception {
        // The stores three times over, each time a little further north.
        List<Store> stores = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            for (Store store : app.getGapStoreService().getStoresList().toBlocking().first()) {
                // Each pass shifts latitude by i times 0.01: pass 0 by nothing, pass 1 by 0.01,
                // pass 2 by 0.02.
                store.setLatitude(store.getLatitude() + i * 0.01);
                stores.add(store);
            }
        }
        StoreLocatorActivity locator = openLocator(true, stores);
        // button_more opens the full list instead of the nearest three.
        click(locator.findViewById(R.id.button_more));
        idleFor(1000);

        RecyclerView list = storeList(locator);
        // Scrolling down and back reuses row views, so a view that once sat first must lose its
        // toolbar margin when it shows another row.
        list.scrollBy(0, 2000);
        idleFor(100);
        list.scrollBy(0, -2000);
        idleFor(100);
        int toolbar = locator.findViewById(R.id.toolbar_container).getHeight();
        // A zero height would let the row-0 check below pass without testing anything.
        assertTrue(toolbar > 0);
        for (int row = 0; row < list.getChildCount(); row++) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) list.getChildAt(row)
                    .findViewById(R.id.expand_container).getLayoutParams();
            // Only row 0 carries a top margin, equal to the toolbar height; every other attached
            // row has none.
            assertEquals(row == 0 ? toolbar : 0, margins.topMargin);
        }
    }

    @Test
    public void aListOfTwoStoresShowsTwoAndOffersTheCallWhereThereIsANumber() throws Exception {
        // The nearer of two stores has no telephone number.
        List<Store> stores = app.getGapStoreService().getStoresList().toBlocking().first().subList(0, 2);
        // An empty number is expected to hide the call button in that store's details.
        stores.get(0).setTelephoneNumber("");
        StoreLocatorActivity locator = openLocator(true, stores);

        // Two stores give two rows, not three.
        assertEquals(Arrays.asList("Hollis Row", "Larkspur Walk"), texts(storeList(locator), R.id.text_view_name));

        NearestDetailsLayout details = openDetails(locator, 0);
        assertEquals(View.GONE, details.findViewById(R.id.button_call).getVisibility());
        // The first details card is closed before the next row's is opened.
        click(details.findViewById(R.id.image_view_close_details));
        idleFor(1000);
        details = openDetails(locator, 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.button_call).getVisibility());
    }

    @Test
    public void routeOpensMapsFromHereToTheStore() throws Exception {
        // Registers an activity that resolves http view intents, so the route intent has a
        // handler.
        installMapsApp();
        StoreLocatorActivity locator = openLocator(true);
        NearestDetailsLayout details = openDetails(locator, 0);

        click(details.findViewById(R.id.button_route));

        Intent route = shadowOf(locator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Coordinates with six decimals: from the faked fix to Hollis Row, with its name in
        // brackets.
        assertEquals("http://maps.google.com/maps?saddr=51.507400,-0.127800&daddr=51.514500,-0.141200 (Hollis Row)",
                route.getDataString());
    }

    @Test
    public void deniedLocationLeavesTheListWithoutDistancesAndNoRoute() throws Exception {
        installMapsApp();
        // Without the permission the screen asks for it, and the request is refused below.
        StoreLocatorActivity locator = openLocator(false);
        ShadowActivity.PermissionsRequest request = shadowOf(locator).getLastRequestedPermission();
        // Takes the permission request off the queue, so the null check at the end sees only a
        // route intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(locator).getNextStartedActivity().getAction());
        locator.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idleFor(1000);

        // Store markers only, and the list without distances.
        assertEquals(7, markers(locator).size());
        // Without a fix, each of the three rows shows an empty distance.
        assertEquals(Arrays.asList("", "", ""), texts(storeList(locator), R.id.text_view_distance));
        assertEquals(View.VISIBLE, locator.findViewById(R.id.edit_text_search).getVisibility());

        NearestDetailsLayout details = openDetails(locator, 0);
        click(details.findViewById(R.id.button_route));
        // With no start point, the route button starts nothing, though a maps app is present.
        assertNull(shadowOf(locator).getNextStartedActivity());
    }

    @Test
    public void turningTheScreenKeepsOneMap() throws Exception {
        StoreLocatorActivity locator = openLocator(true);
        // A second locator built from the first one's intent, so the test controls its lifecycle.
        ActivityController<StoreLocatorActivity> screen =
                Robolectric.buildActivity(StoreLocatorActivity.class, locator.getIntent()).setup();
        idleFor(1000);

        // Rebuilt from its saved state, the screen's client connects again.
        screen.recreate();
        idleFor(1000);
        // More than one child would mean recreation added a second map beside the restored one.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.map_container)).getChildCount());
    }

    /**
     * A member's first start of the day: Welcome syncs the stores and opens Home, whose menu opens
     * the store locator. With located, the location permission is granted and the device is at
     * Charing Cross.
     */
    private StoreLocatorActivity openLocator(boolean located) throws Exception {
        // null keeps whatever stores Welcome's own sync provides.
        return openLocator(located, null);
    }

    /**
     * As above, with the given stores as that day's sync left them.
     */
    private StoreLocatorActivity openLocator(boolean located, List<Store> synced) throws Exception {
        if (synced != null) {
            // The given stores go into the database, and the sync time is set to now, so the wait
            // for today's sync below passes with them in place.
            app.getGapStoresDatabase().updateStores(synced);
            Paper.book().write(PaperUtil.STORES_SYNC_TIME, System.currentTimeMillis());
        }
        // Written before Welcome starts, so Welcome sends the member to Home.
        storeMember("shopper@example.com", true);
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(HERE_LAT);
            here.setLongitude(HERE_LNG);
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        Activity home = follow(start(WelcomeActivity.class));
        // Waits until the stored sync time falls today, whether set above or by Welcome's sync.
        waitFor(() -> DateUtils.isToday(PaperUtil.getStoresSyncLastTime()));

        click(home, R.id.layout_menu);
        idleFor(1000);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.recycler_view);
        // Menu rows are matched by label, so the item's place in the menu does not matter.
        tap(items, texts(items, R.id.text_view).indexOf("Store locator"));

        StoreLocatorActivity locator = (StoreLocatorActivity) follow(home);
        idleFor(1000);
        return locator;
    }

    /**
     * Picks the store in the given row of the list; the map moves to it and the details open.
     */
    private NearestDetailsLayout openDetails(StoreLocatorActivity locator, int row) {
        // expand_container is the part of the row that takes the click.
        click(storeList(locator).getChildAt(row).findViewById(R.id.expand_container));
        idleFor(1000);
        // The details card is found by type in the window.
        NearestDetailsLayout details = find(locator.getWindow().getDecorView(), NearestDetailsLayout.class);
        assertEquals(View.VISIBLE, details.getVisibility());
        return details;
    }

    private void installMapsApp() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        // An implicit VIEW link resolves only to activities declaring the DEFAULT category, so the
        // filter needs it with the http scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    private static void search(final StoreLocatorActivity locator, String text) throws Exception {
        EditText field = (EditText) locator.findViewById(R.id.edit_text_search);
        field.setText(text);
        // IME_ACTION_SEARCH, as sent by the keyboard's search key, starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results show once the geocoder has answered.
        waitFor(() -> locator.findViewById(R.id.linear_layout_back_area).getVisibility() == View.VISIBLE);
        // The list settles before callers read it.
        idleFor(1000);
    }

    private static RecyclerView storeList(StoreLocatorActivity locator) {
        // Scoped to the stores layout, so no other recycler_view in the window is picked.
        return (RecyclerView) find(locator.getWindow().getDecorView(), NearestStoresLayout.class)
                .findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(StoreLocatorActivity locator) throws Exception {
        // A one-element array lets the anonymous callback hand the map back.
        final GoogleMap[] map = new GoogleMap[1];
        NearestMapFragment fragment = (NearestMapFragment) locator.getSupportFragmentManager()
                .findFragmentById(R.id.map_container);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The callback is delivered on the looper, so idle before reading map[0].
        idleFor(100);
        // The markers are read from GoogleMap's private mMarkers field by reflection.
        Field markers = GoogleMap.class.getDeclaredField("mMarkers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(map[0]);
    }

    /**
     * A finger's tap on the given row, as RecyclerView's item-touch listeners see it.
     */
    private static void tap(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, a tap's length.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The text of the view with the given id in each row of a list, top to bottom.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are read; each must hold a TextView with this id, or the cast
            // fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Robolectric's geocoder leaves a look-up by name to a location service it lacks, which
     * answers nothing after 15 s; this one answers at once, knows Croydon, and notes whether it was
     * asked on the main thread.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static so the test can read it after the search; each look-up overwrites it.
         */
        static boolean sOnMainThread;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // isCurrentThread on the main looper tells whether this look-up came from the main
            // thread.
            sOnMainThread = Looper.getMainLooper().isCurrentThread();
            List<Address> found = new ArrayList<>();
            // An exact, case-sensitive match; every other name gets an empty list.
            if (name.equals("Croydon")) {
                Address croydon = new Address(Locale.UK);
                croydon.setLatitude(51.3762);
                croydon.setLongitude(-0.0982);
                found.add(croydon);
            }
            return found;
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, the root included; returns the first view of the type, or
        // null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
