/*
 * Exercises DataUploader against a local CollectionServer. It initialises the uploader, caches one
 * event, one payment, one account, one no-login account and one status record, uploads them, and
 * prints the single report the server received. It then makes the server fail, caches and uploads
 * again, and counts the rows in the dataeye_history_log table. After the server answers again,
 * uploadHistoryData resends the stored reports and the second report is printed. The server is
 * always stopped in finally.
 */
package com.dataeye.cache;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.model.AccountRecord;
import com.dataeye.model.EventRecord;
import com.dataeye.model.PaymentRecord;
import com.dataeye.model.ReportData;
import com.dataeye.model.StatusRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.CollectionServer;

/**
 * Caches one record of each kind, uploads them to the collection stand-in, then uploads while it
 * fails, shows the history table and retries once it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUploaderExample {

    /**
     * Prints a report's header fields and the size of each record list; it reads sessionStats
     * directly, so it assumes that field is set.
     */
    private static void print(ReportData report) {
        System.out.println("  report app " + report.appId + ", channel " + report.channelId + ", version "
                + report.appVersion + ", device " + report.deviceId + ", account " + report.accountId);
        System.out.println("  network " + report.networkType + ", resolution " + report.resolution + ", extras "
                + report.extras);
        System.out.println("  sessions " + size(report.sessions) + ", events " + size(report.events)
                + ", payments " + size(report.payments) + ", accounts " + size(report.accounts) + ", statuses "
                + size(report.statuses) + ", activated at " + report.sessionStats.activateTime);
    }

    /**
     * A list the report leaves null prints as 0.
     */
    private static int size(java.util.List list) {
        return list == null ? 0 : list.size();
    }

    @Test
    public void run() throws Exception {
        CollectionServer server = new CollectionServer();
        // Set before init so that every upload in the run goes to the local server.
        DataUploader.uploadUrl = server.url();
        try {
            DataUploader.init(RuntimeEnvironment.getApplication(), "demo-app", "demo-channel");
            System.out.println("initialized: " + DataUploader.initialized);

            EventRecord event = new EventRecord();
            event.eventId = "level_up";
            event.attributes = new HashMap();
            event.attributes.put("level", "2");
            DataUploader.cacheEvent(event);
            PaymentRecord payment = new PaymentRecord();
            payment.amount = 6.5;
            payment.currency = "CNY";
            payment.orderId = "order-1";
            DataUploader.cachePayment(payment);
            DataUploader.cacheAccount(new AccountRecord());
            DataUploader.cacheNoLoginAccount(new AccountRecord());
            StatusRecord status = new StatusRecord();
            status.name = "vip";
            status.value = "1";
            DataUploader.cacheRecord(status);

            // Uploads everything cached so far; the print below reads report 0, so this upload has
            // to reach the server.
            DataUploader.uploadCachedData(false);
            System.out.println("server received " + server.reports.size() + " report(s):");
            print(server.reports.get(0));

            server.setFailing(true);
            DataUploader.cacheEvent(event);
            // With the server failing, the report from this upload is kept in the history table,
            // and the row count below shows it.
            DataUploader.uploadCachedData(false);
            SQLiteDatabase db = CacheManager.getDatabaseHelper().getDatabase();
            System.out.println("server failing: history table holds "
                    + DatabaseUtils.queryNumEntries(db, "dataeye_history_log") + " report(s)");

            server.setFailing(false);
            // Resends the stored reports. Once this succeeds, the resent report is the server's
            // second, at index 1.
            DataUploader.uploadHistoryData();
            db = CacheManager.getDatabaseHelper().getDatabase();
            System.out.println("after retry: history table holds "
                    + DatabaseUtils.queryNumEntries(db, "dataeye_history_log") + " report(s), server received "
                    + server.reports.size() + " report(s):");
            print(server.reports.get(1));
        } finally {
            server.stop();
        }
    }
}
