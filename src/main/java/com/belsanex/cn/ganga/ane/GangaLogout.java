/*
 * Asks SFOnlineHelper to log out for the context's activity, passing the fixed string "Logout"; it
 * returns null at once and sends no event itself.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/**
 * Logs out; the result reaches the listener that login set, as an onLogout event.
 */
public class GangaLogout implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaLogout calling...");

        SFOnlineHelper.logout(context.getActivity(), "Logout");
        return null;
    }
}
