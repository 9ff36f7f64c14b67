/*
 * Receives a login's result (a user, a failure reason, or a logout), each with an Object tag.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {

    void onLoginSuccess(SFOnlineUser user, Object tag);

    void onLoginFailed(String reason, Object tag);

    void onLogout(Object tag);
}
