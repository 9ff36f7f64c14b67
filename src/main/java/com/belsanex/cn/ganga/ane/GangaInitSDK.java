/*
 * Calls SFOnlineHelper.onCreate with whatever activity the context holds when initSDK is called,
 * so the activity has to be set on the context first; it always returns null.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/**
 * Sets the channel up with the context's activity. It takes no arguments.
 */
public class GangaInitSDK implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaInitSDK calling...");

        SFOnlineHelper.onCreate(context.getActivity());
        return null;
    }
}
