/*
 * Opens st_downloads.db at version 1 and creates the records table the first time it is opened.
 * onUpgrade does nothing, so the schema comes only from onCreate.
 */
package com.welnefen.ads.internals.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records database: one table, records, as RecordStore reads it.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "st_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id; the init, pre and current state columns each have a matching time
        // column.
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, click_id TEXT, download_id INTEGER,"
                + " pkg TEXT, act_url TEXT, init_state INTEGER, init_time INTEGER, pre_state INTEGER, pre_time INTEGER,"
                + " current_state INTEGER, current_time INTEGER, download_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
