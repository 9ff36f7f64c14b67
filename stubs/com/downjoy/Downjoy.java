/*
 * Stand-in for the Downjoy channel SDK (the channel's sign-in and billing service is not part of
 * this project). A login answers with the account that the run signed in beforehand, or fails;
 * a payment is never paid. It keeps what it was asked, for the run to read.
 */
package com.downjoy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Downjoy {

    private static final String TAG = "Downjoy";
    private static Downjoy instance;
    private static Bundle account;

    public String appId;
    public String channelId;
    public String platformId;
    public String appSecret;
    public boolean initialized;
    public boolean paused;
    public boolean destroyed;
    public boolean iconAfterLogin;
    public int iconLocation;
    public float paymentAmount;
    public String paymentItemName;
    public String paymentOrder;
    public Context paymentContext;

    public static Downjoy getInstance(Context context, String appId, String channelId, String platformId,
                                      String appSecret) {
        if (instance == null) {
            instance = new Downjoy();
        }
        instance.appId = appId;
        instance.channelId = channelId;
        instance.platformId = platformId;
        instance.appSecret = appSecret;
        instance.initialized = true;
        instance.destroyed = false;
        return instance;
    }

    /** Run side: the instance that the game initialised, or null before that. */
    public static Downjoy peekInstance() {
        return instance;
    }

    /** Run side: signs an account in, so that the next login dialog answers with it. */
    public static void signIn(String mid, String userName, String nickName, String token) {
        account = new Bundle();
        account.putString("dj_mid", mid);
        account.putString("dj_username", userName);
        account.putString("dj_nickname", nickName);
        account.putString("dj_token", token);
    }

    /** Run side: no account is signed in any more. */
    public static void signOut() {
        account = null;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        iconAfterLogin = show;
    }

    public void setInitLocation(int location) {
        iconLocation = location;
    }

    public void openLoginDialog(Context context, CallbackListener listener) {
        if (account != null) {
            Log.i(TAG, "login " + account.getString("dj_mid"));
            listener.onLoginSuccess(new Bundle(account));
        } else {
            Log.i(TAG, "login failed: no account signed in");
            listener.onLoginError(new DownjoyError(101, "no account signed in"));
        }
    }

    public void logout(Context context, CallbackListener listener) {
        Log.i(TAG, "logout");
        listener.onLogoutSuccess();
    }

    public void openPaymentDialog(Context context, float amount, String itemName, String order,
                                  CallbackListener listener) {
        paymentAmount = amount;
        paymentItemName = itemName;
        paymentOrder = order;
        paymentContext = context;
        Log.i(TAG, "payment " + amount + " for " + itemName + ", order " + order + ": not paid");
        listener.onPaymentError(new DownjoyError(201, "not paid"), order);
    }

    public void pause() {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        initialized = false;
    }
}
