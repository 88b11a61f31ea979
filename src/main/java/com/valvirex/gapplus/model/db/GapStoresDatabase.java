/*
 * Keeps a table of stores in an SQLite database shipped as an app asset, reads the rows not marked
 * closed into Store objects, and replaces the whole table from a supplied list. Both the
 * constructor and updateStores write the current getStoreList result into the Paper book under the
 * key "local_stores", so that cached copy is refreshed after each of those calls. updateStores
 * runs in a fixed order: it deletes every row, inserts the new ones, and closes the writable
 * handle before reading the rows back for the cache.
 */
package com.valvirex.gapplus.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteAssetHelper opens the prebuilt database file named below from the app's assets instead of
 * creating the schema in code, so the column constants here must match that file's schema exactly.
 */
public class GapStoresDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "gap.db";
    /**
     * Passed both to the helper and to setForcedUpgrade, so a device holding an older version gets
     * the asset copy again in place of running upgrade steps, and rows written by updateStores are
     * then replaced.
     */
    private static final int DATABASE_VERSION = 239;

    private static final String TABLE_NAME = "stores";

    /**
     * This column and CLOSED_ON_SUNDAY have no "RS_" prefix, unlike the others; the names are used
     * as they appear in the table.
     */
    private static final String STORE_CODE = "StoreCode";

    private static final String NAME = "RS_StoreName";
    private static final String ADDRESS = "RS_Address";
    private static final String TELEPHONE_NUMBER = "RS_TelephoneNumber";
    private static final String GAP = "RS_Gap";
    private static final String BABY_GAP = "RS_BabyGap";
    private static final String GAP_KIDS = "RS_GapKids";
    private static final String LATITUDE = "RS_Latitude";
    private static final String LONGITUDE = "RS_Longitude";
    private static final String MONDAY_OPEN = "RS_MondayOpeningTime";
    private static final String TUESDAY_OPEN = "RS_TuesdayOpeningTime";
    private static final String WEDNESDAY_OPEN = "RS_WednesdayOpeningTime";
    private static final String THURSDAY_OPEN = "RS_ThursdayOpeningTime";
    private static final String FRIDAY_OPEN = "RS_FridayOpeningTime";
    private static final String SATURDAY_OPEN = "RS_SaturdayOpeningTime";
    private static final String SUNDAY_OPEN = "RS_SundayOpeningTime";
    private static final String MONDAY_CLOSE = "RS_MondayClosingTime";
    private static final String TUESDAY_CLOSE = "RS_TuesdayClosingTime";
    private static final String WEDNESDAY_CLOSE = "RS_WednesdayClosingTime";
    private static final String THURSDAY_CLOSE = "RS_ThursdayClosingTime";
    private static final String FRIDAY_CLOSE = "RS_FridayClosingTime";
    private static final String SATURDAY_CLOSE = "RS_SaturdayClosingTime";
    private static final String SUNDAY_CLOSE = "RS_SundayClosingTime";
    private static final String STORE_COUNTRY_CODE = "RS_STDCC_CountryCode";
    private static final String POSTCODE = "RS_PostCode";
    private static final String CITY = "RS_City";
    private static final String CLOSED_ON_SUNDAY = "ClosedOnSunday";
    /**
     * Held as text. getStoreList keeps only rows whose value equals the string 'false', so null or
     * any other spelling leaves a store out of the list and out of the cache.
     */
    private static final String CLOSED = "RS_Closed";

    public GapStoresDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Must run before the first database open, which happens in getStoreList on the next line;
        // once the database is open the forced-upgrade setting has no effect.
        setForcedUpgrade(DATABASE_VERSION);
        // Each construction does a full synchronous read and overwrites the cached list, so
        // creating this object on the main thread performs disk I/O there.
        Paper.book().write("local_stores", getStoreList());
    }

    public List<Store> getStoreList() {
        List<Store> storeList = new ArrayList<>();

        // Built only from constants, so no selection arguments are passed to rawQuery.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + CLOSED +"='false'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // On an empty result moveToFirst returns false and the method returns an empty list, not
        // null.
        if (c.moveToFirst()) {
            do {
                storeList.add(buildStore(c));
            } while (c.moveToNext());
        }
        c.close();

        // Closing here means each call opens a fresh connection; updateStores relies on this
        // because it closes its own handle before calling back in.
        db.close();

        return storeList;
    }

    /**
     * The delete and the inserts run without an explicit transaction, so each statement commits on
     * its own. An empty list leaves the table, and then the cached list, empty.
     */
    public void updateStores(List<Store> storeList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing first makes this a full replacement, so stores missing from storeList are
        // dropped rather than kept.
        clearStores(db);
        for (Store store : storeList) {
            insertStore(db, store);
        }
        db.close();
        // Re-reads through the closed-filter query, so the cache holds only the newly inserted
        // stores whose closed value is 'false', not the whole storeList passed in.
        Paper.book().write("local_stores", getStoreList());
    }

    /**
     * Uses the caller's handle and does not close it; the caller owns the transaction and the
     * close. A getter that returns null stores SQL NULL, which buildStore later skips.
     */
    public void insertStore(SQLiteDatabase db, Store store) {
        ContentValues values = new ContentValues();
        values.put(STORE_CODE, store.getStoreCode());
        values.put(NAME, store.getName());
        values.put(ADDRESS, store.getAddress());
        values.put(TELEPHONE_NUMBER, store.getTelephoneNumber());
        values.put(BABY_GAP, store.getBabyGap());
        values.put(GAP, store.getGap());
        values.put(GAP_KIDS, store.getGapKids());
        values.put(LATITUDE, store.getLatitude());
        values.put(LONGITUDE, store.getLongitude());
        values.put(MONDAY_OPEN, store.getMondayOpen());
        values.put(TUESDAY_OPEN, store.getTuesdayOpen());
        values.put(WEDNESDAY_OPEN, store.getWednesdayOpen());
        values.put(THURSDAY_OPEN, store.getThursdayOpen());
        values.put(FRIDAY_OPEN, store.getFridayOpen());
        values.put(SATURDAY_OPEN, store.getSaturdayOpen());
        values.put(SUNDAY_OPEN, store.getSundayOpen());
        values.put(MONDAY_CLOSE, store.getMondayClose());
        values.put(TUESDAY_CLOSE, store.getTuesdayClose());
        values.put(WEDNESDAY_CLOSE, store.getWednesdayClose());
        values.put(THURSDAY_CLOSE, store.getThursdayClose());
        values.put(FRIDAY_CLOSE, store.getFridayClose());
        values.put(SATURDAY_CLOSE, store.getSaturdayClose());
        values.put(SUNDAY_CLOSE, store.getSundayClose());
        values.put(STORE_COUNTRY_CODE, store.getCountryCode());
        values.put(POSTCODE, store.getPostcode());
        values.put(CITY, store.getCity());
        values.put(CLOSED_ON_SUNDAY, store.getClosedOnSunday());
        values.put(CLOSED, store.getClosed());

        // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, and
        // that result is ignored, so the log line below prints even when nothing was inserted.
        db.insert(TABLE_NAME, null, values);
        Log.d("TEST", String.format("Inserted store with name = %s", store.getName()));
    }

    public void clearStores(SQLiteDatabase db) {
        // A null where clause deletes every row, and the count returned is the number removed.
        int deletedRows = db.delete(TABLE_NAME, null, null);
        Log.d("TEST", String.format("Deleted %d rows", deletedRows));
    }

    /**
     * Reads each field by column name, so it works with any column order from SELECT *. Every
     * named column must exist in the result, because the index from getColumnIndex goes straight
     * to isNull. A NULL column leaves the Store field at whatever value new Store() gives it.
     */
    private Store buildStore(Cursor cursor) {
        Store store = new Store();

        int columnIdx = cursor.getColumnIndex(STORE_CODE);
        if (!cursor.isNull(columnIdx)) {
            store.setStoreCode(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(NAME);
        if (!cursor.isNull(columnIdx)) {
            store.setName(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(ADDRESS);
        if (!cursor.isNull(columnIdx)) {
            store.setAddress(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(TELEPHONE_NUMBER);
        if (!cursor.isNull(columnIdx)) {
            store.setTelephoneNumber(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(BABY_GAP);
        if (!cursor.isNull(columnIdx)) {
            store.setBabyGap(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(GAP);
        if (!cursor.isNull(columnIdx)) {
            store.setGap(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(GAP_KIDS);
        if (!cursor.isNull(columnIdx)) {
            store.setGapKids(cursor.getString(columnIdx));
        }

        // Coordinates are read as doubles; SQLite converts a stored numeric string such as "51.5"
        // to 51.5, while non-numeric text yields 0.0.
        columnIdx = cursor.getColumnIndex(LATITUDE);
        if (!cursor.isNull(columnIdx)) {
            store.setLatitude(cursor.getDouble(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(LONGITUDE);
        if (!cursor.isNull(columnIdx)) {
            store.setLongitude(cursor.getDouble(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(MONDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setMondayOpen(cursor.getString(columnIdx));
        }

        // Weekday fields are read in a different order from insertStore, which is harmless because
        // each lookup goes by name.
        columnIdx = cursor.getColumnIndex(THURSDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setThursdayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(TUESDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setTuesdayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(WEDNESDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setWednesdayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(SATURDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setSaturdayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(SUNDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setSundayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(FRIDAY_OPEN);
        if (!cursor.isNull(columnIdx)) {
            store.setFridayOpen(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(MONDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setMondayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(THURSDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setThursdayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(TUESDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setTuesdayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(WEDNESDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setWednesdayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(SATURDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setSaturdayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(SUNDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setSundayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(FRIDAY_CLOSE);
        if (!cursor.isNull(columnIdx)) {
            store.setFridayClose(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(STORE_COUNTRY_CODE);
        if (!cursor.isNull(columnIdx)) {
            store.setCountryCode(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(POSTCODE);
        if (!cursor.isNull(columnIdx)) {
            store.setPostcode(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(CITY);
        if (!cursor.isNull(columnIdx)) {
            store.setCity(cursor.getString(columnIdx));
        }

        // Read as a string, like CLOSED, so its meaning depends on the text stored in the row
        // rather than on a boolean column type.
        columnIdx = cursor.getColumnIndex(CLOSED_ON_SUNDAY);
        if (!cursor.isNull(columnIdx)) {
            store.setClosedOnSunday(cursor.getString(columnIdx));
        }

        columnIdx = cursor.getColumnIndex(CLOSED);
        if (!cursor.isNull(columnIdx)) {
            store.setClosed(cursor.getString(columnIdx));
        }

        // Returned without checking any field, so a row with every column NULL still becomes a
        // Store in the list.
        return store;
    }
}
