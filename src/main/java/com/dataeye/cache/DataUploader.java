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

/**
 * Static entry point that builds reports from configuration, session state and cached records,
 * posts them to uploadUrl, and keeps failed reports in the history table for retry. Upload paths
 * hold the DataUploader class lock, so only one runs at a time.
 */
public class DataUploader {
    private static Context appContext;

    static final String[] requiredPermissions = { Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE };

    public static boolean initialized = false;

    /**
     * Idle time in milliseconds after which refreshSessionIfExpired starts a new session.
     */
    public static long sessionTimeout = 30000L;

    public static int lastUploadTime = SystemUtils.currentSeconds();

    /**
     * With 1, uploads are sent regardless of login. With 2, regular uploads wait until the account
     * is logged in.
     */
    public static int reportMode = 1;

    public static String extraParams = "";

    static String uploadUrl = "https://sync.example/dc/sync_adr";

    /**
     * Only the first call takes effect. The application context is kept rather than the passed
     * one, so it can live in a static field.
     */
    public static void setAppContext(Context context) {
        if (null == appContext) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Logging and invoke tracking start on every call. The stores are set up before AppConfig,
     * which receives extraParams. initialized is set only once AppConfig loads, so a failed load
     * lets a later call try again. Missing permissions also leave it false.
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

    private static void fillAppDetail(ReportData previous) {
        previous.appDetails = getAppDetailIfChanged();
    }

    private static void fillDeviceInfo(ReportData previous, boolean newAccount) {
        previous.appId = AppConfig.appId;

        previous.channelId = AppConfig.channelId;

        previous.appVersion = AppConfig.appVersion;

        previous.deviceId = SdkState.getDeviceId();

        // With newAccount true (before-login reports), the account fields and sessionStats are
        // left unset.
        if (!newAccount) {
            previous.accountId = SdkState.getAccountId();
            previous.accountType = SdkState.getAccount().accountType;
            previous.gender = SdkState.getAccount().gender;
            previous.age = SdkState.getAccount().age;
            previous.gameServer = SdkState.getAccount().gameServer;
        }

        previous.platform = AppConfig.deviceInfo.platform;
        previous.osVersion = AppConfig.deviceInfo.osVersion;
        previous.deviceModel = AppConfig.deviceInfo.deviceModel;
        previous.networkType = SystemUtils.getNetworkType(appContext);
        previous.resolution = SystemUtils.getResolution(appContext);
        if (SdkState.getAccount() != null) {
            previous.roleName = SdkState.getAccount().roleName;
            previous.roleId = SdkState.getAccount().roleId;
        }

        previous.extras = new HashMap();

        previous.extras.put("WIFIMAC", SystemUtils.getWifiMac(appContext));
        previous.extras.put("IMEI", SystemUtils.getImei(appContext));
        previous.extras.put("SIM_OPERATOR", SystemUtils.getSimOperator(appContext));
        previous.extras.put("SIM_OPERATOR_ISO", SystemUtils.getSimOperatorIso(appContext));

        // Only 1 is reported as DEFAULT. Any other mode value is reported as AFTER_LOGIN.
        previous.extras.put("REPORTMODE", reportMode == 1 ? "DEFAULT" : "AFTER_LOGIN");

        previous.extras.put("INVOKELOG", InvokeTracker.getLog());

        // This is lastSessionTime in seconds, the moment resetSessionTimes last ran, not a
        // duration.
        previous.extras.put("SESSIONTIME", "" + getSessionElapsedSeconds());
        previous.extras.put("TIMEZONE", "" + SystemUtils.getTimeZone());

        if (!newAccount) {
            SessionStats sessionStats = new SessionStats();

            // Activation and registration times are filled in only until SdkState records them,
            // which uploadRecord does after a successful post. Until then every report repeats
            // them. Device details are attached only while the device is not yet activated.
            if (!SdkState.isDeviceActivated()) {
                sessionStats.activateTime = SystemUtils.currentSeconds();
                previous.deviceInfo = AppConfig.deviceInfo;
            }
            if (!SdkState.isAccountRegistered()) {
                sessionStats.registerTime = SystemUtils.currentSeconds();
                sessionStats.registerChannel = SdkState.registerChannel;
            }
            sessionStats.loginCount = SdkState.getAccount().loginCount;
            previous.sessionStats = sessionStats;
        }
    }

    /**
     * Flushing first makes pending cache writes visible to the loads below. Each non-empty list is
     * copied into the report and then cleared. The agenda table is emptied afterwards, so from
     * here on these records exist only in the report. uploadRecord keeps them by saving the report
     * to history on failure.
     */
    private static void fillCachedRecords(String paramString, SQLiteDatabase paramSQLiteDatabase, boolean newAccount,
                                          ReportData previous) {
        CacheManager.flush();

        ArrayList cachedPaymentList;
        // Payments, events and accounts are per-account and are loaded only when newAccount is
        // false. No-login accounts and statuses below are loaded in both cases.
        if (!newAccount) {
            cachedPaymentList = CacheManager.getInstance().loadPayments(paramString, paramSQLiteDatabase);
            if ((null != cachedPaymentList) && (cachedPaymentList.size() > 0)) {
                previous.payments = new ArrayList();
                previous.payments.addAll(cachedPaymentList);
                cachedPaymentList.clear();
            }

            cachedPaymentList = CacheManager.getInstance().loadEvents(paramString, paramSQLiteDatabase);
            if ((null != cachedPaymentList) && (cachedPaymentList.size() > 0)) {
                previous.events = new ArrayList();
                previous.events.addAll(cachedPaymentList);
                cachedPaymentList.clear();
            }

            cachedPaymentList = CacheManager.getInstance().loadAccounts(paramString, paramSQLiteDatabase);
            if ((null != cachedPaymentList) && (cachedPaymentList.size() > 0)) {
                previous.accounts = new ArrayList();
                previous.accounts.addAll(cachedPaymentList);
                cachedPaymentList.clear();
            }
        }

        cachedPaymentList = CacheManager.getInstance().loadNoLoginAccounts(paramSQLiteDatabase);
        if ((null != cachedPaymentList) && (cachedPaymentList.size() > 0)) {
            if (null == previous.accounts) {
                previous.accounts = new ArrayList();
            }
            previous.accounts.addAll(cachedPaymentList);
            cachedPaymentList.clear();
        }

        cachedPaymentList = CacheManager.getInstance().loadStatuses(paramSQLiteDatabase);
        if ((null != cachedPaymentList) && (cachedPaymentList.size() > 0)) {
            previous.statuses = new ArrayList();
            previous.statuses.addAll(cachedPaymentList);
            cachedPaymentList.clear();
        }

        CacheManager.getInstance().clearTable(paramSQLiteDatabase, CacheManager.agendaTable);
        CacheManager.flush();
    }

    /**
     * paramBoolean1 goes to fillHistoryInfo, where true drops the session entry. paramBoolean2
     * goes to fillDeviceInfo and fillCachedRecords as newAccount, where true drops the account
     * data. getAppDetailIfChanged stores the new MD5 when it returns the details, so they are
     * attached to this report only.
     */
    public static ReportData buildReportData(String paramString, SQLiteDatabase paramSQLiteDatabase,
                                             boolean paramBoolean1, boolean paramBoolean2) {
        ReportData localReportData = new ReportData();
        fillDeviceInfo(localReportData, paramBoolean2);

        fillHistoryInfo(paramBoolean1, localReportData);

        fillCachedRecords(paramString, paramSQLiteDatabase, paramBoolean2, localReportData);

        fillAppDetail(localReportData);

        return localReportData;
    }

    private static void fillHistoryInfo(boolean newAccount, ReportData previous) {
        ArrayList historyList;
        if (!newAccount) {
            historyList = new ArrayList();
            historyList.add(buildSessionInfo());
            previous.sessions = historyList;
        }
    }

    public static void cacheEvent(EventRecord paramEventRecord) {
        if (SdkState.getAccount() != null) {
            CacheManager.getInstance().cacheEvent(SdkState.getAccountId(), paramEventRecord);
        }
    }

    public static void uploadCachedData(boolean paramBoolean) {
        SQLiteDatabase localSQLiteDatabase = null;
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.upload start [S]");
            // In AFTER_LOGIN mode (2), a regular upload is skipped while an account exists but is
            // not logged in. A forced upload (true) always proceeds.
            if ((!paramBoolean) && (reportMode == 2) && (null != SdkState.getAccount())
                    && (!SdkState.getAccount().loggedIn)) {
                SdkLogger.info("Invoke UploadAsync ignored, because reportMode= AFTER_LOGIN and login=false");
            } else {
                if (paramBoolean) {
                    SdkLogger.debug("DataEye SDK upload device active info!");
                }
                try {
                    localSQLiteDatabase = CacheManager.getDatabaseHelper().getDatabase();

                    // Stored history is retried only when the current report has been posted
                    // successfully.
                    if (uploadAllData(SdkState.getAccountId(), localSQLiteDatabase, paramBoolean)) {
                        uploadDatabase(localSQLiteDatabase);
                    }
                    CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
                } catch (Throwable localThrowable) {
                    SdkLogger.error("DataEye SDK upload data error(S) , reason:" + localThrowable.getMessage(),
                            localThrowable);
                } finally {
                    if (null != localSQLiteDatabase) {
                        CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
                    }
                }
            }
        }
    }

    public static boolean uploadDatabase(SQLiteDatabase paramSQLiteDatabase) {
        synchronized (DataUploader.class) {
            boolean bool = uploadCachedRecords(appContext, paramSQLiteDatabase);
            return bool;
        }
    }

    /**
     * Retries stored reports one by one, in the order the map yields them. A report is deleted
     * only after its post succeeds. The first failure stops the loop, so the rest stay stored for
     * the next attempt. Returns true when no stored report is left unsent.
     */
    public static boolean uploadCachedRecords(Context paramContext, SQLiteDatabase paramSQLiteDatabase) {
        synchronized (DataUploader.class) {
            boolean bool = true;
            HashMap localHashMap = CacheManager.getInstance().loadHistoryReports(paramSQLiteDatabase);
            if (localHashMap.size() != 0) {

                Iterator localIterator = localHashMap.entrySet().iterator();

                while (localIterator.hasNext()) {
                    Map.Entry localEntry = (Map.Entry) localIterator.next();
                    Integer localInteger = (Integer) localEntry.getKey();
                    if (uploadReport(paramContext, (ReportData) localEntry.getValue())) {
                        CacheManager.getInstance().deleteHistoryReport(paramSQLiteDatabase, localInteger);
                        SdkLogger.info("DataEye SDK upload data success!(H)");
                    } else {
                        SdkLogger.info("DataEye SDK upload data fail!(H)");
                        bool = false;
                        break;
                    }
                }
            }
            return bool;
        }
    }

    /**
     * Posts a stored report. Unlike uploadRecord, a failure saves nothing here, because the report
     * stays in the history table until deleteHistoryReport removes it.
     */
    private static boolean uploadReport(Context paramContext, ReportData paramReportData) {
        long l = System.currentTimeMillis();
        boolean bool = SystemUtils.isWifi(paramContext);
        try {
            if (SystemUtils.postReport(uploadUrl, paramReportData)) {
                // Upload time and payload size are reported under a key chosen by whether the
                // device was on Wi-Fi when the upload started.
                StatisticsReporter.report(bool ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", true,
                        System.currentTimeMillis() - l, paramReportData.toBytes().length);
                lastUploadTime = SystemUtils.currentSeconds();
                return true;
            }
            StatisticsReporter.report(bool ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", false,
                    System.currentTimeMillis() - l, paramReportData.toBytes().length);
            return false;
        } catch (Throwable localThrowable) {
            String s = bool ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi";
            StatisticsReporter.report(s, "upload:" + localThrowable.getMessage(), false,
                    System.currentTimeMillis() - l, paramReportData.toBytes().length);
            SdkLogger.error("Invoke CacheFactory.doUploadHistory error, reason:" + localThrowable.getMessage(),
                    localThrowable);
            return false;
        }
    }

    /**
     * Posts a freshly built report. On a failed post or any exception, the whole report is written
     * to the history table, so records already removed from the agenda table are not lost. On
     * success with paramBoolean false, the activation and registration times just sent are stored
     * in SdkState, so later reports stop carrying them.
     */
    private static boolean uploadRecord(ReportData paramReportData, SQLiteDatabase paramSQLiteDatabase,
                                        boolean paramBoolean) {
        long l = System.currentTimeMillis();
        boolean bool2 = SystemUtils.isWifi(appContext);

        try {
            if (SystemUtils.postReport(uploadUrl, paramReportData)) {
                StatisticsReporter.report(bool2 ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", true,
                        System.currentTimeMillis() - l, paramReportData.toBytes().length);

                // Before-login reports pass true here. They are built without sessionStats, so
                // reading it would fail.
                if (!paramBoolean) {
                    if (paramReportData.sessionStats.activateTime > 0) {
                        SdkState.setDeviceActivateTime(paramReportData.sessionStats.activateTime);
                    }

                    if (paramReportData.sessionStats.registerTime > 0) {
                        SdkState.setAccountRegisterTime(paramReportData.sessionStats.registerTime);
                    }
                }
                lastUploadTime = SystemUtils.currentSeconds();
                return true;
            }
            StatisticsReporter.report(bool2 ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", false,
                    System.currentTimeMillis() - l, paramReportData.toBytes().length);
        } catch (Throwable localThrowable) {
            long l3 = System.currentTimeMillis() - l;
            StatisticsReporter.report(bool2 ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi",
                    "upload:" + localThrowable.getMessage(), false, l3, paramReportData.toBytes().length);
            try {
                SdkLogger.error("Invoke CacheFactory.doUpload error, reason:" + localThrowable.getMessage(),
                        localThrowable);
            } finally {
                // 上传失败的数据存入本地，稍后重传
                CacheManager.getInstance().saveHistoryReport(paramReportData, paramSQLiteDatabase);
            }
            return false;
        }

        CacheManager.getInstance().saveHistoryReport(paramReportData, paramSQLiteDatabase);
        return false;
    }

    /**
     * Builds a full report for the current account. paramBoolean true leaves out the session
     * entry. Returns true only if the post succeeded; exceptions are logged, not thrown.
     */
    public static boolean uploadAllData(String paramString, SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean) {
        boolean bool = false;
        synchronized (DataUploader.class) {
            try {
                ReportData localReportData = buildReportData(paramString, paramSQLiteDatabase, paramBoolean, false);
                if (uploadRecord(localReportData, paramSQLiteDatabase, false)) {
                    SdkLogger.info("DataEye SDK upload data success!(A)");
                    bool = true;
                } else {
                    SdkLogger.info("DataEye SDK upload data fail!(A)");
                }
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason:" + localThrowable.getMessage(), localThrowable);
            }
        }
        return bool;
    }

    /**
     * The record is dropped when there is no current account.
     */
    public static void cacheRecord(StatusRecord paramStatusRecord) {
        if (SdkState.getAccount() != null) {
            CacheManager.getInstance().cacheStatus(SdkState.getAccountId(), paramStatusRecord);
        }
    }

    /**
     * No-login accounts are stored under a fixed id, so they can be cached before any account
     * exists. They are loaded into reports whether or not newAccount is set.
     */
    public static void cacheNoLoginAccount(AccountRecord paramAccoundRecord) {
        synchronized (DataUploader.class) {
            CacheManager.getInstance().cacheNoLoginAccount("NoLoginAccoundId", paramAccoundRecord);
        }
    }

    public static void cacheAccount(AccountRecord paramAccountRecord) {
        synchronized (DataUploader.class) {
            if (SdkState.getAccount() != null) {
                CacheManager.getInstance().cacheAccount(SdkState.getAccountId(), paramAccountRecord);
            }
        }
    }

    public static void cachePayment(PaymentRecord paramPaymentRecord) {
        synchronized (DataUploader.class) {
            if (SdkState.getAccount() != null) {
                CacheManager.getInstance().cachePayment(SdkState.getAccountId(), paramPaymentRecord);
            }
        }
    }

    /**
     * Sends data before an account is known. The report is built with newAccount true, so it holds
     * only device fields, a session entry, no-login accounts and statuses.
     */
    public static boolean uploadBeforeLogin(SQLiteDatabase paramSQLiteDatabase) {
        synchronized (DataUploader.class) {
            boolean bool = false;
            try {
                ReportData localReportData = buildReportData(SdkState.getAccountId(), paramSQLiteDatabase, false, true);
                if (uploadRecord(localReportData, paramSQLiteDatabase, true)) {
                    SdkLogger.info("DataEye SDK upload data success!(BL)");
                    bool = true;
                } else {
                    SdkLogger.info("DataEye SDK upload data fail!(BL)");
                }
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(BL) , reason:" + localThrowable.getMessage(),
                        localThrowable);
            }
            return bool;
        }
    }

    public static void savePaymentRecord(String paramString, PaymentRecord paramPaymentRecord) {
        PreferenceStore.putString("DC_Pay_" + paramString, CodecUtil.encode(paramPaymentRecord.toBytes()));
    }

    /**
     * Returns false when nothing is stored under "DC_Pay_" + key. A restored payment gets the
     * current time, is cached, and its entry is removed, so each save is restored at most once.
     */
    public static boolean restorePaymentRecord(String paramString, boolean paramBoolean) {
        String key = "DC_Pay_" + paramString;
        String str = PreferenceStore.getString(key, "");
        if (TextUtils.isEmpty(str))
            return false;
        PaymentRecord localPaymentRecord = new PaymentRecord();
        localPaymentRecord.readFrom(new DataReader(CodecUtil.decode(str)));
        localPaymentRecord.time = SystemUtils.currentSeconds();
        localPaymentRecord.setRestored(paramBoolean);
        cachePayment(localPaymentRecord);
        PreferenceStore.remove(key);
        return true;
    }

    /**
     * Stamps startTime so restoreAccountRecord can compute the duration later.
     */
    public static void saveAccountRecord(String paramString, AccountRecord paramAccountRecord) {
        paramAccountRecord.startTime = SystemUtils.currentSeconds();
        byte[] arrayOfByte = paramAccountRecord.toBytes();
        PreferenceStore.putString(paramString, CodecUtil.encode(arrayOfByte));
    }

    /**
     * Leaves lastSessionTime unchanged.
     */
    public static void updateSessionTimes() {
        sessionStartTime = System.currentTimeMillis();
        levelStartTime = System.currentTimeMillis();
        lastActiveTime = sessionStartTime;
    }

    /**
     * Unlike updateSessionTimes, this also moves lastSessionTime, which is what SESSIONTIME
     * reports.
     */
    public static void resetSessionTimes() {
        lastSessionTime = System.currentTimeMillis();
        sessionStartTime = System.currentTimeMillis();
        levelStartTime = System.currentTimeMillis();
        lastActiveTime = sessionStartTime;
    }

    public static long sessionStartTime = 0L;
    public static long lastSessionTime = 0L;
    public static long levelStartTime = 0L;
    public static long lastActiveTime = 0L;

    /**
     * Starts a new session when none has started, when the app was idle longer than
     * sessionTimeout, or when the clock reads the same or an earlier time than lastActiveTime.
     * Example: with the 30000 ms default, lastActiveTime 10:00:00.000 and now 10:00:30.500 give
     * 30500 > 30000, so the session is reset.
     */
    public static final void refreshSessionIfExpired() {
        if ((sessionStartTime == 0L)
                || (System.currentTimeMillis() - lastActiveTime > sessionTimeout)
                || (System.currentTimeMillis() - lastActiveTime <= 0L))
            resetSessionTimes();
    }

    /**
     * Marks activity and adds elapsed level time for the current account's level. Without an
     * account, only lastActiveTime changes.
     */
    public static final void onSessionResumed() {
        lastActiveTime = System.currentTimeMillis();
        if (SdkState.getAccount() != null)
            accumulateLevelTime(SdkState.getAccount().level);
    }

    public static void uploadHistoryData() {
        SQLiteDatabase localSQLiteDatabase = null;
        synchronized (DataUploader.class) {
            try {
                SdkLogger.debug("Invoke CacheFactory.uploadHistoryData start [SH]");
                localSQLiteDatabase = CacheManager.getDatabaseHelper().getDatabase();

                uploadDatabase(localSQLiteDatabase);
                CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(SH) , reason:" + localThrowable.getMessage(),
                        localThrowable);
            } finally {
                if (null != localSQLiteDatabase) {
                    CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
                }
            }
        }
    }

    public static void uploadHistoryDataAsync() {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadHistoryDataAsync start [A]");
            try {
                TaskExecutor.execute(new UploadHistoryTask());
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason" + localThrowable.getMessage(), localThrowable);
            }
        }
    }

    public static void uploadBeforeLoginEventAsync() {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadBeforeLoginEventAsync start [BL]");
            try {
                TaskExecutor.execute(new UploadBeforeLoginTask());
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(BL) , reason" + localThrowable.getMessage(), localThrowable);
            }
        }
    }

    public static void scheduleHistorySync() {
        try {
            TaskExecutor.schedule(new ActiveReportTask());
        } catch (Throwable localThrowable) {
            SdkLogger.error("Invoke addDCSyncInHistory error, reason:" + localThrowable.getMessage(), localThrowable);
        }
        SdkLogger.debug("Invoke addDCSyncInHistory finish");
    }

    /**
     * Seconds since the last successful post. Before any post, this is measured from class load.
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
        int i = getSessionStartSeconds();
        int j = (int) (System.currentTimeMillis() / 1000L - i) + 1;
        int k = SdkState.getAccount() == null ? 0 : SdkState.getAccount().level;
        boolean bool = !SdkState.isAccountRegistered();
        return new SessionInfo(i, j, k, bool);
    }

    public static int getSessionStartSeconds() {
        return (int) (sessionStartTime / 1000L);
    }

    public static int getSessionElapsedSeconds() {
        return (int) (lastSessionTime / 1000L);
    }

    /**
     * Adds the time since levelStartTime to the stored total for this level. A zero or negative
     * span, such as after the clock moved back, adds nothing. Example: a stored 5000 ms with
     * levelStartTime 2000 ms ago becomes 7000.
     */
    public static void accumulateLevelTime(int paramInt) {
        long l1 = PreferenceStore.getLong("DC_SPENDTIMEINLEVELS_" + paramInt, 0L);
        long l2 = System.currentTimeMillis() - levelStartTime;
        if (l2 > 0L)
            l1 += l2;
        PreferenceStore.putLong("DC_SPENDTIMEINLEVELS_" + paramInt, l1);
    }

    /**
     * Restarts the level timer and drops the stored total for that level.
     */
    public static void saveLevelTime(int paramInt) {
        levelStartTime = System.currentTimeMillis();
        PreferenceStore.remove("DC_SPENDTIMEINLEVELS_" + paramInt);
    }

    /**
     * Computes the same sum as accumulateLevelTime but persists nothing.
     */
    public static long getLevelDuration(int paramInt) {
        long l1 = PreferenceStore.getLong("DC_SPENDTIMEINLEVELS_" + paramInt, 0L);
        long l2 = System.currentTimeMillis() - levelStartTime;
        if (l2 > 0L)
            l1 += l2;
        return l1;
    }

    /**
     * Completes a record saved by saveAccountRecord. Example: saved startTime 1000 restored at
     * 1600 gives duration 600, startTime 1000 and endTime 1600. Attributes are merged saved first,
     * so the passed value wins on a shared key. A saved startTime of 0 or less leaves the passed
     * record as it is before caching. If decoding fails, nothing is cached and the stored entry
     * stays.
     */
    public static void restoreAccountRecord(String paramString, AccountRecord paramAccountRecord) {
        String str = PreferenceStore.getString(paramString, "");
        if (TextUtils.isEmpty(str))
            return;
        try {
            AccountRecord localAccountRecord = new AccountRecord();
            localAccountRecord.readFrom(new DataReader(CodecUtil.decode(str)));
            if (localAccountRecord.startTime > 0) {
                paramAccountRecord.duration = (SystemUtils.currentSeconds() - localAccountRecord.startTime);
                HashMap localHashMap = null;
                if ((localAccountRecord.attributes != null) || (paramAccountRecord.attributes != null)) {
                    localHashMap = new HashMap();
                    if (localAccountRecord.attributes != null) {
                        localHashMap.putAll(localAccountRecord.attributes);
                    }
                    if (paramAccountRecord.attributes != null) {
                        localHashMap.putAll(paramAccountRecord.attributes);
                    }
                    paramAccountRecord.attributes = localHashMap;
                }
                paramAccountRecord.startTime = localAccountRecord.startTime;
                paramAccountRecord.endTime = SystemUtils.currentSeconds();
            }
            cacheAccount(paramAccountRecord);
            PreferenceStore.remove(paramString);
        } catch (Throwable localThrowable) {
        }
    }

    /**
     * Applies the same AFTER_LOGIN check as uploadCachedData before queuing, so a skipped upload
     * never reaches the executor. The lock covers only the submission, not the upload itself.
     */
    public static void uploadAsync(boolean paramBoolean) {
        synchronized (DataUploader.class) {
            SdkLogger.debug("Invoke CacheFactory.uploadAsync start [A]");
            try {
                if ((!paramBoolean) && (reportMode == 2) && (null != SdkState.getAccount())
                        && (!SdkState.getAccount().loggedIn)) {
                    SdkLogger.debug("Invoke UploadAsync ignored, because reportMode= AFTER_LOGIN and login=false");
                } else {
                    if (paramBoolean) {
                        SdkLogger.debug("DataEye SDK upload device active info!");
                    }
                    TaskExecutor.execute(new UploadTask(paramBoolean));
                }
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(A) , reason" + localThrowable.getMessage(), localThrowable);
            }
        }
    }

    /**
     * Only stored history is retried here; no new report is built. The cache is set up from the
     * passed context before the database is opened.
     */
    public static void uploadOnNetworkChange(Context paramContext) {
        SQLiteDatabase localSQLiteDatabase = null;
        synchronized (DataUploader.class) {
            try {
                SdkLogger.debug("Invoke CacheFactory.uploadHistoryDataWhenNetworkChange start [N]");
                CacheManager.init(paramContext);

                localSQLiteDatabase = CacheManager.getDatabaseHelper().getDatabase();
                uploadCachedRecords(paramContext, localSQLiteDatabase);
                CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
            } catch (Throwable localThrowable) {
                SdkLogger.error("DataEye SDK upload data error(N) , reason" + localThrowable.getMessage(), localThrowable);
            } finally {
                if (null != localSQLiteDatabase) {
                    CacheManager.getDatabaseHelper().closeDatabase(localSQLiteDatabase);
                }
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the app details only when their MD5 differs from the stored one, and stores the new
     * MD5 at once; otherwise returns null. A report carrying them that fails to upload is kept in
     * history, so the details are still sent later.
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
