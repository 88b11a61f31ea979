package net.zallevik.core;

import net.zallevik.core.network.AcknowledgementDetail;
import net.zallevik.core.network.ClientNotification;

import org.json.JSONObject;

/**
 * A class that represents Outbound Notifications.
 *
 */

public class OutboundNotification extends Notification {
    private final AcknowledgementDetail acknowledgementDetail;
    private final JSONObject jsonData;

    /**
     * A constructor for an Outbound Notification created from a client notification.
     *
     * @param clientNotification base ClientNotification
     */
    public OutboundNotification(ClientNotification clientNotification) {
        // The superclass receives the base notification type and id. All fields are final and are
        // assigned once, from the client notification.
        super(clientNotification.getBaseNotificationType(), clientNotification.getId());
        this.acknowledgementDetail = clientNotification.getAcknowledgementDetail();
        this.jsonData = clientNotification.getJson();
    }


    /**
     * Get acknowledgement detail.
     *
     * @return acknowledgementDetail
     */
    public AcknowledgementDetail getAcknowledgementDetail() {
        return acknowledgementDetail;
    }

    /**
     * Get JSON data.
     *
     * @return jsonData
     */
    public JSONObject getJsonData() {
        return jsonData;
    }
}
