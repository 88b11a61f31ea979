// Stand-in for the push-messaging SDK's local event listener; keeps only the members the app
// calls, plus the event type the SDK matches events against.
package net.zallevik.core.events;

/**
 * Receives the local events of one class that the SDK publishes, on the main thread.
 */
public abstract class ZallevikEventListener<T> {
    private final Class<T> eventType;

    public ZallevikEventListener(Class<T> eventType) {
        this.eventType = eventType;
    }

    /**
     * The class of the events this listener receives.
     */
    public Class<T> getEventType() {
        return eventType;
    }

    public abstract void onZallevikEvent(T event);
}
