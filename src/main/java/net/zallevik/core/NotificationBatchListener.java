package net.zallevik.core;

import java.util.List;

/**
 * Listener receiving notifications in batches.
 *
 */
public interface NotificationBatchListener<T extends Notification> extends NotificationListener<T> {

    /**
     * @see #onNotification(Notification)
     */
    void onNotification(List<T> notifications);
}
