/*
 * Turns a channel's login result into an SFOnlineUser, filling in the channel id and product code
 * from SdkEnv.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.util.SdkEnv;

public final class SFOnlineUserFactory {

    /**
     * The user of a channel login. Its id is the channel's user id; channel id and product code are
     * this SDK's.
     */
    public static SFOnlineUser createUser(Context context, String userId, String userName, String token) {
        // userId fills both the id and the channel user id, so getId and getChannelUserId return
        // the same value.
        return new SFOnlineUser(userId, SdkEnv.channelId, userId, userName, token, SdkEnv.productCode);
    }
}
