/*
 * Starts an SDK purchase from ActionScript and reports its order number and result back as JSON
 * status events. call reads five arguments in fixed order, creates a PayResultListener bound to
 * the calling context and hands both to SFOnlineHelper.pay. It returns null whether the call went
 * ahead or an exception stopped it. The listener sends one event per callback, with callbackType
 * set to onOderNo, onSuccess or onFailed and data holding the SDK's string.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaPay implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaPay calling...");

        // Arguments are taken by position as unitPrice int, unitName string, count int,
        // callBackInfo string and callBackUrl string, e.g. (600, "gold", 2, "info", url). A value
        // of the wrong type or an invalid object raises one of the FRE exceptions caught below.
        try {
            int unitPrice = argv[0].getAsInt();
            String unitName = argv[1].getAsString();
            int count = argv[2].getAsInt();
            String callBackInfo = argv[3].getAsString();
            String callBackUrl = argv[4].getAsString();
            Log.d(TAG, "" + " pay" + " unitPrice =" + unitPrice + " unitName = "
                    + unitName + " count = " + count + " callBackInfo = " + callBackInfo
                    + " callBackUrl = " + callBackUrl);

            PayResultListener payResultListener = new PayResultListener(
                    context);

            // The SDK is given the inner SFOnlinePayResultListener held by the wrapper, not the
            // wrapper object itself.
            SFOnlineHelper.pay(context.getActivity(),unitPrice, unitName, count,
                    callBackInfo, callBackUrl, payResultListener.payResultListener);

        } catch (IllegalStateException e) {
            // Each failure is only printed. If reading an argument fails, pay is never called and
            // no event reaches ActionScript.
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Pairs a calling context with the SDK pay listener. The listener reads context only when a
     * callback fires.
     */
    static class PayResultListener {

        FREContext context;

        public PayResultListener(FREContext context) {
            this.context = context;
        }

        SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {
            @Override
            public void onSuccess(String msg) {

                JSONObject params = new JSONObject();

                try {
                    // Example event: {"callbackType":"onSuccess","data":msg}.
                    params.put("callbackType", "onSuccess");
                    params.put("data", msg);

                    // A null context means the event is only logged and the result is lost.
                    if (context != null) {
                        context.dispatchStatusEventAsync(params.toString(), "");
                    } else {
                        Log.d(TAG, "dispatchStatusEventAsync onSuccess canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOderNo(String orderNo) {

                JSONObject params = new JSONObject();
                try {
                    // The callbackType keeps the SDK's spelling onOderNo, so ActionScript code
                    // must match that exact string.
                    params.put("callbackType", "onOderNo");
                    params.put("data", orderNo);

                    if (context != null) {
                        context.dispatchStatusEventAsync(params.toString(), "");
                    } else {
                        Log.d(TAG, "dispatchStatusEventAsync onOderNo canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {

                JSONObject params = new JSONObject();

                try {
                    params.put("callbackType", "onFailed");
                    params.put("data", msg);

                    if (context != null) {
                        context.dispatchStatusEventAsync(params.toString(), "");
                    } else {
                        Log.d(TAG, "dispatchStatusEventAsync onFailed canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
