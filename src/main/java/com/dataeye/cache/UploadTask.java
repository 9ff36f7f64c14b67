/*
 * Runnable that passes its force flag, fixed at construction, to DataUploader.uploadCachedData.
 */
package com.dataeye.cache;

final class UploadTask implements Runnable {

    private final boolean force;

    UploadTask(boolean force) {
        this.force = force;
    }

    @Override
    public void run() {
        DataUploader.uploadCachedData(force);
    }
}
