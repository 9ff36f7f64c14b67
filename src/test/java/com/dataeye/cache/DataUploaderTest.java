/*
 * Tests DataUploader's caching and reporting against a CollectionServer that keeps each ReportData
 * it receives. DataUploader and CacheManager hold static state (application context, database
 * helper, flags, upload URL, report mode). So before every test, setUp nulls the two static fields
 * by reflection, resets initialized and reportMode, points uploadUrl at a fresh server and calls
 * init with "app-1" and "channel-1". Records are cached through cacheEvent, cachePayment and the
 * like, and uploadCachedData then sends them in one report. A failed report is kept in
 * dataeye_history_log until a history upload sends it. Most uploads finish before returning, so
 * results are read straight from server.reports; only the async and scheduled calls are awaited.
 */
package com.dataeye.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.model.AccountRecord;
import com.dataeye.model.EventRecord;
import com.dataeye.model.PaymentRecord;
import com.dataeye.model.ReportData;
import com.dataeye.model.StatusRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import server.CollectionServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {

    private CollectionServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test has a new application; the statics still hold the last one's.
        reset(DataUploader.class, "appContext");
        reset(CacheManager.class, "databaseHelper");
        // initialized is cleared so that init runs again for the new application. reportMode 1 is
        // the mode reported as "DEFAULT", while 2 is reported as "AFTER_LOGIN".
        DataUploader.initialized = false;
        DataUploader.reportMode = 1;
        server = new CollectionServer();
        DataUploader.uploadUrl = server.url();
        DataUploader.init(app, "app-1", "channel-1");
    }

    /**
     * Sets a private static field to null by reflection; if the field is renamed, every test fails
     * in setUp with NoSuchFieldException.
     */
    private static void reset(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static EventRecord event(String id) {
        EventRecord event = new EventRecord();
        event.eventId = id;
        return event;
    }

    private static StatusRecord status(String name) {
        StatusRecord status = new StatusRecord();
        status.name = name;
        status.value = "1";
        return status;
    }

    /**
     * This is the cache's own database, so the counts see the rows that DataUploader wrote.
     */
    private static SQLiteDatabase db() {
        return CacheManager.getDatabaseHelper().getDatabase();
    }

    private static long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    private void awaitReports(final int count) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.reports.size() >= count;
            }
        });
    }

    @Test
    public void initNeedsAnAppIdAndCanBeTriedAgain() {
        assertTrue(DataUploader.initialized);
        assertEquals("app-1", AppConfig.appId);
        assertEquals("channel-1", AppConfig.channelId);
        assertEquals("1.0", AppConfig.appVersion);
        // initialized is cleared so that the empty appId is judged on its own: that init leaves
        // the uploader uninitialised, and a later call with "app-2" succeeds and replaces
        // AppConfig.appId.
        DataUploader.initialized = false;
        DataUploader.init(app, "", "channel-1");
        assertFalse(DataUploader.initialized);
        DataUploader.init(app, "app-2", "channel-2");
        assertTrue(DataUploader.initialized);
        assertEquals("app-2", AppConfig.appId);
    }

    @Test
    public void cachedRecordsReachTheServerInOneReport() {
        PaymentRecord payment = new PaymentRecord();
        payment.amount = 6.5;
        DataUploader.cacheEvent(event("level_up"));
        DataUploader.cachePayment(payment);
        DataUploader.cacheAccount(new AccountRecord());
        DataUploader.cacheRecord(status("vip"));
        DataUploader.cacheNoLoginAccount(new AccountRecord());
        // The report is on the server when this call returns. Its two accounts are the cached
        // account and the no-login one, and after sending, the agenda table is empty.
        DataUploader.uploadCachedData(false);

        assertEquals(1, server.reports.size());
        ReportData report = server.reports.get(0);
        assertEquals("app-1", report.appId);
        assertEquals(SdkState.getDeviceId(), report.deviceId);
        assertEquals(SdkState.getAccountId(), report.accountId);
        assertEquals("level_up", ((EventRecord) report.events.get(0)).eventId);
        assertEquals(6.5, ((PaymentRecord) report.payments.get(0)).amount, 0.0);
        assertEquals(2, report.accounts.size());
        assertEquals("vip", ((StatusRecord) report.statuses.get(0)).name);
        assertEquals("DEFAULT", report.extras.get("REPORTMODE"));
        assertTrue(report.extras.containsKey("IMEI"));
        assertEquals(1, report.sessions.size());
        assertTrue(report.sessionStats.activateTime > 0);
        assertTrue(report.sessionStats.registerTime > 0);
        assertEquals("Android", report.deviceInfo.platform);
        assertEquals(0, count(CacheManager.agendaTable));

        // In the second report, activateTime and registerTime are 0 and deviceInfo is null; events
        // is null rather than empty, since nothing was cached.
        DataUploader.uploadCachedData(false);
        ReportData next = server.reports.get(1);
        assertEquals(0, next.sessionStats.activateTime);
        assertEquals(0, next.sessionStats.registerTime);
        assertNull(next.deviceInfo);
        assertNull(next.events);
    }

    @Test
    public void afterLoginModeSendsNothingUntilForced() {
        // In mode 2 an unforced upload sends nothing; passing true sends the cached event with
        // REPORTMODE "AFTER_LOGIN".
        DataUploader.reportMode = 2;
        DataUploader.cacheEvent(event("tap"));
        DataUploader.uploadCachedData(false);
        assertEquals(0, server.reports.size());
        DataUploader.uploadCachedData(true);
        assertEquals("AFTER_LOGIN", server.reports.get(0).extras.get("REPORTMODE"));
        assertEquals("tap", ((EventRecord) server.reports.get(0).events.get(0)).eventId);
    }

    @Test
    public void uploadBeforeLoginSendsNoAccountFields() throws Exception {
        DataUploader.cachePayment(new PaymentRecord());
        DataUploader.cacheNoLoginAccount(new AccountRecord());
        DataUploader.cacheRecord(status("guest"));
        // The pre-login report leaves out accountId, payments and sessionStats, even though a
        // payment was cached, yet keeps the no-login account and the status; the call returns true
        // once the report is sent.
        assertTrue(DataUploader.uploadBeforeLogin(db()));
        ReportData report = server.reports.get(0);
        assertNull(report.accountId);
        assertNull(report.payments);
        assertNull(report.sessionStats);
        assertEquals(1, report.accounts.size());
        assertEquals("guest", ((StatusRecord) report.statuses.get(0)).name);

        // With SdkState.account set to null, the next pre-login report carries exactly one
        // session.
        reset(SdkState.class, "account");
        assertTrue(DataUploader.uploadBeforeLogin(db()));
        assertEquals(1, server.reports.get(1).sessions.size());
    }

    @Test
    public void aFailedReportIsKeptAndRetried() {
        server.setFailing(true);
        DataUploader.cacheEvent(event("first"));
        DataUploader.uploadCachedData(false);
        // The failed report is kept as one row in dataeye_history_log; uploadHistoryData resends
        // it and deletes the row.
        assertEquals(1, count("dataeye_history_log"));
        server.setFailing(false);
        DataUploader.uploadHistoryData();
        assertEquals("first", ((EventRecord) server.reports.get(0).events.get(0)).eventId);
        assertEquals(0, count("dataeye_history_log"));

        server.setFailing(true);
        DataUploader.cacheEvent(event("second"));
        DataUploader.uploadCachedData(false);
        server.setFailing(false);
        // uploadOnNetworkChange sends the kept report the same way and also empties the table.
        DataUploader.uploadOnNetworkChange(app);
        assertEquals("second", ((EventRecord) server.reports.get(1).events.get(0)).eventId);
        assertEquals(0, count("dataeye_history_log"));
    }

    @Test
    public void theHistoryLoopStopsAtItsFirstFailure() {
        CacheManager.getInstance().saveHistoryReport(new ReportData(), db());
        CacheManager.getInstance().saveHistoryReport(new ReportData(), db());
        server.setFailing(true);
        // Earlier log lines are cleared so that only this history run is counted. With two saved
        // reports and a failing server, exactly one "fail!(H)" line may appear, so the loop stops
        // at its first failure and both rows stay.
        ShadowLog.clear();
        DataUploader.uploadHistoryData();
        int failures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataEye")) {
            if (item.msg.contains("fail!(H)")) {
                failures++;
            }
        }
        assertEquals(1, failures);
        assertEquals(2, count("dataeye_history_log"));
    }

    @Test
    public void aSavedPaymentIsRestoredOnce() {
        PaymentRecord payment = new PaymentRecord();
        payment.orderId = "order-1";
        DataUploader.savePaymentRecord("order-1", payment);
        // The first restore takes the saved record and returns true; the second finds nothing and
        // returns false. The restored payment is uploaded flagged as restored and with a time set.
        assertTrue(DataUploader.restorePaymentRecord("order-1", true));
        assertFalse(DataUploader.restorePaymentRecord("order-1", true));
        DataUploader.uploadCachedData(false);
        PaymentRecord sent = (PaymentRecord) server.reports.get(0).payments.get(0);
        assertEquals("order-1", sent.orderId);
        assertTrue(sent.isRestored());
        assertTrue(sent.time > 0);
    }

    @Test
    public void aSavedAccountIsRestoredWithDurationAndMergedAttributes() {
        AccountRecord saved = new AccountRecord();
        saved.attributes = new HashMap();
        saved.attributes.put("a", "1");
        saved.attributes.put("b", "2");
        // The record is saved under the key "session". Restoring it into passed copies startTime,
        // sets duration to endTime minus startTime and merges the attributes with passed values
        // winning: "a" is added as "1" and "b" stays "3". The stored preference then reads "".
        DataUploader.saveAccountRecord("session", saved);
        AccountRecord passed = new AccountRecord();
        passed.attributes = new HashMap();
        passed.attributes.put("b", "3");
        DataUploader.restoreAccountRecord("session", passed);
        assertEquals(saved.startTime, passed.startTime);
        assertEquals(passed.endTime - passed.startTime, passed.duration);
        assertEquals("1", passed.attributes.get("a"));
        assertEquals("3", passed.attributes.get("b"));
        assertEquals("", PreferenceStore.getString("session", ""));
        DataUploader.uploadCachedData(false);
        assertEquals(1, server.reports.get(0).accounts.size());
    }

    @Test
    public void sessionsRestartAfterTheTimeoutAndLevelTimeAddsUp() {
        DataUploader.refreshSessionIfExpired();
        long started = DataUploader.sessionStartTime;
        DataUploader.onSessionResumed();
        DataUploader.refreshSessionIfExpired();
        // Refreshing right after a resume keeps the session's start time.
        assertEquals(started, DataUploader.sessionStartTime);
        DataUploader.sessionStartTime = 1000L;
        // lastActiveTime is put 1 s past sessionTimeout, so the next refresh must start a new
        // session whose start time is later than 1000.
        DataUploader.lastActiveTime = System.currentTimeMillis() - DataUploader.sessionTimeout - 1000L;
        DataUploader.refreshSessionIfExpired();
        assertTrue(DataUploader.sessionStartTime > 1000L);

        int level = SdkState.getAccount().level;
        DataUploader.saveLevelTime(level);
        // levelStartTime is moved 5 s back. onSessionResumed must then store at least 5000 ms
        // under "DC_SPENDTIMEINLEVELS_" plus the level, getLevelDuration must report at least
        // 10000, twice that, and a new saveLevelTime brings it below 5000.
        DataUploader.levelStartTime = System.currentTimeMillis() - 5000L;
        DataUploader.onSessionResumed();
        assertTrue(PreferenceStore.getLong("DC_SPENDTIMEINLEVELS_" + level, 0L) >= 5000L);
        assertTrue(DataUploader.getLevelDuration(level) >= 10000L);
        DataUploader.saveLevelTime(level);
        assertTrue(DataUploader.getLevelDuration(level) < 5000L);
    }

    @Test
    public void asynchronousCallsUploadOnTheExecutor() throws Exception {
        DataUploader.cacheEvent(event("async"));
        // These calls return before the upload finishes, so the reports are awaited; the report
        // from uploadBeforeLoginEventAsync has no accountId, like uploadBeforeLogin's.
        DataUploader.uploadAsync(false);
        awaitReports(1);
        DataUploader.cacheNoLoginAccount(new AccountRecord());
        DataUploader.uploadBeforeLoginEventAsync();
        awaitReports(2);
        assertNull(server.reports.get(1).accountId);

        server.setFailing(true);
        // Two failed uploads leave two history reports. uploadHistoryDataAsync sends both, making
        // 4 reports, and after one more failure, scheduleHistorySync sends the fifth.
        DataUploader.uploadCachedData(false);
        DataUploader.uploadCachedData(false);
        server.setFailing(false);
        DataUploader.uploadHistoryDataAsync();
        awaitReports(4);
        server.setFailing(true);
        DataUploader.uploadCachedData(false);
        server.setFailing(false);
        DataUploader.scheduleHistorySync();
        awaitReports(5);
    }

    @Test
    public void upgradingTheDatabaseDropsTheOldTables() {
        // The file name matches the cache's database, so CacheDatabase opens this version-7 file.
        // Opening it must drop dataeye_event and leave the agenda table empty.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("dataeye_database.db"), null);
        old.execSQL("CREATE TABLE dataeye_event (_id INTEGER PRIMARY KEY, data TEXT)");
        old.execSQL("CREATE TABLE dataeye_agenda_log (_id INTEGER PRIMARY KEY, old TEXT)");
        old.execSQL("INSERT INTO dataeye_agenda_log (old) VALUES ('x')");
        old.setVersion(7);
        old.close();
        SQLiteDatabase db = new CacheDatabase(app).getDatabase();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { "dataeye_event" });
        // No matching row in sqlite_master means the table was dropped.
        assertEquals(0, cursor.getCount());
        cursor.close();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, CacheManager.agendaTable));
        db.close();
    }
}
