/*
 * Extension adapter that accepts role-data and key-value calls and ignores them, so they have no
 * effect here.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

public final class DefaultExtend implements IExtend {

    @Override
    public final void setRoleData(Context act, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
    }

    @Override
    public final void setData(Context act, String key, Object data) {
    }

}
