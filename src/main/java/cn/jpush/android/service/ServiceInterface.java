/*
 * Static service calls; reportStatus only writes an info-level line to the log under the
 * PushService tag.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

public final class ServiceInterface {

    /**
     * Reports a message's status code. No push server is part of this project, so it is logged.
     */
    public static void reportStatus(String messageId, int code, Context context) {
        Log.i("PushService", "status " + code + " for message " + messageId);
    }
}
