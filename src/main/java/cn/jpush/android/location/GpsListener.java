/*
 * Forwards every location fix to the GpsLocator it was built with, by calling updateLocation;
 * changes of status or provider are ignored.
 */
package cn.jpush.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each fix to its GpsLocator.
 */
final class GpsListener implements LocationListener {

	private final GpsLocator locator;

	GpsListener(GpsLocator locator) {
		this.locator = locator;
	}

	@Override
	public final void onLocationChanged(Location location) {
		locator.updateLocation(location);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
