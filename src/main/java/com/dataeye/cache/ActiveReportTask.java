/*
 * Runnable that uploads the stored history reports when an executor or thread runs it.
 */
package com.dataeye.cache;

final class ActiveReportTask implements Runnable {

    @Override
    public void run() {
        DataUploader.uploadHistoryData();
    }
}
