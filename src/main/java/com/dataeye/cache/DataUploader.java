/*
 * Collects analytics records into the local cache and sends them as ReportData objects to a sync
 * endpoint. init checks permissions and sets up the preference store, cache, config and state
 * helpers before any report is built. The cache methods store records in CacheManager under the
 * current account id. An upload builds one report from device, account, session and cached
 * records, clears the pending table and posts the report; a failed post saves it to the history
 * table, which uploadCachedRecords retries later. Static millisecond timestamps track session and
 * per-level time, and the upload paths synchronize on the class object, whose monitor is
 * reentrant, so nested locked calls don't deadlock.
 */
package com.dataeye.cache;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.DCConfigParams;
import com.dataeye.codec.CodecUtil;
import com.dataeye.codec.DataReader;
import com.dataeye.model.AccountRecord;
import com.dataeye.model.EventRecord;
import com.dataeye.model.PaymentRecord;
import com.dataeye.model.ReportData;
import com.dataeye.model.SessionInfo;
import com.dataeye.model.SessionStats;
import com.dataeye.model.StatusRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataUploader {
    /**
     * Set once, from the first context passed in, to its application context; later setAppContext
     * calls leave it unchanged. It stays null until then, and fillDeviceInfo, uploadRecord and
     * uploadDatabase pass it on to other helpers.
     */
    private static Context appContext;

    /**
     * init goes past its first steps only when SystemUtils.hasPermissions accepts this set.
     */
    static final String[] requiredPermissions = { Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE };

    /**
     * Becomes true only after AppConfig has loaded and the rest of init has run, so a failed init
     * leaves it false and a later init call tries again.
     */
    public static boolean initialized = false;

    /**
     * Milliseconds of inactivity after which refreshSessionIfExpired starts a new session; 30000
     * is 30 seconds.
     */
    public static long sessionTimeout = 30000L;

    /**
     * A seconds value from SystemUtils.currentSeconds, first set when the class loads and then
     * after each successful post.
     */
    public static int lastUploadTime = SystemUtils.currentSeconds();

    /**
     * Reports label 1 as DEFAULT and any other value as AFTER_LOGIN. The value 2 makes non-forced
     * uploads skip while the current account exists and is not logged in.
     */
    public static int reportMode = 1;

    public static String extraParams = "";

    static String uploadUrl = "https://sync.example/dc/sync_adr";

    public static void setAppContext(Context context) {
        if (null == appContext) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * SdkLogger and InvokeTracker are initialised on every call, before the initialized check. The
     * remaining steps run only until one call succeeds, in this order: preferences, cache and
     * config first, then the config-parameter listener, SdkState and StartupTracker only once
     * AppConfig reports loaded.
     */
    public static void init(Context context, String appId, String areaId) {
        setAppContext(context);
        SdkLogger.init();
        InvokeTracker.init();
        if (!initialized) {
            if (SystemUtils.hasPermissions(context, requiredPermissions)) {
                PreferenceStore.init(context);
                CacheManager.init(context);
                AppConfig.init(context, appId, areaId, extraParams);
                // If AppConfig did not load, init ends without logging and without setting
                // initialized.
                if (AppConfig.loaded) {
                    DCConfigParams.init();
                    DCConfigParams.setDCUpdateListener(new ConfigUpdateListener());
                    DCConfigParams.update();
                    SdkState.init(context);
                    StartupTracker.init(context);
                    SdkLogger.info("DataEye SDK init success!  AppId: " + AppConfig.appId + "; ChannelId:" + AppConfig.channelId
                            + ";AppVersion:" + AppConfig.appVersion);
                    SdkLogger.debug("DataEye SDK init success!  ReportMode:" + reportMode);
                    initialized = true;
                }
            } else {
                SdkLogger.warn("DataEye SDK init fail , Please check uses-permission in AndroidManifest.xml. ");
            }
        }
    }

    /**
     * Leaves appDetails null unless getAppDetailIfChanged sees a new app-detail hash.
     */
    private static void fillAppDetail(ReportData report) {
        report.appDetails = getAppDetailIfChanged();
    }

    /**
     * newAccount true leaves the account fields and sessionStats unset. With newAccount false,
     * SdkState.getAccount() is dereferenced directly, so a current account must exist then; only
     * the role fields have their own null check.
     */
    private static void fillDeviceInfo(ReportData report, boolean newAccount) {
        report.appId = AppConfig.appId;

        report.channelId = AppConfig.channelId;

        report.appVersion = AppConfig.appVersion;

        report.deviceId = SdkState.getDeviceId();

        if (!newAccount) {
            report.accountId = SdkState.getAccountId();
            report.accountType = SdkState.getAccount().accountType;
            report.gender = SdkState.getAccount().gender;
            report.age = SdkState.getAccount().age;
            report.gameServer = SdkState.getAccount().gameServer;
        }

        report.platform = AppConfig.deviceInfo.platform;
        report.osVersion = AppConfig.deviceInfo.osVersion;
        report.deviceModel = AppConfig.deviceInfo.deviceModel;
        report.networkType = SystemUtils.getNetworkType(appContext);
        report.resolution = SystemUtils.getResolution(appContext);
        if (SdkState.getAccount() != null) {
            report.roleName = SdkState.getAccount().roleName;
            report.roleId = SdkState.getAccount().roleId;
        }

        // Extras are a fresh map on each report, keyed by fixed upper-case names that the server
        // side reads.
        report.extras = new HashMap();

        report.extras.put("WIFIMAC", SystemUtils.getWifiMac(appContext));
        report.extras.put("IMEI", SystemUtils.getImei(appContext));
        report.extras.put("SIM_OPERATOR", SystemUtils.getSimOperator(appContext));
        report.extras.put("SIM_OPERATOR_ISO", SystemUtils.getSimOperatorIso(appContext));

        report.extras.put("REPORTMODE", reportMode == 1 ? "DEFAULT" : "AFTER_LOGIN");

        report.extras.put("INVOKELOG", InvokeTracker.getLog());

        // SESSIONTIME is lastSessionTime converted to seconds, the moment resetSessionTimes last
        // ran, not a duration; for example 5500 ms gives 5.
        report.extras.put("SESSIONTIME", "" + getSessionElapsedSeconds());
        report.extras.put("TIMEZONE", "" + SystemUtils.getTimeZone());

        if (!newAccount) {
            SessionStats sessionStats = new SessionStats();

            // Activation time and the full device info go into the report only while SdkState says
            // the device is not yet activated; registration time and channel follow the same rule
            // for the account.
            if (!SdkState.isDeviceActivated()) {
                sessionStats.activateTime = SystemUtils.currentSeconds();
                report.deviceInfo = AppConfig.deviceInfo;
            }
            if (!SdkState.isAccountRegistered()) {
                sessionStats.registerTime = SystemUtils.currentSeconds();
                sessionStats.registerChannel = SdkState.registerChannel;
            }
            sessionStats.loginCount = SdkState.getAccount().loginCount;
            report.sessionStats = sessionStats;
        }
    }

    /**
     * Moves cached rows into the report: payments, events and accounts for accountId (left out
     * when newAccount is true), then no-login accounts, then statuses. Each loaded list is copied
     * into a new report list and then cleared. A null or empty load leaves that report field null.
     * Afterwards the whole agenda table is cleared, so these records now live only in this report,
     * which uploadRecord saves to history if its post fails.
     */
    private static void fillCachedRecords(String accountId, SQLiteDatabase database, boolean newAccount,
                                          ReportData report) {
        CacheManager.flush();

        ArrayList cachedList;
        if (!newAccount) {
            cachedList = CacheManager.getInstance().loadPayments(accountId, database);
            if ((null != cachedList) && (cachedList.size() > 0)) {
                report.payments = new ArrayList();
                report.payments.addAll(cachedList);
                cachedList.clear();
            }

            cachedList = CacheManager.getInstance().loadEvents(accountId, database);
            if ((null != cachedList) && (cachedList.size() > 0)) {
                report.events = new ArrayList();
                report.events.addAll(cachedList);
                cachedList.clear();
            }

            cachedList = CacheManager.getInstance().loadAccounts(accountId, database);
            if ((null != cachedList) && (cachedList.size() > 0)) {
                report.accounts = new ArrayList();
                report.accounts.addAll(cachedList);
                cachedList.clear();
            }
        }

        // No-login accounts are read even for a new account and are appended to the same accounts
        // list as the account's own records.
        cachedList = CacheManager.getInstance().loadNoLoginAccounts(database);
        if ((null != cachedList) && (cachedList.size() > 0)) {
            if (null == report.accounts) {
                report.accounts = new ArrayList();
            }
            report.accounts.addAll(cachedList);
            cachedList.clear();
        }

        cachedList = CacheManager.getInstance().loadStatuses(database);
        if ((null != cachedList) && (cachedList.size() > 0)) {
            report.statuses = new ArrayList();
            report.statuses.addAll(cachedList);
            cachedList.clear();
        }

        CacheManager.getInstance().clearTable(database, CacheManager.agendaTable);
        CacheManager.flush();
    }

    /**
     * withoutSession true drops the session entry. newAccount goes to fillDeviceInfo and
     * fillCachedRecords, where true drops the account data. getAppDetailIfChanged stores the new
     * MD5 when it returns the details, so they are attached to this report only.
     */
    public static ReportData buildReportData(String accountId, SQLiteDatabase database,
                                             boolean withoutSession, boolean newAccount) {
        ReportData report = new ReportData();
        fillDeviceInfo(report, newAccount);

        fillHistoryInfo(withoutSession, report);

        fillCachedRecords(accountId, database, newAccount, report);

        fillAppDetail(report);

        return report;
    }

    /**
     * withoutSession false adds exactly one SessionInfo built at this moment; true leaves sessions
     * null.
     */
    private static void fillHistoryInfo(boolean withoutSession, ReportData report) {
        ArrayList historyList;
        if (!withoutSession) {
            historyList = new ArrayList();
            historyList.add(buildSessionInfo());
            report.sessions = historyList;
        }
    }

    /**
     * The event is dropped without a log line when there is no current account.
     */
    public static void cacheEvent(EventRecord record) {
        if (SdkState.getAccount() != null) {
            CacheManager.getInstance().cacheEvent(SdkState.getAccountId(), record);
        }
    }

    /**
     * Runs on the calling thread. Unless the AFTER_LOGIN rule skips it, it builds and posts a
     * fresh report and, only if that post succeeds, retries the stored history reports. force
     * skips the login check and also leaves the session entry out of the report.
     */
    public static void uploadCachedData(boolean force) {
        SQLiteDatabase database = null;
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.upload start [S]");
            // The skip needs all four conditions: not forced, mode 2, an account present and that
            // account not logged in. With no account at all, the upload goes ahead.
            if ((!force) && (reportMode == 2) && (null != SdkState.getAccount())
                    && (!SdkState.getAccount().loggedIn)) {
                SdkLogger.info("Invoke UploadAsync ignored, because reportMode= AFTER_LOGIN and login=false");
            } else {
                if (force) {
                    SdkLogger.debug("DataEye SDK upload device active info!");
                }
                try {
                    database = CacheManager.getDatabaseHelper().getDatabase();

                    if (uploadAllData(SdkState.getAccountId(), database, force)) {
                        uploadDatabase(database);
                    }
                    CacheManager.getDatabaseHelper().closeDatabase(database);
                } catch (Throwable throwable) {
                    SdkLogger.error("DataEye SDK upload data error(S) , reason:" + throwable.getMessage(),
                            throwable);
                } finally {
                    if (null != database) {
                        CacheManager.getDatabaseHelper().closeDatabase(database);
                    }
                }
            }
        }
    }

    /**
     * Uses appContext, so setAppContext must have run first. Returns the all-sent flag from
     * uploadCachedRecords.
     */
    public static boolean uploadDatabase(SQLiteDatabase database) {
        synchronized (DataUploader.class) {
            return uploadCachedRecords(appContext, database);
        }
    }

    /**
     * Retries stored reports one by one, in the order the map yields them. A report is deleted
     * only after its post succeeds. The first failure stops the loop, so the rest stay stored for
     * the next attempt. Returns true when no stored report is left unsent.
     */
    public static boolean uploadCachedRecords(Context context, SQLiteDatabase database) {
        synchronized (DataUploader.class) {
            boolean allSent = true;
            HashMap reports = CacheManager.getInstance().loadHistoryReports(database);
            // An empty history map returns true at once.
            if (reports.size() != 0) {

                Iterator iterator = reports.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Integer id = (Integer) entry.getKey();
                    if (uploadReport(context, (ReportData) entry.getValue())) {
                        CacheManager.getInstance().deleteHistoryReport(database, id);
                        SdkLogger.info("DataEye SDK upload data success!(H)");
                    } else {
                        SdkLogger.info("DataEye SDK upload data fail!(H)");
                        allSent = false;
                        break;
                    }
                }
            }
            return allSent;
        }
    }

    /**
     * Posts a stored history report. Unlike uploadRecord, it never writes to the database on
     * failure, because the caller deletes the stored copy only after a success. Every outcome,
     * including exceptions, is sent to StatisticsReporter with the elapsed milliseconds and
     * serialised size, under a key chosen by whether the device was on Wi-Fi when the call began.
     */
    private static boolean uploadReport(Context context, ReportData report) {
        long startTime = System.currentTimeMillis();
        // Read before posting, so a network switch during the post doesn't change which statistics
        // key is used.
        boolean onWifi = SystemUtils.isWifi(context);
        try {
            if (SystemUtils.postReport(uploadUrl, report)) {
                StatisticsReporter.report(onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", true,
                        System.currentTimeMillis() - startTime, report.toBytes().length);
                lastUploadTime = SystemUtils.currentSeconds();
                return true;
            }
            StatisticsReporter.report(onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", false,
                    System.currentTimeMillis() - startTime, report.toBytes().length);
            return false;
        } catch (Throwable throwable) {
            String s = onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi";
            StatisticsReporter.report(s, "upload:" + throwable.getMessage(), false,
                    System.currentTimeMillis() - startTime, report.toBytes().length);
            SdkLogger.error("Invoke CacheFactory.doUploadHistory error, reason:" + throwable.getMessage(),
                    throwable);
            return false;
        }
    }

    /**
     * Posts a freshly built report. On a failed post or any exception, the whole report is written
     * to the history table, so records already removed from the agenda table are not lost. On
     * success with beforeLogin false, the activation and registration times just sent are stored
     * in SdkState, so later reports stop carrying them.
     */
    private static boolean uploadRecord(ReportData report, SQLiteDatabase database,
                                        boolean beforeLogin) {
        long startTime = System.currentTimeMillis();
        boolean onWifi = SystemUtils.isWifi(appContext);

        try {
            if (SystemUtils.postReport(uploadUrl, report)) {
                StatisticsReporter.report(onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", true,
                        System.currentTimeMillis() - startTime, report.toBytes().length);

                // beforeLogin true skips this block because such reports are built with newAccount
                // true and carry no sessionStats.
                if (!beforeLogin) {
                    if (report.sessionStats.activateTime > 0) {
                        SdkState.setDeviceActivateTime(report.sessionStats.activateTime);
                    }

                    if (report.sessionStats.registerTime > 0) {
                        SdkState.setAccountRegisterTime(report.sessionStats.registerTime);
                    }
                }
                lastUploadTime = SystemUtils.currentSeconds();
                return true;
            }
            StatisticsReporter.report(onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", false,
                    System.currentTimeMillis() - startTime, report.toBytes().length);
        } catch (Throwable throwable) {
            long elapsed = System.currentTimeMillis() - startTime;
            StatisticsReporter.report(onWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi",
                    "upload:" + throwable.getMessage(), false, elapsed, report.toBytes().length);
            // The finally block makes the report reach the history table even if logging throws.
            try {
                SdkLogger.error("Invoke CacheFactory.doUpload error, reason:" + throwable.getMessage(),
                        throwable);
            } finally {
                // 上传失败的数据存入本地，稍后重传
                CacheManager.getInstance().saveHistoryReport(report, database);
            }
            return false;
        }

        // Reached only when the post returned false without throwing.
        CacheManager.getInstance().saveHistoryReport(report, database);
        return false;
    }

    /**
     * Builds a full report for the current account. force true leaves out the session
     * entry. Returns true only if the post succeeded; exceptions are logged, not thrown.
     */
    public static boolean uploadAllData(String accountId, SQLiteDatabase database, boolean force) {
        boolean success = false;
        synchronized (DataUploader.class) {
            try {
                ReportData report = buildReportData(accountId, database, force, false);
                if (uploadRecord(report, database, false)) {
                    SdkLogger.info("DataEye SDK upload data success!(A)");
                    success = true;
                } else {
                    SdkLogger.info("DataEye SDK upload data fail!(A)");
                }
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason:" + throwable.getMessage(), throwable);
            }
        }
        return success;
    }

    /**
     * Statuses are cached only when a current account exists.
     */
    public static void cacheRecord(StatusRecord record) {
        if (SdkState.getAccount() != null) {
            CacheManager.getInstance().cacheStatus(SdkState.getAccountId(), record);
        }
    }

    /**
     * Unlike cacheAccount, this stores records under a fixed account key and needs no current
     * account. fillCachedRecords picks them up through loadNoLoginAccounts for every report.
     */
    public static void cacheNoLoginAccount(AccountRecord record) {
        synchronized (DataUploader.class) {
            CacheManager.getInstance().cacheNoLoginAccount("NoLoginAccoundId", record);
        }
    }

    public static void cacheAccount(AccountRecord record) {
        synchronized (DataUploader.class) {
            if (SdkState.getAccount() != null) {
                CacheManager.getInstance().cacheAccount(SdkState.getAccountId(), record);
            }
        }
    }

    public static void cachePayment(PaymentRecord record) {
        synchronized (DataUploader.class) {
            if (SdkState.getAccount() != null) {
                CacheManager.getInstance().cachePayment(SdkState.getAccountId(), record);
            }
        }
    }

    /**
     * Builds the report with newAccount true, so it carries device fields, one session entry,
     * no-login accounts, statuses and possibly app details, but no account fields or sessionStats.
     * On failure uploadRecord keeps the report in history.
     */
    public static boolean uploadBeforeLogin(SQLiteDatabase database) {
        synchronized (DataUploader.class) {
            boolean success = false;
            try {
                ReportData report = buildReportData(SdkState.getAccountId(), database, false, true);
                if (uploadRecord(report, database, true)) {
                    SdkLogger.info("DataEye SDK upload data success!(BL)");
                    success = true;
                } else {
                    SdkLogger.info("DataEye SDK upload data fail!(BL)");
                }
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(BL) , reason:" + throwable.getMessage(),
                        throwable);
            }
            return success;
        }
    }

    /**
     * Stores the record's bytes, encoded by CodecUtil, under DC_Pay_ plus id, the same key
     * restorePaymentRecord reads.
     */
    public static void savePaymentRecord(String id, PaymentRecord record) {
        PreferenceStore.putString("DC_Pay_" + id, CodecUtil.encode(record.toBytes()));
    }

    /**
     * Returns false when nothing is stored for id. Otherwise it decodes the record, stamps it with
     * the current seconds and the restored flag, passes it to cachePayment, removes the key and
     * returns true.
     */
    public static boolean restorePaymentRecord(String id, boolean restored) {
        String key = "DC_Pay_" + id;
        String str = PreferenceStore.getString(key, "");
        if (TextUtils.isEmpty(str))
            return false;
        PaymentRecord record = new PaymentRecord();
        record.readFrom(new DataReader(CodecUtil.decode(str)));
        record.time = SystemUtils.currentSeconds();
        record.setRestored(restored);
        cachePayment(record);
        PreferenceStore.remove(key);
        return true;
    }

    /**
     * startTime is stamped with the current seconds before encoding, so restoreAccountRecord can
     * later work out the elapsed time.
     */
    public static void saveAccountRecord(String key, AccountRecord record) {
        record.startTime = SystemUtils.currentSeconds();
        byte[] bytes = record.toBytes();
        PreferenceStore.putString(key, CodecUtil.encode(bytes));
    }

    /**
     * Does the same as resetSessionTimes, except that lastSessionTime keeps its value.
     */
    public static void updateSessionTimes() {
        sessionStartTime = System.currentTimeMillis();
        levelStartTime = System.currentTimeMillis();
        lastActiveTime = sessionStartTime;
    }

    public static void resetSessionTimes() {
        lastSessionTime = System.currentTimeMillis();
        sessionStartTime = System.currentTimeMillis();
        levelStartTime = System.currentTimeMillis();
        lastActiveTime = sessionStartTime;
    }

    /**
     * Millisecond timestamps from System.currentTimeMillis; sessionStartTime 0 means no session
     * has started yet.
     */
    public static long sessionStartTime = 0L;
    public static long lastSessionTime = 0L;
    public static long levelStartTime = 0L;
    public static long lastActiveTime = 0L;

    /**
     * Resets the session when none has started, when more than sessionTimeout ms have passed since
     * lastActiveTime, or when that gap is zero or negative. Example: lastActiveTime 100000 and now
     * 131000 give a gap of 31000, which is over 30000, so a new session begins.
     */
    public static final void refreshSessionIfExpired() {
        if ((sessionStartTime == 0L)
                || (System.currentTimeMillis() - lastActiveTime > sessionTimeout)
                || (System.currentTimeMillis() - lastActiveTime <= 0L))
            resetSessionTimes();
    }

    /**
     * Marks activity now and, when an account exists, adds the time since levelStartTime to the
     * stored total for the account's level.
     */
    public static final void onSessionResumed() {
        lastActiveTime = System.currentTimeMillis();
        if (SdkState.getAccount() != null)
            accumulateLevelTime(SdkState.getAccount().level);
    }

    /**
     * Synchronous retry of history reports only; no new report is built.
     */
    public static void uploadHistoryData() {
        SQLiteDatabase database = null;
        synchronized (DataUploader.class) {
            try {
                SdkLogger.debug("Invoke CacheFactory.uploadHistoryData start [SH]");
                database = CacheManager.getDatabaseHelper().getDatabase();

                uploadDatabase(database);
                CacheManager.getDatabaseHelper().closeDatabase(database);
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(SH) , reason:" + throwable.getMessage(),
                        throwable);
            } finally {
                if (null != database) {
                    CacheManager.getDatabaseHelper().closeDatabase(database);
                }
            }
        }
    }

    /**
     * Queues an UploadHistoryTask on TaskExecutor and returns at once; errors raised while queuing
     * are logged, not thrown.
     */
    public static void uploadHistoryDataAsync() {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadHistoryDataAsync start [A]");
            try {
                TaskExecutor.execute(new UploadHistoryTask());
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason" + throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * Queues an UploadBeforeLoginTask the same way; errors raised while queuing are logged.
     */
    public static void uploadBeforeLoginEventAsync() {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadBeforeLoginEventAsync start [BL]");
            try {
                TaskExecutor.execute(new UploadBeforeLoginTask());
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(BL) , reason" + throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * Uses TaskExecutor.schedule rather than execute. The finish line is logged whether or not
     * scheduling threw.
     */
    public static void scheduleHistorySync() {
        try {
            TaskExecutor.schedule(new ActiveReportTask());
        } catch (Throwable throwable) {
            SdkLogger.error("Invoke addDCSyncInHistory error, reason:" + throwable.getMessage(), throwable);
        }
        SdkLogger.debug("Invoke addDCSyncInHistory finish");
    }

    /**
     * Seconds since the last successful post, or since the class loaded if no post has succeeded
     * yet.
     */
    public static long getSinceLastUpload() {
        return SystemUtils.currentSeconds() - lastUploadTime;
    }

    /**
     * Duration counts the starting second, so it is at least 1 for a session started this second.
     * Example: sessionStartTime 1000000 ms and now 1005500 ms give start 1000 and duration 1005 -
     * 1000 + 1 = 6. Without a current account the level is 0.
     */
    public static final SessionInfo buildSessionInfo() {
        int start = getSessionStartSeconds();
        int duration = (int) (System.currentTimeMillis() / 1000L - start) + 1;
        int level = SdkState.getAccount() == null ? 0 : SdkState.getAccount().level;
        boolean newAccount = !SdkState.isAccountRegistered();
        return new SessionInfo(start, duration, level, newAccount);
    }

    /**
     * Integer division truncates; for example 1005999 ms gives 1005.
     */
    public static int getSessionStartSeconds() {
        return (int) (sessionStartTime / 1000L);
    }

    public static int getSessionElapsedSeconds() {
        return (int) (lastSessionTime / 1000L);
    }

    /**
     * Adds the milliseconds since levelStartTime to the total kept under DC_SPENDTIMEINLEVELS_
     * plus level. A zero or negative gap adds nothing but still rewrites the total. Example:
     * stored 4000, levelStartTime 10000 and now 12500 store 6500.
     */
    public static void accumulateLevelTime(int level) {
        long total = PreferenceStore.getLong("DC_SPENDTIMEINLEVELS_" + level, 0L);
        long elapsed = System.currentTimeMillis() - levelStartTime;
        if (elapsed > 0L)
            total += elapsed;
        PreferenceStore.putLong("DC_SPENDTIMEINLEVELS_" + level, total);
    }

    /**
     * Starts timing afresh: moves levelStartTime to now and deletes the stored total for that
     * level.
     */
    public static void saveLevelTime(int level) {
        levelStartTime = System.currentTimeMillis();
        PreferenceStore.remove("DC_SPENDTIMEINLEVELS_" + level);
    }

    /**
     * Returns the same sum accumulateLevelTime would store, without writing it.
     */
    public static long getLevelDuration(int level) {
        long total = PreferenceStore.getLong("DC_SPENDTIMEINLEVELS_" + level, 0L);
        long elapsed = System.currentTimeMillis() - levelStartTime;
        if (elapsed > 0L)
            total += elapsed;
        return total;
    }

    /**
     * Merges a record saved by saveAccountRecord into record and caches it. With a positive saved
     * startTime, record gets the saved start, end set to now, duration now minus start in seconds,
     * and attributes merged with record's own entries winning on duplicate keys. Example: saved
     * start 5000 and now 5120 give a duration of 120. A decode error is swallowed before remove
     * runs, so the key stays stored.
     */
    public static void restoreAccountRecord(String key, AccountRecord record) {
        String str = PreferenceStore.getString(key, "");
        if (TextUtils.isEmpty(str))
            return;
        try {
            AccountRecord saved = new AccountRecord();
            saved.readFrom(new DataReader(CodecUtil.decode(str)));
            if (saved.startTime > 0) {
                record.duration = (SystemUtils.currentSeconds() - saved.startTime);
                HashMap attributes = null;
                if ((saved.attributes != null) || (record.attributes != null)) {
                    attributes = new HashMap();
                    if (saved.attributes != null) {
                        attributes.putAll(saved.attributes);
                    }
                    if (record.attributes != null) {
                        attributes.putAll(record.attributes);
                    }
                    record.attributes = attributes;
                }
                record.startTime = saved.startTime;
                record.endTime = SystemUtils.currentSeconds();
            }
            cacheAccount(record);
            PreferenceStore.remove(key);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Applies the same AFTER_LOGIN check as uploadCachedData before queuing, so a skipped call
     * creates no task.
     */
    public static void uploadAsync(boolean force) {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadAsync start [A]");
            try {
                if ((!force) && (reportMode == 2) && (null != SdkState.getAccount())
                        && (!SdkState.getAccount().loggedIn)) {
                    SdkLogger.debug("Invoke UploadAsync ignored, because reportMode= AFTER_LOGIN and login=false");
                } else {
                    if (force) {
                        SdkLogger.debug("DataEye SDK upload device active info!");
                    }
                    TaskExecutor.execute(new UploadTask(force));
                }
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason" + throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * Calls CacheManager.init with the given context itself and passes that context, not
     * appContext, to uploadCachedRecords, so it does not depend on setAppContext having run.
     */
    public static void uploadOnNetworkChange(Context context) {
        SQLiteDatabase database = null;
        synchronized (DataUploader.class) {
            try {
                SdkLogger.debug("Invoke CacheFactory.uploadHistoryDataWhenNetworkChange start [N]");
                CacheManager.init(context);

                database = CacheManager.getDatabaseHelper().getDatabase();
                uploadCachedRecords(context, database);
                CacheManager.getDatabaseHelper().closeDatabase(database);
            } catch (Throwable throwable) {
                SdkLogger.error("DataEye SDK upload data error(N) , reason" + throwable.getMessage(), throwable);
            } finally {
                if (null != database) {
                    CacheManager.getDatabaseHelper().closeDatabase(database);
                }
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Compares the stored hash with AppConfig.appDetailMd5. When they differ, it stores the new
     * hash and returns AppConfig.appDetails; otherwise it returns null. The class lock keeps two
     * concurrent builds from both seeing the old hash and both attaching the details.
     */
    private static ArrayList getAppDetailIfChanged() {
        synchronized (DataUploader.class) {
            ArrayList arrayList = null;
            if (!PreferenceStore.getGlobalString("DC_AppDetail_MD5", "").equals(AppConfig.appDetailMd5)) {
                PreferenceStore.putGlobalString("DC_AppDetail_MD5", AppConfig.appDetailMd5);
                arrayList = AppConfig.appDetails;
            }
            return arrayList;
        }
    }
}
