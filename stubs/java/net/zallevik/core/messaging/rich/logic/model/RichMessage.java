// Stand-in for the push-messaging SDK's RichMessage; keeps only the members the app calls (the 27
// setters, the getters read by the app, and equality on the internal id).
package net.zallevik.core.messaging.rich.logic.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A rich message from the push service. It is Serializable so that it can travel as an Intent
 * extra. The fields, read directly by RichMessagesDAO, carry the names of the store's columns.
 * Two messages are equal when their internal ids are.
 */
public class RichMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    String messageType;
    String avatarAssetId;
    String senderDisplayName;
    String body;
    boolean canForward;
    boolean canReply;
    boolean canShare;
    Map<String, String> contextItems;
    String conversationId;
    String description;
    String expiredBody;
    String externalRef;
    String expiryTimeStamp;
    String forwardedBy;
    String forwardingOverlayMessage;
    String internalId;
    String messageId;
    boolean messageRead;
    String senderAccountType;
    String senderExternalUserId;
    String senderInternalUserId;
    String urlToShare;
    String msgSentTimeStamp;
    String senderMessageId;
    String messageScope;
    String sentTimestamp;
    boolean silentNotification;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setAvatarAssetId(String avatarAssetId) {
        this.avatarAssetId = avatarAssetId;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /**
     * Kept as a HashMap copy, so the message stays Serializable whatever map it is given.
     */
    public void setContextItems(Map<String, String> contextItems) {
        this.contextItems = contextItems == null ? null : new HashMap<String, String>(contextItems);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiredBody(String expiredBody) {
        this.expiredBody = expiredBody;
    }

    public void setExternalRef(String externalRef) {
        this.externalRef = externalRef;
    }

    public void setExpiryTimeStamp(String expiryTimeStamp) {
        this.expiryTimeStamp = expiryTimeStamp;
    }

    public void setForwardedBy(String forwardedBy) {
        this.forwardedBy = forwardedBy;
    }

    public void setForwardingOverlayMessage(String forwardingOverlayMessage) {
        this.forwardingOverlayMessage = forwardingOverlayMessage;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageRead(boolean messageRead) {
        this.messageRead = messageRead;
    }

    public void setSenderAccountType(String senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public void setSenderExternalUserId(String senderExternalUserId) {
        this.senderExternalUserId = senderExternalUserId;
    }

    public void setSenderInternalUserId(String senderInternalUserId) {
        this.senderInternalUserId = senderInternalUserId;
    }

    public void setUrlToShare(String urlToShare) {
        this.urlToShare = urlToShare;
    }

    public void setMsgSentTimeStamp(String msgSentTimeStamp) {
        this.msgSentTimeStamp = msgSentTimeStamp;
    }

    public void setSenderMessageId(String senderMessageId) {
        this.senderMessageId = senderMessageId;
    }

    public void setMessageScope(String messageScope) {
        this.messageScope = messageScope;
    }

    public void setSentTimestamp(String sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    public void setSilentNotification(boolean silentNotification) {
        this.silentNotification = silentNotification;
    }

    public String getAvatarAssetId() {
        return avatarAssetId;
    }

    public String getBody() {
        return body;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryTimeStamp() {
        return expiryTimeStamp;
    }

    public String getInternalId() {
        return internalId;
    }

    public boolean isMessageRead() {
        return messageRead;
    }

    public boolean isSilentNotification() {
        return silentNotification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RichMessage)) {
            return false;
        }
        String otherId = ((RichMessage) o).internalId;
        return internalId == null ? otherId == null : internalId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return internalId == null ? 0 : internalId.hashCode();
    }
}
