// Stand-in for the push-messaging SDK's ClientNotification; keeps only the members that
// OutboundNotification calls.
package net.zallevik.core.network;

import org.json.JSONObject;

/**
 * A notification as the SDK receives it from its server.
 */
public class ClientNotification {
    private final String baseNotificationType;
    private final String id;
    private final AcknowledgementDetail acknowledgementDetail;
    private final JSONObject json;

    public ClientNotification(String baseNotificationType, String id,
                              AcknowledgementDetail acknowledgementDetail, JSONObject json) {
        this.baseNotificationType = baseNotificationType;
        this.id = id;
        this.acknowledgementDetail = acknowledgementDetail;
        this.json = json;
    }

    public String getBaseNotificationType() {
        return baseNotificationType;
    }

    public String getId() {
        return id;
    }

    public AcknowledgementDetail getAcknowledgementDetail() {
        return acknowledgementDetail;
    }

    public JSONObject getJson() {
        return json;
    }
}
