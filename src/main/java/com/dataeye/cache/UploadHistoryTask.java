/*
 * A Runnable whose only step is DataUploader.uploadHistoryData.
 */
package com.dataeye.cache;

final class UploadHistoryTask implements Runnable {

    @Override
    public void run() {
        DataUploader.uploadHistoryData();
    }
}
