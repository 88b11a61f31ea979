// Stand-in for the push-messaging SDK's push receiver: a push arrives here as a broadcast. Part of
// the SDK stand-in that keeps only the members the app calls.
package net.zallevik.core.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import net.zallevik.core.ZallevikCore;
import net.zallevik.core.messaging.rich.logic.RichMessageEvent;
import net.zallevik.core.messaging.rich.logic.model.RichMessage;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;
import net.zallevik.core.messaging.rich.logic.model.RichMessagesDAO;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Turns a rich-message push into a stored RichMessage and publishes a RichMessageEvent holding it
 * to the subscribed listeners. The payload is a JSON object keyed by the RichMessage property
 * names (contextItems a JSON object, flags true/false). A push that arrives while the SDK is not
 * started for this application is dropped, as the application is not registered for push.
 */
public class ZallevikPushReceiver extends BroadcastReceiver {

    public static final String ACTION_RICH_MESSAGE = "net.zallevik.core.intent.RICH_MESSAGE";
    public static final String EXTRA_PAYLOAD = "payload";

    private static final String TAG = "ZallevikPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RICH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (!ZallevikCore.isInitialised() || ZallevikCore.getApplication() != context.getApplicationContext()) {
            Log.w(TAG, "Push dropped: the SDK is not started for this application");
            return;
        }
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        if (payload == null) {
            Log.w(TAG, "Push dropped: it has no payload");
            return;
        }
        RichMessage richMessage;
        try {
            richMessage = toRichMessage(new JSONObject(payload));
        } catch (JSONException e) {
            Log.w(TAG, "Push dropped: its payload is not a JSON object", e);
            return;
        }
        if (RichMessageDataController.getInstance().getRichMessagesDAO().saveRichMessage(richMessage) == -1) {
            Log.w(TAG, "Push dropped: the message could not be stored");
            return;
        }
        ZallevikCore.publishLocalEvent(new RichMessageEvent(Collections.singletonList(richMessage)));
    }

    private static RichMessage toRichMessage(JSONObject json) throws JSONException {
        RichMessage m = new RichMessage();
        m.setMessageType(text(json, "messageType"));
        m.setAvatarAssetId(text(json, "avatarAssetId"));
        m.setSenderDisplayName(text(json, "senderDisplayName"));
        m.setBody(text(json, "body"));
        m.setCanForward(json.optBoolean("canForward", false));
        m.setCanReply(json.optBoolean("canReply", false));
        m.setCanShare(json.optBoolean("canShare", false));
        m.setContextItems(toMap(json.optJSONObject("contextItems")));
        m.setConversationId(text(json, "conversationId"));
        m.setDescription(text(json, "description"));
        m.setExpiredBody(text(json, "expiredBody"));
        m.setExternalRef(text(json, "externalRef"));
        m.setExpiryTimeStamp(text(json, "expiryTimeStamp"));
        m.setForwardedBy(text(json, "forwardedBy"));
        m.setForwardingOverlayMessage(text(json, "forwardingOverlayMessage"));
        String internalId = text(json, "internalId");
        m.setInternalId(TextUtils.isEmpty(internalId) ? UUID.randomUUID().toString() : internalId);
        m.setMessageId(text(json, "messageId"));
        m.setMessageRead(false);
        m.setSenderAccountType(text(json, "senderAccountType"));
        m.setSenderExternalUserId(text(json, "senderExternalUserId"));
        m.setSenderInternalUserId(text(json, "senderInternalUserId"));
        m.setUrlToShare(text(json, "urlToShare"));
        m.setMsgSentTimeStamp(text(json, "msgSentTimeStamp"));
        m.setSenderMessageId(text(json, "senderMessageId"));
        m.setMessageScope(text(json, "messageScope"));
        String sentTimestamp = text(json, "sentTimestamp");
        m.setSentTimestamp(TextUtils.isEmpty(sentTimestamp)
                ? RichMessagesDAO.formatTimestamp(System.currentTimeMillis()) : sentTimestamp);
        m.setSilentNotification(json.optBoolean("silentNotification", false));
        return m;
    }

    /**
     * The string under the key, or null when it is absent or JSON null.
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static Map<String, String> toMap(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }
}
