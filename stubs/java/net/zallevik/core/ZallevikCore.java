// Stand-in for the push-messaging SDK's core entry point; keeps only the members the app calls,
// plus the two the SDK's own classes use (binding to the application and publishing local events).
package net.zallevik.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.zallevik.core.events.ZallevikEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the SDK and carries its local events.
 *
 * The SDK's state belongs to one Application instance. When an initialise call brings another
 * Application, that is a new process: the started flag and the listeners start afresh (and the
 * rich-message store reopens for it, see RichMessageDataController).
 */
public final class ZallevikCore {

    private static final List<ZallevikEventListener<?>> sListeners =
            new CopyOnWriteArrayList<ZallevikEventListener<?>>();
    private static Application sApplication;
    private static boolean sStarted;

    private ZallevikCore() {
    }

    public static synchronized boolean isInitialised() {
        return sStarted;
    }

    /**
     * Marks the SDK started for the application and reports success. Reports an error when the
     * application or the API key is missing.
     */
    public static void initialiseZallevikSDK(Application application, String apiKey, ZallevikListener listener) {
        if (application == null || TextUtils.isEmpty(apiKey)) {
            listener.error(new ZallevikException("An application and an API key are needed"), null);
            return;
        }
        synchronized (ZallevikCore.class) {
            attachApplication(application);
            sStarted = true;
        }
        listener.success();
    }

    public static <T> void subscribeToLocalEvent(ZallevikEventListener<T> listener) {
        sListeners.add(listener);
    }

    /**
     * For the SDK's own classes: binds the SDK to the application. Another application than the
     * one held starts the state afresh.
     */
    public static synchronized void attachApplication(Application application) {
        if (sApplication != null && sApplication != application) {
            sStarted = false;
            sListeners.clear();
        }
        sApplication = application;
    }

    /**
     * For the SDK's own classes: the application the SDK is bound to, or null before any
     * initialise call.
     */
    public static synchronized Application getApplication() {
        return sApplication;
    }

    /**
     * For the SDK's own classes: hands the event to every subscribed listener whose event class
     * matches it, on the main thread (at once when called on it).
     */
    public static void publishLocalEvent(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static void deliver(Object event) {
        for (ZallevikEventListener<?> listener : sListeners) {
            deliverTo(listener, event);
        }
    }

    private static <T> void deliverTo(ZallevikEventListener<T> listener, Object event) {
        Class<T> eventType = listener.getEventType();
        if (eventType.isInstance(event)) {
            listener.onZallevikEvent(eventType.cast(event));
        }
    }
}
