/*
 * Broadcast receiver tied to one GpsLocator, which it keeps in a package-visible field; onReceive
 * takes no action.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GpsReceiver extends BroadcastReceiver {

	final GpsLocator locator;

	GpsReceiver(GpsLocator locator) {
		this.locator = locator;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
