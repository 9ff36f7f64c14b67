/*
 * Starts login and logout through DownjoySdkManager, passing itself as the listener. It relays the
 * results reported by the Downjoy callback to the listener set by setUserListener. Results are
 * dropped while no listener is set, and login or logout needs the manager created by onCreate
 * first.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {

	/**
	 * Replaced on each setUserListener call; only the latest listener receives results.
	 */
	private SFOnlineLoginListener listener;
	@Override
	public final void login(Activity act, Object tag) {
		DownjoySdkManager.peekInstance().login(this, tag);
	}

	@Override
	public final void setUserListener(Activity act, SFOnlineLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public final void logout(Activity act, Object tag) {
		DownjoySdkManager.peekInstance().logout(this, tag);
	}

	@Override
	public final void onLogout(Object tag) {
		if (listener != null) {
			listener.onLogout(tag);
		}
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object tag) {
		if (listener != null) {
			listener.onLoginSuccess(user, tag);
		}
	}

	@Override
	public final void onLoginFailed(String msg, Object tag) {
		if (listener != null) {
			listener.onLoginFailed(msg, tag);
		}	
	}

}
