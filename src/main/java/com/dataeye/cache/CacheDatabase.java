/*
 * Keeps the SDK's local SQLite store through SQLiteOpenHelper. The store has two tables: a
 * pending-log table whose autoincrement rows hold a type, an account id and the log text, and a
 * history table whose rows hold one text column. onCreate and onUpgrade both build these two
 * tables by dropping and then creating them. Callers get a writable handle from getDatabase and
 * hand it back to closeDatabase.
 */
package com.dataeye.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 项目名称: DataEye SDK
 * <p>
 * 功能描述:本地数据库
 */
public class CacheDatabase extends SQLiteOpenHelper {
	//数据库名称
	private final static String sqlLiteName = "dataeye_database.db";
	//数据库版本
	private final static int versionCode = 8;
	//数据库表名称
	static final String agenda_sql_table = "dataeye_agenda_log";
	static final String history_sql_table = "dataeye_history_log";
	//数据库创建/删除语句
	private final String dropAgendaLogSql = "DROP TABLE IF EXISTS " + agenda_sql_table;
	private final String dropHistoryLogSql = "DROP TABLE IF EXISTS " + history_sql_table;
	private final String dropDeviceSql = "DROP TABLE IF EXISTS dataeye_device";
	private final String dropUserSql = "DROP TABLE IF EXISTS dataeye_user";
	private final String dropOnlineSql = "DROP TABLE IF EXISTS dataeye_online";
	private final String dropPaymentSql = "DROP TABLE IF EXISTS dataeye_payment";
	private final String dropOssSql = "DROP TABLE IF EXISTS dataeye_oss";
	private final String dropEventSql = "DROP TABLE IF EXISTS dataeye_event";
	private final String dropErrorReportSql = "DROP TABLE IF EXISTS dataeye_error_report";

	private final String createAgendaLogSql = "CREATE TABLE " + agenda_sql_table + "  " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type VARCHAR not null default '' , account_id VARCHAR not null default '' , agenda_data TEXT not null default ''   )";

	private final String createHistoryLogSql = "CREATE TABLE " + history_sql_table + "  " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, history_data VARCHAR not null default ''   )";

	/**
	 * 数据库构造函数
	 * @param context 上下文信息
	 */
	public CacheDatabase(Context context) {
		super(context, sqlLiteName, null, versionCode);
	}
	/**
	 * 创建待发送日志数据库
	 */
	private void createAgendaLogTable(SQLiteDatabase db) {
		db.execSQL(dropAgendaLogSql);
		db.execSQL(createAgendaLogSql);
	}
	/**
	 * 创建历史上传日志数据库
	 */
	private void createHistoryLogTable(SQLiteDatabase db) {
		db.execSQL(dropHistoryLogSql);
		db.execSQL(createHistoryLogSql);
	}
	/**
	 * 获得本地数据库
	 * @return null or SQLiteDatabase(本地数据库)
	 */
	public SQLiteDatabase getDatabase() {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
		} catch (Exception e) {
			SdkLogger.error("Invoke getSQLiteDatabase error, reason:" + e.getMessage(), e);
		}
		return database;
	}
	/**
	 * 关闭本地数据库
     */
	public void closeDatabase(SQLiteDatabase database) {
		// A null handle, such as the one getDatabase returns on failure, is ignored.
		if (database != null) {
			database.close();
		}
	}
	/**
	 * 创建数据表
     */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createAgendaLogTable(db);
		createHistoryLogTable(db);
	}
	/**
	 * 更新数据库
	 * @param db 需要更新的数据库
	 * @param oldVersion 旧版本
	 * @param newVersion 新版本
     */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every older version takes the same path. The seven legacy tables are dropped and both
		// current tables are rebuilt empty, so cached pending and history rows don't survive an
		// upgrade.
		if (oldVersion < versionCode) {
			db.execSQL(dropDeviceSql);
			db.execSQL(dropUserSql);
			db.execSQL(dropOnlineSql);
			db.execSQL(dropPaymentSql);
			db.execSQL(dropOssSql);
			db.execSQL(dropEventSql);
			db.execSQL(dropErrorReportSql);
			createAgendaLogTable(db);
			createHistoryLogTable(db);
		}
	}
}
