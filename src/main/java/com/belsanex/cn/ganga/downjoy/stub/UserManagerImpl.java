package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Passes login and logout to DownjoySdkManager with itself as callback, then forwards results to
 * the listener set by setUserListener. Results that arrive before that call are dropped.
 */
public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {

	private SFOnlineLoginListener listener;
	@Override
	public final void login(Activity act, Object varParam) {
		// peekInstance() is null before ActivityLifecycleStub.onCreate has run.
		DownjoySdkManager.peekInstance().login(this, varParam);
	}

	@Override
	public final void setUserListener(Activity act, SFOnlineLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public final void logout(Activity act, Object varParam) {
		DownjoySdkManager.peekInstance().logout(this, varParam);
	}

	@Override
	public final void onLogout(Object varParam) {
		if (listener != null) {
			listener.onLogout(varParam);
		}
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object varParam) {
		if (listener != null) {
			listener.onLoginSuccess(user, varParam);
		}
	}

	@Override
	public final void onLoginFailed(String msg, Object varParam) {
		if (listener != null) {
			listener.onLoginFailed(msg, varParam);
		}	
	}

}
