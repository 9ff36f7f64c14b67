/*
 * Opens the cache database, passes it to DataUploader.uploadBeforeLogin, then closes it; if no
 * database is returned, it does nothing.
 */
package com.dataeye.cache;

import android.database.sqlite.SQLiteDatabase;

final class UploadBeforeLoginTask implements Runnable {

    @Override
    public void run() {
        SQLiteDatabase db = CacheManager.getDatabaseHelper().getDatabase();
        if (db != null) {
            DataUploader.uploadBeforeLogin(db);
            CacheManager.getDatabaseHelper().closeDatabase(db);
        }
    }
}
