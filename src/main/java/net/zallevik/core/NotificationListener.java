package net.zallevik.core;

/**
 * Deprecated. Please use {@link NotificationBatchListener} instead.
 */
@Deprecated
public interface NotificationListener<T extends Notification> {

    /**
     * Called when a configured notification type is received.
     * @param notification object notification instance
     */
    @Deprecated
    void onNotification(T notification);
}
