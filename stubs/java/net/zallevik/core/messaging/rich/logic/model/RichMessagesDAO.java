// Stand-in for the push-messaging SDK's rich-message DAO; keeps only the members the app calls,
// plus saving a message and formatting a timestamp, which the SDK's push receiver uses.
package net.zallevik.core.messaging.rich.logic.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads and writes the rich messages of the store. Before the SDK is bound to an application
 * there is no store: reads give nothing (an empty list, a null cursor) and writes do nothing.
 */
public class RichMessagesDAO {

    /** How long the SDK keeps a message after it was sent: 30 days. */
    private static final long AVAILABILITY_PERIOD_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final String TABLE = RichMessageDatabaseHelper.TABLE;
    private static final String NEWEST_FIRST = "sentTimestamp DESC, _id DESC";

    private final RichMessageDataController controller;

    RichMessagesDAO(RichMessageDataController controller) {
        this.controller = controller;
    }

    /**
     * A time as the SDK writes timestamps: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC. Text in this form
     * sorts in time order.
     */
    public static String formatTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public List<RichMessage> getUnreadRichMessages() {
        List<RichMessage> messages = new ArrayList<RichMessage>();
        SQLiteDatabase db = controller.getDatabase();
        if (db == null) {
            return messages;
        }
        Cursor cursor = db.query(TABLE, null, "messageRead = ?", new String[]{"0"}, null, null, NEWEST_FIRST);
        try {
            while (cursor.moveToNext()) {
                messages.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * All messages, newest sent first. A non-null filter keeps those whose description or body
     * contains it. The caller closes the cursor.
     */
    public Cursor getRichMessagesCursorForUI(String filter) {
        SQLiteDatabase db = controller.getDatabase();
        if (db == null) {
            return null;
        }
        if (filter == null) {
            return db.query(TABLE, null, null, null, null, null, NEWEST_FIRST);
        }
        String pattern = "%" + filter.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return db.query(TABLE, null, "description LIKE ? ESCAPE '\\' OR body LIKE ? ESCAPE '\\'",
                new String[]{pattern, pattern}, null, null, NEWEST_FIRST);
    }

    public void removeRichMessage(RichMessage richMessage) {
        SQLiteDatabase db = controller.getDatabase();
        if (db == null || richMessage == null || richMessage.internalId == null) {
            return;
        }
        db.delete(TABLE, "internalId = ?", new String[]{richMessage.internalId});
    }

    /**
     * Deletes the messages sent longer ago than the availability period.
     */
    public void removeMessagesThatExceededTheAvailabilityPeriod() {
        SQLiteDatabase db = controller.getDatabase();
        if (db == null) {
            return;
        }
        String oldestKept = formatTimestamp(System.currentTimeMillis() - AVAILABILITY_PERIOD_MILLIS);
        db.delete(TABLE, "sentTimestamp < ?", new String[]{oldestKept});
    }

    public void markAsRead(String internalId) {
        SQLiteDatabase db = controller.getDatabase();
        if (db == null || internalId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("messageRead", 1);
        db.update(TABLE, values, "internalId = ?", new String[]{internalId});
    }

    /**
     * Stores the message, replacing a stored one with the same internal id. Returns its row id,
     * or -1 when it was not stored.
     */
    public long saveRichMessage(RichMessage m) {
        SQLiteDatabase db = controller.getDatabase();
        if (db == null || m.internalId == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("messageType", m.messageType);
        values.put("avatarAssetId", m.avatarAssetId);
        values.put("senderDisplayName", m.senderDisplayName);
        values.put("body", m.body);
        values.put("canForward", m.canForward ? 1 : 0);
        values.put("canReply", m.canReply ? 1 : 0);
        values.put("canShare", m.canShare ? 1 : 0);
        values.put("contextItems", m.contextItems == null ? null : new JSONObject(m.contextItems).toString());
        values.put("conversationId", m.conversationId);
        values.put("description", m.description);
        values.put("expiredBody", m.expiredBody);
        values.put("externalRef", m.externalRef);
        values.put("expiryTimeStamp", m.expiryTimeStamp);
        values.put("forwardedBy", m.forwardedBy);
        values.put("forwardingOverlayMessage", m.forwardingOverlayMessage);
        values.put("internalId", m.internalId);
        values.put("messageId", m.messageId);
        values.put("messageRead", m.messageRead ? 1 : 0);
        values.put("senderAccountType", m.senderAccountType);
        values.put("senderExternalUserId", m.senderExternalUserId);
        values.put("senderInternalUserId", m.senderInternalUserId);
        values.put("urlToShare", m.urlToShare);
        values.put("msgSentTimeStamp", m.msgSentTimeStamp);
        values.put("senderMessageId", m.senderMessageId);
        values.put("messageScope", m.messageScope);
        values.put("sentTimestamp", m.sentTimestamp);
        values.put("silentNotification", m.silentNotification ? 1 : 0);
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static RichMessage fromCursor(Cursor c) {
        RichMessage m = new RichMessage();
        m.messageType = string(c, "messageType");
        m.avatarAssetId = string(c, "avatarAssetId");
        m.senderDisplayName = string(c, "senderDisplayName");
        m.body = string(c, "body");
        m.canForward = flag(c, "canForward");
        m.canReply = flag(c, "canReply");
        m.canShare = flag(c, "canShare");
        m.contextItems = toMap(string(c, "contextItems"));
        m.conversationId = string(c, "conversationId");
        m.description = string(c, "description");
        m.expiredBody = string(c, "expiredBody");
        m.externalRef = string(c, "externalRef");
        m.expiryTimeStamp = string(c, "expiryTimeStamp");
        m.forwardedBy = string(c, "forwardedBy");
        m.forwardingOverlayMessage = string(c, "forwardingOverlayMessage");
        m.internalId = string(c, "internalId");
        m.messageId = string(c, "messageId");
        m.messageRead = flag(c, "messageRead");
        m.senderAccountType = string(c, "senderAccountType");
        m.senderExternalUserId = string(c, "senderExternalUserId");
        m.senderInternalUserId = string(c, "senderInternalUserId");
        m.urlToShare = string(c, "urlToShare");
        m.msgSentTimeStamp = string(c, "msgSentTimeStamp");
        m.senderMessageId = string(c, "senderMessageId");
        m.messageScope = string(c, "messageScope");
        m.sentTimestamp = string(c, "sentTimestamp");
        m.silentNotification = flag(c, "silentNotification");
        return m;
    }

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static boolean flag(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column)) > 0;
    }

    /**
     * A stored JSON object string back to a map; null when there is none or it is malformed.
     */
    private static Map<String, String> toMap(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
