/*
 * Receives each result the Downjoy SDK reports for dialogs opened through DownjoySdkManager. It
 * reads the login listener, login tag, activity and payment callback from the manager's package
 * fields. Those fields are set just before each dialog opens, so a result is delivered with the
 * tag of the latest login or logout request. Each forward is skipped when its target is null.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;
import com.belsanex.cn.ganga.base.SFOnlineUserFactory;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Turns Downjoy login and logout results into calls on the UserManagerImpl stored in the manager,
 * and payment and recharge results into calls on the payment callback stored there. Other results
 * go only to the base class.
 */
final class DownjoyCallback extends CallbackListener{
	/**
	 * The manager's fields are read when a callback arrives, not copied at construction.
	 */
	private DownjoySdkManager manager;

	DownjoyCallback(DownjoySdkManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onAccountSecuritySettingsError(DownjoyError error) {
		super.onAccountSecuritySettingsError(error);
	}

	@Override
	public final void onAccountSecuritySettingsSuccess(Bundle bundle) {
		super.onAccountSecuritySettingsSuccess(bundle);
	}

	/**
	 * The message is read and dropped; nothing is forwarded.
	 */
	@Override
	public final void onError(Error e) {
		e.getMessage();
	}

	@Override
	public final void onGuestLoginError(DownjoyError error) {
		super.onGuestLoginError(error);
	}

	@Override
	public final void onGuestLoginSuccess(Bundle bundle) {
		super.onGuestLoginSuccess(bundle);
	}

	@Override
	public final void onInfoError(DownjoyError error) {
		super.onInfoError(error);
	}

	@Override
	public final void onInfoSuccess(Bundle bundle) {
		super.onInfoSuccess(bundle);
	}

	@Override
	public final void onLoginError(DownjoyError error) {
		// Only the message reaches the listener; the error code is read and discarded.
		error.getMErrorCode();
		String errorMessage = error.getMErrorMessage();
        
		if (manager.loginListener != null) {
			manager.loginListener.onLoginFailed(errorMessage, manager.loginTag);
		}
	}

	@Override
	public final void onLoginSuccess(Bundle bundle) {
		// Keys come from the Downjoy login bundle; a missing key gives null, which is passed on
		// unchanged.
		String userId = bundle.getString("dj_mid");//用户id
        String userName = bundle.getString("dj_username");//用户名
        bundle.getString("dj_nickname");//昵称
        String sessionId = bundle.getString("dj_token");//用户登录会话唯一标识 token
		
		// Uses the manager's activity, the one init was last called with.
		SFOnlineUser user = SFOnlineUserFactory.createUser(
				manager.activity, userId, userName, sessionId);
		if (manager.loginListener != null) {
			manager.loginListener.onLoginSuccess(user, manager.loginTag);
		}
	}

	@Override
	public final void onLogoutError(DownjoyError error) {
		// Logout failures are not forwarded, so the listener hears nothing.
		error.getMErrorCode();
		error.getMErrorMessage();
	}

	@Override
	public final void onLogoutSuccess() {
		if (manager.loginListener != null) {
			manager.loginListener.onLogout(manager.loginTag);
		}
	}

	@Override
	public final void onMemberCenterBack() {
		super.onMemberCenterBack();
	}

	@Override
	public final void onMemberCenterError(DownjoyError error) {
		super.onMemberCenterError(error);
	}

	@Override
	public final void onPaymentError(DownjoyError error, String order) {
		// The base handler runs first; a null payCallback, from a PayInfo that had none, skips
		// forwarding.
		super.onPaymentError(error, order);
		if (manager.payCallback != null) {
			manager.payCallback.onFailed(error.getMErrorMessage());
		}
	}

	@Override
	public final void onPaymentSuccess(String order) {
		super.onPaymentSuccess(order);
		if (manager.payCallback != null) {
			manager.payCallback.onSuccess(order);
		}
	}

	@Override
	public final void onRechargeError(DownjoyError error, String order) {
		super.onRechargeError(error, order);
		if (manager.payCallback != null) {
			manager.payCallback.onFailed(error.getMErrorMessage());
		}
	}

	/**
	 * Recharge results go to the same payCallback as payments, with the order string from the SDK.
	 */
	@Override
	public final void onRechargeSuccess(String order) {
		super.onRechargeSuccess(order);
		if (manager.payCallback != null) {
			manager.payCallback.onSuccess(order);
		}
	}

	@Override
	public final void onSwitchAccountAndRestart() {
		super.onSwitchAccountAndRestart();
	}
}
