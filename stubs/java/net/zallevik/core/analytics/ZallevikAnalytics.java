// Stand-in for the push-messaging SDK's analytics module; keeps only the member the app calls.
package net.zallevik.core.analytics;

import android.app.Application;

import net.zallevik.core.ZallevikCore;
import net.zallevik.core.ZallevikException;
import net.zallevik.core.ZallevikListener;

/**
 * The analytics module. Starting it binds the SDK to the application.
 */
public final class ZallevikAnalytics {

    private ZallevikAnalytics() {
    }

    public static void initialiseAnalytics(Application application, ZallevikListener listener) {
        if (application == null) {
            listener.error(new ZallevikException("An application is needed"), null);
            return;
        }
        ZallevikCore.attachApplication(application);
        listener.success();
    }
}
