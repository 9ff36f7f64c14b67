/*
 * Lets a channel adapter hook each Activity lifecycle callback and the application's start and
 * end, each called from the matching Activity callback.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle events that the game forwards to the channel.
 */
public interface IActivityStub {

    void applicationDestroy(Activity act);

    void applicationInit(Activity act);

    /**
     * Receives the request code, result code and result intent as the Activity got them.
     */
    void onActivityResult(Activity act, int requestCode, int resultCode, Intent intent);

    void onCreate(Activity act);

    void onDestroy(Activity act);

    void onNewIntent(Intent intent);

    void onPause(Activity act);

    void onRestart(Activity act);

    void onResume(Activity act);

    void onStop(Activity act);
}
