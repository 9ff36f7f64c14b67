/*
 * Tells the exit listener that no exit dialog is provided; a null listener makes the call do
 * nothing.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class DefaultExiter implements IExiter{

    @Override
    public final void exit(Activity act, SFOnlineExitListener listener) {
        if(listener != null) {
            listener.onNoExiterProvide();
        }
    }
    
}
