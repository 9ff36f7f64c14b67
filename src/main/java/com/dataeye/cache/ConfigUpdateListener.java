/*
 * Reacts to an update of the online config parameters by writing one debug log line.
 */
package com.dataeye.cache;

import com.dataeye.DCConfigParams;

final class ConfigUpdateListener implements DCConfigParams.DCUpdateListener {

    @Override
    public void onUpdate() {
        SdkLogger.debug("DataEye SDK online params updated");
    }
}
