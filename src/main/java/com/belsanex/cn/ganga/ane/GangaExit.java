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
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaExit");

        // argv[0] must already be an SFOnlineExitListener. Any other FREObject makes this cast
        // throw ClassCastException.
        SFOnlineExitListener exitListener = (SFOnlineExitListener) argv[0];

        SFOnlineHelper.exit(context.getActivity(), exitListener);

        return null;
    }
}
