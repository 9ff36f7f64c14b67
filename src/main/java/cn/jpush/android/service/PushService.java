/*
 * Service that offers no binding; running is a static flag shared with the rest of the process.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    /** Set while a LocationScanner is scanning. */
    public static boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
