/*
 * Connects the app to the Zallevik SDK for rich messages. It turns a cursor of stored messages
 * into RichMessage objects, dropping expired ones from both the list and the local store, and
 * starts the SDK's rich messaging, analytics and core modules for a signed-in or an anonymous
 * user. User details are pushed only once the core SDK reports it is initialised, either straight
 * away or from the core start callback. After signed-in setup, each incoming non-silent rich
 * message is shown as a system notification that opens the messages screen and is announced
 * through a local broadcast.
 */
package com.valvirex.gapplus.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.ui.HomeActivity;
import com.valvirex.gapplus.ui.MessagesActivity;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.zallevik.core.ZallevikCore;
import net.zallevik.core.ZallevikException;
import net.zallevik.core.ZallevikListener;
import net.zallevik.core.account.ZallevikAccountController;
import net.zallevik.core.account.UserDetails;
import net.zallevik.core.analytics.ZallevikAnalytics;
import net.zallevik.core.events.ZallevikEventListener;
import net.zallevik.core.messaging.rich.logic.ZallevikRichLogic;
import net.zallevik.core.messaging.rich.logic.RichMessageEvent;
import net.zallevik.core.messaging.rich.logic.model.RichMessage;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ZallevikUtil {

    /**
     * Action of the local broadcast sent once per non-silent incoming rich message; the intent
     * carries no extras.
     */
    public static final String UPDATE_RICH_MESSAGES = "com.valvirex.gapplus.UPDATE_RICH_MESSAGES";

    public static String ASSET_URL = "https://client-api.mobiledonky.com/asset/";

    /**
     * Reads every cursor row into a RichMessage, looking columns up by name, so a missing column
     * throws IllegalArgumentException. The cursor is closed afterwards and cannot be reused by the
     * caller; a null cursor or one with no rows yields an empty list.
     */
    public static List<RichMessage> getRichMessages(Cursor cursor) {
        List<RichMessage> inboxList = new LinkedList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    RichMessage inboxEntry = new RichMessage(); // Create new message and fill it from the current cursor row.
                    inboxEntry.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow("messageType")));
                    inboxEntry.setAvatarAssetId(cursor.getString(cursor.getColumnIndexOrThrow("avatarAssetId")));
                    inboxEntry.setSenderDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("senderDisplayName")));
                    inboxEntry.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                    inboxEntry.setCanForward(toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("canForward"))));
                    inboxEntry.setCanReply(toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("canReply"))));
                    inboxEntry.setCanShare(toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("canShare"))));
                    try {
                        // A malformed contextItems string is only logged, leaving context items
                        // unset while the row is still added; a null or empty string sets them to
                        // null.
                        inboxEntry.setContextItems(toMap(cursor.getString(cursor.getColumnIndexOrThrow("contextItems"))));
                    } catch (JSONException e) {
                        Timber.e("Error translating json to map.", e);
                    }

                    inboxEntry.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conversationId")));
                    inboxEntry.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    inboxEntry.setExpiredBody(cursor.getString(cursor.getColumnIndexOrThrow("expiredBody")));
                    inboxEntry.setExternalRef(cursor.getString(cursor.getColumnIndexOrThrow("externalRef")));
                    inboxEntry.setExpiryTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow("expiryTimeStamp")));
                    inboxEntry.setForwardedBy(cursor.getString(cursor.getColumnIndexOrThrow("forwardedBy")));
                    inboxEntry.setForwardingOverlayMessage(cursor.getString(cursor.getColumnIndexOrThrow("forwardingOverlayMessage")));
                    inboxEntry.setInternalId(cursor.getString(cursor.getColumnIndexOrThrow("internalId")));
                    inboxEntry.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow("messageId")));
                    inboxEntry.setMessageRead(toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("messageRead"))));
                    inboxEntry.setSenderAccountType(cursor.getString(cursor.getColumnIndexOrThrow("senderAccountType")));
                    inboxEntry.setSenderExternalUserId(cursor.getString(cursor.getColumnIndexOrThrow("senderExternalUserId")));
                    inboxEntry.setSenderInternalUserId(cursor.getString(cursor.getColumnIndexOrThrow("senderInternalUserId")));
                    inboxEntry.setUrlToShare(cursor.getString(cursor.getColumnIndexOrThrow("urlToShare")));
                    inboxEntry.setMsgSentTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow("msgSentTimeStamp")));
                    inboxEntry.setSenderMessageId(cursor.getString(cursor.getColumnIndexOrThrow("senderMessageId")));
                    inboxEntry.setMessageScope(cursor.getString(cursor.getColumnIndexOrThrow("messageScope")));
                    inboxEntry.setSentTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("sentTimestamp")));

                    inboxEntry.setSilentNotification(toBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("silentNotification"))));
                    inboxList.add(inboxEntry); // Add message to the list.
                } while (cursor.moveToNext());
            }
            // Closed even when no row was read, so the cursor is released on every non-null input.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Drop expired messages from the list and from the local store
        for (Iterator<RichMessage> iterator = inboxList.iterator(); iterator.hasNext();){
            RichMessage inboxItem = iterator.next();

            // The pattern expects UTC text with milliseconds and a quoted literal Z; setting the
            // UTC zone is what makes the time read as UTC, since the quoted Z carries no zone and
            // the device zone would apply otherwise.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Any parse failure, including a missing expiry, leaves this at 0, and 0 keeps the
            // message, so only messages with a readable expiry in the past are dropped.
            long timeToExpire = 0;
            try {
                Date date = dateFormat.parse(inboxItem.getExpiryTimeStamp());
                timeToExpire = date.getTime();
            } catch (Exception e) {
                Timber.e(e, "Cannot parse time from push message");
            }
            if (timeToExpire > 0 && timeToExpire < System.currentTimeMillis()) {
                RichMessageDataController.getInstance().getRichMessagesDAO().removeRichMessage(inboxItem);
                // Removing through the iterator instead of the list avoids
                // ConcurrentModificationException while looping.
                iterator.remove();
            }
        }

        return inboxList;
    }

    /**
     * Any positive value is true; 0 and negatives are false, matching the integer flag columns.
     */
    private static boolean toBoolean(int val) {
        return val > 0;
    }

    /**
     * Returns null, not an empty map, for a null or empty string. Values are read with getString,
     * so numbers and nested objects are stored as their text; invalid JSON throws JSONException to
     * the caller.
     */
    private static Map<String, String> toMap(String jsonStr) throws JSONException {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String val = jsonObject.getString(key);
                map.put(key, val);
            }
        }
        return map;
    }

    /**
     * Starts the rich messaging and analytics modules, then the core SDK, and subscribes to
     * incoming rich messages. Each module reports through its own listener, and failures are only
     * logged, with no retry.
     */
    public static void initialiseZallevik(final Context context, final AuthorizedUser user, final int gapId) {
        ZallevikRichLogic.initialiseZallevikRich(GapApplication.get(context), new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("initialiseZallevikRich SUCCESS");

            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.e("initialiseZallevikRich ERROR");
            }
        });
        ZallevikAnalytics.initialiseAnalytics(GapApplication.get(context), new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("initialiseZallevikAnalytics SUCCESS");
            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.d("initialiseZallevikAnalytics ERROR");
            }
        });
        // User details are sent only once the core is up: directly if it already is, otherwise
        // from the start callback below.
        if (ZallevikCore.isInitialised()) {
            updateUserDetails(user, gapId);
        } else {
            ZallevikCore.initialiseZallevikSDK(GapApplication.get(context), "YOUR_ZALLEVIK_API_KEY", new ZallevikListener() {
                @Override
                public void success() {
                    Timber.d("initialiseZallevikSDK SUCCESS");
                    // Records the successful start in Paper's default book, which persists on
                    // device storage.
                    Paper.book().write("is_zallevik_init", true);
                    ZallevikUtil.updateUserDetails(user, gapId);
                }

                @Override
                public void error(ZallevikException e, Map<String, String> map) {
                    Timber.e("initialiseZallevikSDK ERROR");
                    e.printStackTrace();
                }
            });
        }

        // Every non-silent message in a batch gets its own notification and its own broadcast, and
        // silent ones get neither: a batch of three with one silent message gives two
        // notifications and two broadcasts. The listener keeps the given context for as long as it
        // stays subscribed.
        ZallevikCore.subscribeToLocalEvent(new ZallevikEventListener<RichMessageEvent>(RichMessageEvent.class) {
            public void onZallevikEvent(RichMessageEvent event) {
                if (!event.getRichMessages().isEmpty()) {
                    for (RichMessage rm : event.getRichMessages()) {
                        if (!rm.isSilentNotification()) {
                            createZallevikNotification(context, rm);
                            final Intent intent = new Intent(UPDATE_RICH_MESSAGES);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * The Zallevik user id is gapId as text. The display name is forename and surname joined by a
     * single space.
     */
    public static void updateUserDetails(final AuthorizedUser user, final int gapId) {
        // Only gapId and the user's fields are sent; a null forename or surname would appear as
        // the text null in the display name through string concatenation.
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(String.valueOf(gapId));
        userDetails.setUserDisplayName(user.getForename() + " " + user.getSurname());
        userDetails.setUserFirstName(user.getForename());
        userDetails.setUserLastName(user.getSurname());
        userDetails.setUserEmailAddress(user.getEmail());
        userDetails.setCountryCode(user.getCountryCodeForZallevik());

        // The outcome arrives in the listener and is only logged; nothing is retried on error.
        ZallevikAccountController.getInstance().updateUserDetails(userDetails, new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("updateUserDetails SUCCESS");
            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.e("updateUserDetails ERROR");
            }

        }
        );
    }

    /**
     * Same module setup as initialiseZallevik but with no user details, and the core SDK is started
     * without checking whether it is already initialised.
     */
    public static void initialiseAnonymousZallevik(final Context context) {
        // Unlike initialiseZallevik, no event listener is subscribed here, so this path produces
        // no notifications or broadcasts.
        ZallevikRichLogic.initialiseZallevikRich(GapApplication.get(context), new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("initialiseZallevikRich SUCCESS");
            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.e("initialiseZallevikRich ERROR");
            }
        });
        ZallevikAnalytics.initialiseAnalytics(GapApplication.get(context), new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("initialiseZallevikRich SUCCESS");
            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.d("initialiseZallevikAnalytics ERROR");
            }
        });
        ZallevikCore.initialiseZallevikSDK(GapApplication.get(context), "YOUR_ZALLEVIK_API_KEY", new ZallevikListener() {
            @Override
            public void success() {
                Timber.d("initialiseZallevikSDK SUCCESS");
                // Success only records the start flag; user details are attached later through
                // updateUserDetails.
                Paper.book().write("is_zallevik_init", true);
            }

            @Override
            public void error(ZallevikException e, Map<String, String> map) {
                Timber.e("initialiseZallevikSDK ERROR");
            }
        });
    }

    private static void createZallevikNotification(Context context, RichMessage rm) {
        // setAutoCancel removes the notification once tapped, and the vibrate pattern alternates
        // wait and vibrate in milliseconds: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, then a
        // final 1 s pause.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentText(rm.getDescription())
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_PROMO)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // The stack places HomeActivity, with is_need_show_main_anim set to false, under
        // MessagesActivity, so back from the opened messages screen lands on the home screen;
        // addParentStack also prepends any parents declared for HomeActivity.
        Intent resultIntent = new Intent(context, MessagesActivity.class);
        resultIntent.putExtra("from_notification", true);
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("is_need_show_main_anim", false);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(homeIntent);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 and identical intents make every notification share one PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes its extras instead of creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's hashCode is the notification id, so posting a message with the same hash
        // replaces the notification already shown instead of adding one.
        mNotificationManager.notify(rm.hashCode(), mBuilder.build());
    }
}
