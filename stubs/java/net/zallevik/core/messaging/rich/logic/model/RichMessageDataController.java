// Stand-in for the push-messaging SDK's rich-message data controller; keeps only the members the
// app calls, plus opening the store, which the SDK's rich module does.
package net.zallevik.core.messaging.rich.logic.model;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import net.zallevik.core.ZallevikCore;

/**
 * Holds the rich-message store of the application the SDK is bound to. When the SDK is bound to
 * another application (a new process), the old store is closed and the new one opened.
 */
public class RichMessageDataController {

    private static final RichMessageDataController INSTANCE = new RichMessageDataController();

    private final RichMessagesDAO richMessagesDAO = new RichMessagesDAO(this);
    private Application application;
    private RichMessageDatabaseHelper helper;

    private RichMessageDataController() {
    }

    public static RichMessageDataController getInstance() {
        return INSTANCE;
    }

    public RichMessagesDAO getRichMessagesDAO() {
        return richMessagesDAO;
    }

    /**
     * For the SDK's own classes: opens (creating when needed) the store of the application.
     */
    public synchronized void open(Application application) {
        bind(application);
        helper.getWritableDatabase();
    }

    /**
     * The store of the application the SDK is bound to, or null while it is bound to none.
     */
    synchronized SQLiteDatabase getDatabase() {
        Application current = ZallevikCore.getApplication();
        if (current == null) {
            return null;
        }
        bind(current);
        return helper.getWritableDatabase();
    }

    private void bind(Application application) {
        if (helper != null && this.application == application) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        this.application = application;
        helper = new RichMessageDatabaseHelper(application);
    }
}
