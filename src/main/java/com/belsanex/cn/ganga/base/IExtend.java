/*
 * A channel's adapter for extra game data: the player's role and zone, and free key-value data.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {

    void setRoleData(Context act, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    void setData(Context act, String key, Object data);
}
