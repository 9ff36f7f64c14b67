package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * A channel's account adapter: login and logout take a caller tag, and the listener set here
 * receives login results and logouts.
 */
public interface IUserManager {

    void login(Activity act, Object tag);

    void setUserListener(Activity act, SFOnlineLoginListener listener);

    void logout(Activity act, Object tag);
}
