/*
 * Routes SDK exit, pay and charge calls from a Unity game and sends each result back to a named
 * Unity game object and method as a JSON string. The bridge is a lazily created singleton that
 * also acts as the payment listener. Every pay or charge call overwrites the stored target object
 * and method, so payment results go to whichever target was set last. Results carry a code: 0 for
 * success, 1 for failure, 2 for an order number.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public final class UnityBridge
        implements SFOnlinePayResultListener {

    private String unityGameObject;
    private String unityMethod;

    private static UnityBridge instance;

    public static UnityBridge getInstance() {
        // The first caller creates the instance, and later calls return that same object.
        if (instance == null)
            instance = new UnityBridge();
        return instance;
    }

    /**
     * Example: buildResult("2", "A1") gives {"result":"2","data":"A1"}. A null data leaves the
     * data key out, because org.json's put removes a key when its value is null.
     */
    public static String buildResult(String code, String data) {
        JSONObject json;
        json = new JSONObject();
        try {
            json.put("result", code);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Runs the SDK exit flow and reports the result to the given Unity object.
    public final void exit(Activity activity, final String unityGameObject, final String unityMethod) {
        this.unityGameObject = unityGameObject;
        this.unityMethod = unityMethod;
        // The exit listener gets its own copy of the target, so its result is not redirected by
        // later pay or charge calls.
        SFOnlineHelper.exit(activity, new UnityExitListener(this, unityGameObject, unityMethod));
    }

    // Starts a payment; the results are sent to the given Unity object.
    public final void pay(Context context, final String unityGameObject, int unitPrice, String unitName, int count, String callBackInfo, String callBackUrl, String unityMethod) {
        this.unityGameObject = unityGameObject;
        this.unityMethod = unityMethod;
        // The bridge itself is passed as the listener, so onOderNo, onSuccess and onFailed below
        // report this payment to the stored target.
        SFOnlineHelper.pay(context, unitPrice, unitName, count, callBackInfo, callBackUrl, this);
    }

    public final void charge(Context context, final String unityGameObject, String chargeName, int unitPrice, int count, String callBackInfo, String callBackUrl, String unityMethod) {
        this.unityGameObject = unityGameObject;
        this.unityMethod = unityMethod;
        SFOnlineHelper.charge(context, chargeName, unitPrice, count, callBackInfo, callBackUrl, this);
    }

    @Override
    public final void onFailed(String msg) {
        // Code 1 marks failure, the same code UnityExitListener uses when no exiter is provided.
        String json = buildResult("1", msg);
        UnityPlayer.UnitySendMessage(unityGameObject, unityMethod,
                json);
    }

    @Override
    public final void onOderNo(String orderNo) {
        String json = buildResult("2", orderNo);
        UnityPlayer.UnitySendMessage(unityGameObject, unityMethod,
                json);
    }

    @Override
    public final void onSuccess(String msg) {
        String json = buildResult("0", msg);
        UnityPlayer.UnitySendMessage(unityGameObject, unityMethod,
                json);
    }
}
