/*
 * SFOnlineHelper asks the factory for an adapter on every call, so the implementation decides
 * whether adapters are reused.
 */
package com.belsanex.cn.ganga.base;

/**
 * A channel: hands out the adapters that the helper drives.
 */
public interface IAdapterFactory {

    ICharger charger();

    IActivityStub activityStub();

    IExiter exiter();

    IUserManager userManager();

    IExtend extend();
}
