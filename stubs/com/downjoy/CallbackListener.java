/*
 * Stand-in for the Downjoy channel SDK's callback (the channel's sign-in and billing service is
 * not part of this project). Every result does nothing until a subclass overrides it.
 */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {

    public void onAccountSecuritySettingsError(DownjoyError error) {
    }

    public void onAccountSecuritySettingsSuccess(Bundle bundle) {
    }

    public void onError(Error e) {
    }

    public void onGuestLoginError(DownjoyError error) {
    }

    public void onGuestLoginSuccess(Bundle bundle) {
    }

    public void onInfoError(DownjoyError error) {
    }

    public void onInfoSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onLogoutSuccess() {
    }

    public void onMemberCenterBack() {
    }

    public void onMemberCenterError(DownjoyError error) {
    }

    public void onPaymentError(DownjoyError error, String order) {
    }

    public void onPaymentSuccess(String order) {
    }

    public void onRechargeError(DownjoyError error, String order) {
    }

    public void onRechargeSuccess(String order) {
    }

    public void onSwitchAccountAndRestart() {
    }
}
