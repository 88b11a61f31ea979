/*
 * Drives the rich-message inbox under Robolectric. Each test sends a push as the push SDK's
 * broadcast, with a JSON payload, and idles the main looper so the receiver runs. It then opens
 * the inbox through Welcome and Home and checks the notification shade, the list rows and the
 * message store. Before each test a signed-in member is written and the application's onCreate
 * runs again, so the SDK starts with a member present. The store is read straight from the data
 * controller's singleton, so the checks see what the receiver and the inbox left in it.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvirex.gapplus.ui.MessagesActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;

import net.zallevik.core.messaging.ZallevikPushReceiver;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;
import net.zallevik.core.messaging.rich.logic.model.RichMessagesDAO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A member signed in on an earlier start starts the app again (GapApplication.onCreate runs with
 * the member stored), so the SDK starts as the app starts it; pushes arrive as the SDK's broadcast.
 */
public class MessagesTest extends AppHarness {

    /**
     * Shadow of the application's notification manager; tests read the posted notifications and
     * their count from it.
     */
    private ShadowNotificationManager mNotifications;

    @Before
    public void restartAsMember() {
        storeMember("ana@example.com", true);
        // Must follow storeMember, because onCreate is where the app reads the stored member.
        app.onCreate();
        mNotifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushesGiveOneNotificationAndRefreshTheOpenInbox() throws Exception {
        Activity inbox = openInbox();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recycler_view);
        View noResults = inbox.findViewById(R.id.text_view_no_results);
        // The inbox opens with no messages, so the no-results text shows before any push arrives.
        assertEquals(View.VISIBLE, noResults.getVisibility());

        push("quiet", "Silent", true, null);
        assertEquals(0, mNotifications.size());
        // The silent message is still stored, which is why the list jumps to two items after the
        // next push rather than to one.
        assertEquals("a silent push sends no refresh", 0, list.getAdapter().getItemCount());

        // A visible push refreshes the open inbox, and the refreshed list holds both messages, the
        // silent one included: hence two items and the no-results text gone.
        push("sale", "20% off this weekend", false, null);
        assertEquals(1, mNotifications.size());
        Notification notification = mNotifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("20% off this weekend", shadowOf(notification).getContentText().toString());
        // A content intent may carry a stack of intents; the last one is the screen a tap lands
        // on, so only that one is checked.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MessagesActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noResults.getVisibility());
    }

    @Test
    public void inboxListsUnexpiredMessagesAndDropsExpiredOnesFromTheStore() throws Exception {
        long now = System.currentTimeMillis();
        // Expiry times are built with the store's own formatter so they parse the way the store
        // expects: one an hour gone, one an hour ahead, one with none.
        push("ended", "Ended offer", false, RichMessagesDAO.formatTimestamp(now - DateUtils.HOUR_IN_MILLIS));
        push("current", "Current offer", false, RichMessagesDAO.formatTimestamp(now + DateUtils.HOUR_IN_MILLIS));
        push("open", "Open offer", false, null);

        Activity inbox = openInbox();

        // Newest first: the last push is the top row, and the message an hour past its expiry has
        // no row.
        assertEquals(Arrays.asList("Open offer", "Current offer"), rowTexts(inbox));
        // The store holds two unread messages, so the expired one has left the store, not only the
        // list.
        assertEquals(2, dao().getUnreadRichMessages().size());
    }

    @Test
    public void openingAMessageShowsItsBodyAndMarksItRead() throws Exception {
        push("first", "First", false, null);
        push("second", "Second", false, null);
        Activity inbox = openInbox();
        assertEquals(2, dao().getUnreadRichMessages().size());

        // Row 0 is the newest push, "second", so that is the message opened and the one read.
        tapRow(inbox, 0);

        Activity offer = follow(inbox);
        WebView web = (WebView) offer.findViewById(R.id.web_view);
        // The body goes to the web view as data rather than a URL, so the check reads the last
        // loadDataWithBaseURL call.
        assertEquals("<p>Second</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(1, dao().getUnreadRichMessages().size());
        // Only the untapped message, "first", stays unread.
        assertEquals("first", dao().getUnreadRichMessages().get(0).getInternalId());
    }

    /** Welcome routes the stored member Home; Home's bottom tile opens the inbox. */
    private Activity openInbox() {
        Activity home = follow(start(WelcomeActivity.class));
        click(home, R.id.bottom);
        Activity inbox = follow(home);
        // Lets queued work run before callers read the list.
        idleFor(100);
        return inbox;
    }

    /** A push as the push service sends it: its body is the description in a paragraph. */
    private void push(String id, String description, boolean silent, String expiry) throws Exception {
        // A null expiry is passed to JSONObject.put, which removes the key, so such a payload has
        // no expiryTimeStamp at all.
        JSONObject payload = new JSONObject()
                .put("internalId", id)
                .put("description", description)
                .put("body", "<p>" + description + "</p>")
                .put("silentNotification", silent)
                .put("expiryTimeStamp", expiry);
        app.sendBroadcast(new Intent(ZallevikPushReceiver.ACTION_RICH_MESSAGE)
                .putExtra(ZallevikPushReceiver.EXTRA_PAYLOAD, payload.toString()));
        // Idling the main looper delivers the broadcast and runs what it queues, so the caller
        // sees the effects when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RichMessagesDAO dao() {
        // The same message store the receiver writes and the inbox reads.
        return RichMessageDataController.getInstance().getRichMessagesDAO();
    }

    private static List<String> rowTexts(Activity inbox) {
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        // Only attached child views are read, so rows scrolled out of the list are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_text)).getText().toString());
        }
        return texts;
    }

    /** A finger down and up on the row's centre, which the list's item touch listener reads. */
    private static void tapRow(Activity inbox, int position) {
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recycler_view);
        View row = list.getChildAt(position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the gesture has no duration and reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
