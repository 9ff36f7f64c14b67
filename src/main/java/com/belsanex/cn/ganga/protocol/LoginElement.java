/*
 * Writes the login's id, channel id, channel user id, user name and token in this fixed order,
 * each as UTF-8 after a two-byte length; a null field is written as an empty string.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.util.DataBuffer;

public class LoginElement extends Element {

    private final LoginInfo loginInfo;

    public LoginElement(LoginInfo loginInfo) {
        super(LOGIN);
        this.loginInfo = loginInfo;
    }

    @Override
    public void write(DataBuffer buffer) {
        buffer.writeString(loginInfo.id, 2);
        buffer.writeString(loginInfo.channelId, 2);
        buffer.writeString(loginInfo.channelUserId, 2);
        buffer.writeString(loginInfo.userName, 2);
        buffer.writeString(loginInfo.token, 2);
    }
}
