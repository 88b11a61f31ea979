// Stand-in for the push-messaging SDK's Notification base class; keeps only the members the app's
// SDK files use (the subclass constructor and the type bound).
package net.zallevik.core;

/**
 * Base of the notifications the SDK hands to its listeners.
 */
public class Notification {
    private final String baseNotificationType;
    private final String id;

    public Notification(String baseNotificationType, String id) {
        this.baseNotificationType = baseNotificationType;
        this.id = id;
    }
}
