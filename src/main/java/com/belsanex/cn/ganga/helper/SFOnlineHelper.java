/*
 * Static facade: lifecycle calls, login, logout, payments, exit and role data each go straight to
 * an adapter from one fixed channel factory. Payments and charges are first packed into a fresh
 * PayInfo. The login listener is wrapped so that each successful login is sent to the SDK's server
 * as a LoginInfo before the game's own listener hears of it.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.core.LoginRequestTask;
import com.belsanex.cn.ganga.core.StatusListener;
import com.belsanex.cn.ganga.downjoy.stub.AdapterFactory;

/**
 * The one entry of the game SDK, called from ActionScript and Unity. Every call goes to the
 * channel's adapters.
 */
public final class SFOnlineHelper {

    /**
     * Created once when the class loads; every static method takes its adapters from this single
     * factory.
     */
    private static final IAdapterFactory channel = new AdapterFactory();

    public static void onCreate(Activity activity) {
        channel.activityStub().onCreate(activity);
    }

    public static void onPause(Activity activity) {
        channel.activityStub().onPause(activity);
    }

    public static void onResume(Activity activity) {
        channel.activityStub().onResume(activity);
    }

    public static void onStop(Activity activity) {
        channel.activityStub().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        channel.activityStub().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        channel.activityStub().onDestroy(activity);
    }

    /**
     * A login success is reported to the SDK's server before it reaches the listener.
     */
    public static void setLoginListener(Activity activity, final SFOnlineLoginListener listener) {
        channel.userManager().setUserListener(activity, new SFOnlineLoginListener() {
            @Override
            public void onLoginSuccess(SFOnlineUser user, Object tag) {
                // Copies the user's fields one by one into the shape that LoginElement writes.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.id = user.getId();
                loginInfo.channelId = user.getChannelId();
                loginInfo.channelUserId = user.getChannelUserId();
                loginInfo.userName = user.getUserName();
                loginInfo.token = user.getToken();
                // run() is called directly, so the report starts on the calling thread before the
                // game's listener is told; each login gets a new StatusListener.
                new LoginRequestTask(new StatusListener(), loginInfo).run();
                // The same user and tag reach the game unchanged.
                listener.onLoginSuccess(user, tag);
            }

            @Override
            public void onLoginFailed(String reason, Object tag) {
                // Failures and logouts are not reported to the server, only passed on.
                listener.onLoginFailed(reason, tag);
            }

            @Override
            public void onLogout(Object tag) {
                listener.onLogout(tag);
            }
        });
    }

    public static void login(Activity activity, Object tag) {
        channel.userManager().login(activity, tag);
    }

    public static void logout(Activity activity, Object tag) {
        channel.userManager().logout(activity, tag);
    }

    /**
     * unitPrice is in cents, so two items at 6.00 arrive as unitPrice 600 and count 2.
     */
    public static void pay(Context context, int unitPrice, String unitName, int count, String callBackInfo,
                           String callBackUrl, SFOnlinePayResultListener listener) {
        channel.charger().pay(context, payInfo(unitPrice, unitName, count, callBackInfo, callBackUrl, listener));
    }

    public static void charge(Context context, String chargeName, int unitPrice, int count, String callBackInfo,
                              String callBackUrl, SFOnlinePayResultListener listener) {
        // The charge name takes the item name's place; in this method's parameters the name comes
        // before the price, unlike pay.
        channel.charger().charge(context, payInfo(unitPrice, chargeName, count, callBackInfo, callBackUrl, listener));
    }

    private static PayInfo payInfo(int unitPrice, String itemName, int count, String callBackInfo,
                                   String callBackUrl, SFOnlinePayResultListener listener) {
        // A new object for each call, so one request's fields never leak into another.
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = unitPrice;
        payInfo.itemName = itemName;
        payInfo.count = count;
        // defaultCount records the requested count; nothing here sets isCharge, so it keeps its
        // default false for both pay and charge.
        payInfo.defaultCount = count;
        payInfo.callbackInfo = callBackInfo;
        payInfo.callbackUrl = callBackUrl;
        payInfo.payCallback = listener;
        return payInfo;
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        channel.exiter().exit(activity, listener);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
                                   String zoneId, String zoneName) {
        // The context and all role fields go to the extend adapter unchanged.
        channel.extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }
}
