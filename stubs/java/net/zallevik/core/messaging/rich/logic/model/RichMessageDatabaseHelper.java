// Stand-in for the push-messaging SDK's rich-message database; keeps only what the DAO calls
// the app makes need (one table).
package net.zallevik.core.messaging.rich.logic.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite store of rich messages: one table whose columns are the RichMessage property names,
 * plus _id. Flags are INTEGER 0/1 and contextItems is a JSON object string.
 */
class RichMessageDatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "zallevik_rich.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE = "rich_messages";

    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "messageType TEXT, "
            + "avatarAssetId TEXT, "
            + "senderDisplayName TEXT, "
            + "body TEXT, "
            + "canForward INTEGER NOT NULL DEFAULT 0, "
            + "canReply INTEGER NOT NULL DEFAULT 0, "
            + "canShare INTEGER NOT NULL DEFAULT 0, "
            + "contextItems TEXT, "
            + "conversationId TEXT, "
            + "description TEXT, "
            + "expiredBody TEXT, "
            + "externalRef TEXT, "
            + "expiryTimeStamp TEXT, "
            + "forwardedBy TEXT, "
            + "forwardingOverlayMessage TEXT, "
            + "internalId TEXT NOT NULL UNIQUE, "
            + "messageId TEXT, "
            + "messageRead INTEGER NOT NULL DEFAULT 0, "
            + "senderAccountType TEXT, "
            + "senderExternalUserId TEXT, "
            + "senderInternalUserId TEXT, "
            + "urlToShare TEXT, "
            + "msgSentTimeStamp TEXT, "
            + "senderMessageId TEXT, "
            + "messageScope TEXT, "
            + "sentTimestamp TEXT, "
            + "silentNotification INTEGER NOT NULL DEFAULT 0)";

    RichMessageDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Messages are a cache of what the push service sent, so a new schema starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
