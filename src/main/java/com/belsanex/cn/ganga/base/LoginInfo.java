/*
 * Plain holder filled from an SFOnlineUser; LoginElement writes its five fields in their declared
 * order.
 */
package com.belsanex.cn.ganga.base;

/**
 * The user of a login, as it is reported to the SDK's server.
 */
public class LoginInfo {

    public String id;
    public String channelId;
    public String channelUserId;
    public String userName;
    public String token;
}
