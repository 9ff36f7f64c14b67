/*
 * Starts an SDK login from ActionScript and relays its outcome back as JSON status events. call
 * stores the activity in a static field, then registers a new LoginListener bound to the calling
 * context through SFOnlineHelper.setLoginListener, and only then calls SFOnlineHelper.login. Each
 * listener callback builds a JSON object whose callbackType names the outcome and whose data holds
 * its details. It dispatches the object asynchronously with an empty level string.
 */
package com.belsanex.cn.ganga.ane;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaLogin implements FREFunction {

    private static final String TAG = "ganga";
    public static Object gameUserLoginSync = null;
    public static boolean gotGameUserAuthenticationResult = false;
    public static String gameuserLoginResultSid;
    public static int gameUserLoginResultCode;

    /**
     * Overwritten on each call with the calling context's activity.
     */
    private static Context mContext;
    private static SFOnlineUser user;

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaLogin calling...");

        mContext = context.getActivity();

        LoginListener loginListener = new LoginListener(context);
        // The listener is registered before login is started, so the result callbacks are in place
        // when the login flow begins.
        SFOnlineHelper.setLoginListener(context.getActivity(),
                loginListener.loginResultListener);
        SFOnlineHelper.login(context.getActivity(),"Login");
        // Returns null at once; the login result reaches ActionScript only through the listener's
        // status events.
        return null;
    }

    /**
     * Pairs a calling context with the SDK listener that reports to it. The anonymous listener
     * reads context only when a callback fires, so it sees the value the constructor set, even
     * though the field initializer runs before the constructor body.
     */
    static class LoginListener {

        FREContext context;

        public LoginListener(FREContext context) {
            this.context = context;
        }

        private SFOnlineLoginListener loginResultListener = new SFOnlineLoginListener() {

            @Override
            public void onLoginSuccess(SFOnlineUser user, Object obj) {
                // Example payload:
                // {"callbackType":"onLoginSuccess","data":{"id":...,"channelId":...,"channelUserId":...,"userName":...,"token":...,"productCode":...}}.
                // The token goes into the event but is left out of the log line below.
                JSONObject params = new JSONObject();
                try {
                    params.put("callbackType", "onLoginSuccess");
                    JSONObject obj_params = new JSONObject();
                    obj_params.put("id", user.getId());
                    obj_params.put("channelId", user.getChannelId());
                    obj_params.put("channelUserId", user.getChannelUserId());
                    obj_params.put("userName", user.getUserName());
                    obj_params.put("token", user.getToken());
                    obj_params.put("productCode", user.getProductCode());
                    params.put("data", obj_params);

                    Log.e(TAG, "onStatus LoginSuccess : id=" + user.getId()
                            + ", channelId=" + user.getChannelId()
                            + ", channelUserId=" + user.getChannelUserId()
                            + ", userName=" + user.getUserName()
                            + ", productCode="
                            + user.getProductCode());
                    // With a null context the event is only logged, so the login result is dropped
                    // rather than delivered.
                    if (context != null) {
                        Log.d(TAG, "dispatchStatusEventAsync onLoginSuccess");
                        context.dispatchStatusEventAsync(params.toString(),
                                "");
                    } else {
                        Log.d(TAG,
                                "dispatchStatusEventAsync onLoginSuccess canceled: context is null");
                    }
                } catch (JSONException e) {
                    // If building the JSON fails, the stack trace is printed and no event is sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(String reason, Object obj) {

                JSONObject params = new JSONObject();
                try {
                    params.put("callbackType", "onLoginFailed");
                    // Unlike onLoginSuccess, data here is the plain reason string, not a nested
                    // object.
                    params.put("data", reason);
                    if (context != null) {
                        Log.d(TAG, "dispatchStatusEventAsync onLoginFailed");
                        context.dispatchStatusEventAsync(params.toString(),
                                "");
                    } else {
                        Log.d(TAG,
                                "dispatchStatusEventAsync onLoginFailed canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogout(Object obj) {
                JSONObject params = new JSONObject();
                try {
                    Log.d(TAG, "dispatchStatusEventAsync onLogout");
                    // The logout event carries only callbackType, with no data key.
                    params.put("callbackType", "onLogout");
                    if (context != null) {
                        context.dispatchStatusEventAsync(params.toString(),
                                "");
                    } else {
                        Log.d(TAG,
                                "dispatchStatusEventAsync onLogout canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }
}
