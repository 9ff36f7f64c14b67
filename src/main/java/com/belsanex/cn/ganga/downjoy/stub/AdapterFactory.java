/*
 * Hands out the Downjoy adapters for charging, lifecycle, exit, user management and extension.
 * Each is created on its first request, and the same object is returned afterwards. Because one
 * ChargerImpl and one UserManagerImpl are shared, the state they keep, such as pending payment
 * info or the login listener, persists across callers.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {
    /** Activity生命周期事件通知 */
    private ActivityLifecycleStub activityStubImpl;

    /** 针对计费需要的支付实现 */
    private ChargerImpl chargerImpl;

    /** 退出接口实现 */
    private DefaultExiter exiterImpl;

    /** 针对登录需要的登录通知 */
    private UserManagerImpl userManagerImpl;

    /**
     * Extension adapter whose methods accept calls and ignore them.
     */
    private DefaultExtend extend;

    // 计费代理
    @Override
    public ICharger charger() {
        // Lazy creation: the field is null only until the first call.
        if (chargerImpl == null) {
            chargerImpl = new ChargerImpl();
        }
        return chargerImpl;
    }

    // Activity生命周期代理/必须
    @Override
    public IActivityStub activityStub() {
        // Every lifecycle event reaches this one stub, so its foreground flag is shared.
        if (activityStubImpl == null) {
            activityStubImpl = new ActivityLifecycleStub();
        }
        return activityStubImpl;
    }

    // 退出接口代理
    @Override
    public IExiter exiter() {
        if (exiterImpl == null) {
            exiterImpl = new DefaultExiter();
        }
        return exiterImpl;
    }

    // 用户管理接口提供者
    @Override
    public IUserManager userManager() {
        if (userManagerImpl == null) {
            userManagerImpl = new UserManagerImpl();
        }
        return userManagerImpl;
    }

    // GangaSDK拓展接口
    @Override
    public IExtend extend() {
        if(extend == null) {
            extend = new DefaultExtend();
        }
        return extend;
    }
}
