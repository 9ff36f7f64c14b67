/*
 * Stores records for later upload in SQLite through a shared CacheDatabase. Each record is
 * encoded, tagged with a type and account id, and held in a synchronized in-memory list until
 * flush moves the list into the agenda table in one transaction. The load methods read rows back
 * by type in insertion order and decode each into its model class. Reports that failed to upload
 * sit in the history table, loaded by row id and deleted one at a time. init must run before flush
 * or any call that needs the helper.
 */
package com.dataeye.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.codec.CodecUtil;
import com.dataeye.codec.DataReader;
import com.dataeye.codec.Encodable;
import com.dataeye.model.AccountRecord;
import com.dataeye.model.EventRecord;
import com.dataeye.model.PaymentRecord;
import com.dataeye.model.ReportData;
import com.dataeye.model.StatusRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Records wait in memory until flush() writes them to the agenda table; reports that failed to
 * upload wait in the history table.
 */
public final class CacheManager {

    public static final String agendaTable = CacheDatabase.agenda_sql_table;
    static final String historyTable = CacheDatabase.history_sql_table;

    private static final String TYPE_EVENT = "event";
    private static final String TYPE_STATUS = "status";
    private static final String TYPE_ACCOUNT = "account";
    private static final String TYPE_PAYMENT = "payment";
    private static final String TYPE_NO_LOGIN_ACCOUNT = "noLoginAccount";

    private static CacheDatabase databaseHelper;
    /**
     * Holds no state of its own; the instance methods are a non-static way to reach the shared
     * tables.
     */
    private static final CacheManager instance = new CacheManager();
    /**
     * Shared by every thread that caches a record; each access locks on it.
     */
    private static final List<ContentValues> pending = new ArrayList<ContentValues>();

    public static synchronized void init(Context context) {
        if (databaseHelper == null) {
            // The application context is kept, so the helper never holds an Activity; later calls
            // keep the first helper.
            databaseHelper = new CacheDatabase(context.getApplicationContext());
        }
    }

    public static CacheDatabase getDatabaseHelper() {
        return databaseHelper;
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private static void hold(String type, String accountId, Encodable record) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("account_id", accountId);
        // Encoded at once, so later changes to the record are not stored.
        values.put("agenda_data", CodecUtil.encode(record.toBytes()));
        synchronized (pending) {
            pending.add(values);
        }
    }

    /**
     * Writes the held records to the agenda table. The database stays open for the caller.
     */
    public static void flush() {
        // Holding the lock for the whole write keeps new records from joining the list while it is
        // inserted and cleared.
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            SQLiteDatabase db = databaseHelper.getDatabase();
            if (db == null) {
                // Without a database the records stay held for a later flush.
                return;
            }
            db.beginTransaction();
            try {
                for (ContentValues values : pending) {
                    db.insert(agendaTable, null, values);
                }
                db.setTransactionSuccessful();
                // Cleared only after every insert ran; an exception skips this, keeps the records
                // held and rolls the transaction back.
                pending.clear();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void cacheEvent(String accountId, EventRecord record) {
        hold(TYPE_EVENT, accountId, record);
    }

    public void cacheStatus(String accountId, StatusRecord record) {
        hold(TYPE_STATUS, accountId, record);
    }

    public void cacheAccount(String accountId, AccountRecord record) {
        hold(TYPE_ACCOUNT, accountId, record);
    }

    public void cachePayment(String accountId, PaymentRecord record) {
        hold(TYPE_PAYMENT, accountId, record);
    }

    public void cacheNoLoginAccount(String id, AccountRecord record) {
        hold(TYPE_NO_LOGIN_ACCOUNT, id, record);
    }

    public ArrayList loadPayments(String accountId, SQLiteDatabase db) {
        // Account loads match both type and account id; loadNoLoginAccounts and loadStatuses match
        // type only, across all ids.
        return load(db, PaymentRecord.class, "type = ? AND account_id = ?", TYPE_PAYMENT, accountId);
    }

    public ArrayList loadEvents(String accountId, SQLiteDatabase db) {
        return load(db, EventRecord.class, "type = ? AND account_id = ?", TYPE_EVENT, accountId);
    }

    public ArrayList loadAccounts(String accountId, SQLiteDatabase db) {
        return load(db, AccountRecord.class, "type = ? AND account_id = ?", TYPE_ACCOUNT, accountId);
    }

    public ArrayList loadNoLoginAccounts(SQLiteDatabase db) {
        return load(db, AccountRecord.class, "type = ?", TYPE_NO_LOGIN_ACCOUNT);
    }

    public ArrayList loadStatuses(SQLiteDatabase db) {
        return load(db, StatusRecord.class, "type = ?", TYPE_STATUS);
    }

    private ArrayList load(SQLiteDatabase db, Class type, String selection, String... args) {
        ArrayList records = new ArrayList();
        // Ordered by _id, so records come back in the order they were written.
        Cursor cursor = db.query(agendaTable, new String[] { "agenda_data" }, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                try {
                    records.add(DataReader.read(type, CodecUtil.decode(cursor.getString(0))));
                } catch (Exception e) {
                    // A bad row is logged and left in the table, and the other rows still load.
                    SdkLogger.error("DataEye SDK skipped an unreadable record: " + e.getMessage());
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void clearTable(SQLiteDatabase db, String table) {
        // A null where clause deletes every row of the table.
        db.delete(table, null, null);
    }

    public void saveHistoryReport(ReportData report, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("history_data", CodecUtil.encode(report.toBytes()));
        db.insert(historyTable, null, values);
    }

    /**
     * The stored reports by _id, oldest first.
     */
    public HashMap loadHistoryReports(SQLiteDatabase db) {
        HashMap reports = new LinkedHashMap();
        Cursor cursor = db.query(historyTable, new String[] { "_id", "history_data" }, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Unlike load, a row that fails to decode isn't skipped: its exception leaves the
                // method after the cursor closes.
                reports.put(Integer.valueOf(cursor.getInt(0)),
                        DataReader.read(ReportData.class, CodecUtil.decode(cursor.getString(1))));
            }
        } finally {
            cursor.close();
        }
        return reports;
    }

    public void deleteHistoryReport(SQLiteDatabase db, Integer id) {
        // The id is bound as a string argument and matched against _id.
        db.delete(historyTable, "_id = ?", new String[] { String.valueOf(id) });
    }
}
