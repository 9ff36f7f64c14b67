/*
 * Exposes the SDK exit flow to ActionScript. call hands the current activity and a listener to
 * SFOnlineHelper.exit and returns null at once, so the caller gets no direct result. The outcome
 * arrives later through the listener, which forwards it as a status event on the same context.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class GangaExit implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaExit");

        // The results reach ActionScript as status events: onNoExiterProvide, or onSDKExit with
        // "data" "true" or "false".
        SFOnlineExitListener exitListener = new SFOnlineExitListener() {
            @Override
            public void onNoExiterProvide() {
                StatusEvent.send(context, "onNoExiterProvide", null);
            }

            @Override
            public void onSDKExit(boolean isSDKExit) {
                StatusEvent.send(context, "onSDKExit", isSDKExit ? "true" : "false");
            }
        };

        // context.getActivity() is the Android activity the SDK exit flow runs against.
        SFOnlineHelper.exit(context.getActivity(), exitListener);

        return null;
    }
}
