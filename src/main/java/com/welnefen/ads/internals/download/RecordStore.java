/*
 * Persists download records in a SQLite table named records and finds them by id, download id,
 * package, download URL or a state mask. setContextService opens the writable database and must
 * run first. Every lookup goes through query, which binds its values as strings, caches the
 * cursor's column indices in fields and turns each row into a DownloadRecord. updateState keeps
 * one step of history by moving the current state and time into the pre columns.
 */
package com.welnefen.ads.internals.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.utils.IoUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class RecordStore implements AdListener {
    private int clickIdColumn;
    private int currentStateColumn;
    private SQLiteDatabase database;
    private int currentTimeColumn;
    private int actUrlColumn;
    private int downloadIdColumn;
    private int pkgColumn;
    private int initStateColumn;
    private int preStateColumn;
    private int initTimeColumn;
    private int downloadUrlColumn;
    private int preTimeColumn;
    private int idColumn;

    /**
     * Indices are looked up by name from each new cursor, so readRecord depends on this running
     * first for the same cursor.
     */
    private void bindColumns(Cursor cursor) {
        idColumn = cursor.getColumnIndex("id");
        clickIdColumn = cursor.getColumnIndex("click_id");
        downloadIdColumn = cursor.getColumnIndex("download_id");
        pkgColumn = cursor.getColumnIndex("pkg");
        actUrlColumn = cursor.getColumnIndex("act_url");
        initStateColumn = cursor.getColumnIndex("init_state");
        initTimeColumn = cursor.getColumnIndex("init_time");
        preStateColumn = cursor.getColumnIndex("pre_state");
        preTimeColumn = cursor.getColumnIndex("pre_time");
        currentStateColumn = cursor.getColumnIndex("current_state");
        currentTimeColumn = cursor.getColumnIndex("current_time");
        downloadUrlColumn = cursor.getColumnIndex("download_url");
    }

    private synchronized DownloadRecord findById(int id) {
        List records = query("id=?", id);
        // Returns the first matching row, or null when no row has that id.
        return records.size() > 0 ? (DownloadRecord) records.get(0) : null;
    }

    private DownloadRecord readRecord(Cursor cursor) {
        DownloadRecord item = new DownloadRecord();
        item.id = cursor.getInt(idColumn);
        item.clickId = cursor.getString(clickIdColumn);
        item.initState = cursor.getInt(initStateColumn);
        item.pkg = cursor.getString(pkgColumn);
        item.actUrl = cursor.getString(actUrlColumn);
        item.initTime = cursor.getLong(initTimeColumn);
        item.currentState = cursor.getInt(currentStateColumn);
        item.currentTime = cursor.getLong(currentTimeColumn);
        item.downloadUrl = cursor.getString(downloadUrlColumn);
        item.preState = cursor.getInt(preStateColumn);
        item.preTime = cursor.getLong(preTimeColumn);
        // A null download_id column leaves downloadId null instead of reading it as 0.
        if (!cursor.isNull(downloadIdColumn)) {
            item.downloadId = cursor.getLong(downloadIdColumn);
        }
        return item;
    }

    // Records whose current state bits are all contained in the given mask.
    public synchronized List findByCurrentState(long state) {
        // A row matches when ANDing its state with the mask gives the state back. Mask 6 matches
        // state 2 (2&6=2) but not state 8 (8&6=0), and state 0 matches any mask.
        return query("current_state&?=current_state", state);
    }

    /**
     * Each shown caller passes exactly one value and is synchronized, which keeps the shared
     * column fields consistent while a cursor is read. Values become strings through toString, so
     * a download id 42 is bound as "42".
     */
    protected List query(String where, Object... cond) {
        if (cond.length == 0) {
            cond = null;
        }
        assert cond != null;
        String[] condition = new String[cond.length];
        for (int i = 0; i < condition.length; i++) {
            condition[i] = cond[i].toString();
        }
        Cursor cursor = database.query("records", null, where, condition, null, null, null);
        try {
            bindColumns(cursor);
            List items = new ArrayList();
            while (cursor.moveToNext()) {
                items.add(readRecord(cursor));
            }
            return items;
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            IoUtils.close(cursor);
        }
    }

    public synchronized void updateState(int id, long state) {
        // An unknown id changes nothing. Otherwise a row at state 2 since time T that is updated
        // to 4 ends with pre_state 2, pre_time T, current_state 4 and current_time now.
        DownloadRecord item = findById(id);
        if (item != null) {
            ContentValues values = new ContentValues();
            values.put("current_state", state);
            values.put("current_time", System.currentTimeMillis());
            values.put("pre_state", item.currentState);
            values.put("pre_time", item.currentTime);
            database.update("records", values, "id=?", new String[]{"" + id});
        }
    }

    public synchronized DownloadRecord findByDownloadId(long downloadId) {
        List items = query("download_id=?", downloadId);
        return items.size() == 0 ? null : (DownloadRecord) items.get(0);
    }

    public synchronized List findByPkg(String pkg) {
        return query("pkg=?", pkg);
    }

    public synchronized List findByDownloadUrl(String downloadUrl) {
        return query("download_url=?", downloadUrl);
    }

    public synchronized void deleteById(int id) {
        database.delete("records", "id=?", new String[]{"" + id});
    }

    /**
     * The item's id, currentState and currentTime are not written. The database assigns the id,
     * which is returned cast to int, and the init and current columns both start from initState at
     * the same timestamp. insertOrThrow throws rather than returning -1 when the insert fails.
     */
    public synchronized int insert(DownloadRecord item) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("click_id", item.clickId);
        values.put("act_url", item.actUrl);
        values.put("init_state", item.initState);
        values.put("init_time", now);
        values.put("current_state", item.initState);
        values.put("current_time", now);
        values.put("pre_state", item.preState);
        values.put("pre_time", item.preTime);
        values.put("download_id", item.downloadId);
        values.put("pkg", item.pkg);
        values.put("download_url", item.downloadUrl);
        return (int) database.insertOrThrow("records", null, values);
    }

    @Override
    public void setContextService(HostContext service) {
        database = new DatabaseHelper(service.getContext()).getWritableDatabase();
    }
}
