package net.zallevik.core;

import java.util.Set;

/**
 * Binds notification types to the listener receiving them.
 *
 */
public class Subscription<T extends Notification> {
    /**
     * Exactly one of notificationType and notificationTypes is set, and exactly one of the two
     * listeners. Consumers must check each pair for null.
     */
    private final String notificationType;
    private final Set<String> notificationTypes;

    private final NotificationListener<T> notificationListener;
    private final NotificationBatchListener<T> notificationBatchListener;

    /**
     * Create a new subscription object for a notification listener.
     *
     * @param notificationType     - the notification type for which the listener will receive callbacks
     * @param notificationListener - the listener that will receive callbacks {@link NotificationListener#onNotification(Notification)}
     */
    @Deprecated
    public Subscription(String notificationType, NotificationListener<T> notificationListener) {
        // Deprecated single-listener form. The batch listener stays null.
        this.notificationType = notificationType;
        this.notificationTypes = null;
        this.notificationListener = notificationListener;
        this.notificationBatchListener = null;
    }

    /**
     * Create a new subscription object for a notification batch listener.
     *
     * @param notificationType          - the notification type for which the listener will receive callbacks
     * @param notificationBatchListener - the listener that will receive callbacks {@link NotificationBatchListener#onNotification(java.util.List)}
     */
    public Subscription(String notificationType, NotificationBatchListener<T> notificationBatchListener) {
        // A NotificationBatchListener also fits the deprecated constructor, but Java overload
        // resolution picks this more specific one.
        this.notificationType = notificationType;
        this.notificationTypes = null;
        this.notificationBatchListener = notificationBatchListener;
        this.notificationListener = null;
    }

    /**
     * Create a new subscription object for a notification batch listener and several notification types.
     *
     * @param notificationTypes             the particular notification types we are subscribing to.
     * @param notificationBatchListener     The listener that will be called on new messages matching the desired types.
     *                                      See {@link NotificationBatchListener#onNotification(java.util.List)}
     */
    public Subscription(Set<String> notificationTypes, NotificationBatchListener<T> notificationBatchListener) {
        // With a set of types, getNotificationType() returns null, so callers must use
        // getNotificationTypes().
        this.notificationTypes = notificationTypes;
        this.notificationType = null;
        this.notificationBatchListener = notificationBatchListener;
        this.notificationListener = null;
    }

    /**
     * Get notification type.
     *
     * @return notificationType
     */
    public String getNotificationType() { return notificationType; }

    /**
     * Get notification listener.
     *
     * @return notificationListener
     */
    @Deprecated
    public NotificationListener<T> getNotificationListener() {
        return notificationListener;
    }

    /**
     * Get notification listener handling multiple notifications.
     *
     * @return notificationBatchListener
     */
    public NotificationBatchListener<T> getNotificationBatchListener() {
        return notificationBatchListener;
    }

    /**
     * Get particular notification types.
     *
     * @return notificationTypes
     */
    public Set<String> getNotificationTypes() {
        // Null unless the set constructor was used.
        return notificationTypes;
    }
}
