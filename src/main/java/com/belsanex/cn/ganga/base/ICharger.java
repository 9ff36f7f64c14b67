/*
 * A channel's payment adapter; SFOnlineHelper routes item payments to pay and charges to charge.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {

    void pay(Context act, PayInfo payInfo);

    void charge(Context act, PayInfo payInfo);
}
