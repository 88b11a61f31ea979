// Stand-in for the push-messaging SDK's rich-message module; keeps only the member the app calls.
package net.zallevik.core.messaging.rich.logic;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import net.zallevik.core.ZallevikCore;
import net.zallevik.core.ZallevikException;
import net.zallevik.core.ZallevikListener;
import net.zallevik.core.messaging.rich.logic.model.RichMessageDataController;

/**
 * The rich-message module. Starting it binds the SDK to the application and opens that
 * application's rich-message store.
 */
public final class ZallevikRichLogic {

    private ZallevikRichLogic() {
    }

    public static void initialiseZallevikRich(Application application, ZallevikListener listener) {
        if (application == null) {
            listener.error(new ZallevikException("An application is needed"), null);
            return;
        }
        ZallevikCore.attachApplication(application);
        try {
            RichMessageDataController.getInstance().open(application);
        } catch (SQLiteException e) {
            listener.error(new ZallevikException(e), null);
            return;
        }
        listener.success();
    }
}
