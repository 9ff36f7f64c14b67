/*
 * Tracks the device's latest position through the platform LocationManager. startLocating picks
 * the best enabled provider, seeds state from that provider's last known fix, and registers a
 * listener built with this locator. updateLocation stores the coordinates, the fix time and a text
 * formatted from a pattern in the class's string table. Callers read that text and the fix time.
 * stopLocating removes the same listener, so it undoes a prior startLocating.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public final class GpsLocator {

	public double latitude, longitude;
	Context context;
	private LocationManager locationManager;
	private String locationString;
	/**
	 * Wall-clock milliseconds of the last non-null update. It stays 0 until one arrives, and
	 * callers compare it with the current time to judge freshness.
	 */
	private long lastFixTime;
	private Location lastLocation;
	GpsReceiver receiver = new GpsReceiver(this);

	private final LocationListener listener = new GpsListener(this);
	
	public GpsLocator(Context context) {
		this.context = context;
		// The system service name is the first entry of the table filled in the static block
		// below.
		String locationService = strings[0];
		locationManager = (LocationManager) this.context.getSystemService(locationService);
	}

	/**
	 * A null location only clears the text to "". Latitude, longitude and the fix time keep their
	 * previous values.
	 */
	final void updateLocation(Location location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			lastFixTime = System.currentTimeMillis();
			locationString = String.format(strings[1], 
					latitude, longitude, location.getAltitude(),
					location.getBearing(), location.getAccuracy());
			
		} else locationString = "";
	}

	public final boolean isGpsEnabled() {
		String gpsEnabled = strings[2];
		boolean gpsState;
		if (locationManager.isProviderEnabled(gpsEnabled)) gpsState = true;
		else gpsState = false;
		return gpsState;
	}

	public final void startLocating() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false); // false
		criteria.setBearingRequired(false); // false
		criteria.setCostAllowed(true); // true
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Passing true limits the choice to providers that are currently enabled. Fine accuracy
		// and low power are the preferences, and altitude and bearing are not required.
		String providerString = locationManager.getBestProvider(criteria, true);
		lastLocation = locationManager.getLastKnownLocation(providerString);
		if (lastLocation != null) updateLocation(lastLocation);
		// Updates arrive at most every 2000 ms, and only after the device has moved at least 10
		// metres.
		locationManager.requestLocationUpdates(providerString, 2000, 10, listener);
	}

	public final void stopLocating() {
		locationManager.removeUpdates(listener);
	}

	public final String getLocationString() {
		return locationString;
	}
	
	public final long getLastFixTime() {
		return lastFixTime;
	}
	
	/**
	 * Each pass XORs every character with one of five keys chosen by its position modulo 5. The
	 * switch on j then picks the next slot, so the three passes fill indices 0 to 2 before the
	 * loop exits.
	 */
	private final static String strings[];
	static {
		String[] decrypted = new String[3];
		String encrypted = "";
		int i = 0, j = -1;
		decrypt: while (true) {
			char[] chars = encrypted.toCharArray();
			int length = chars.length;
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				default:
					key = 87;
					break;

				case 0:
					key = 115;
					break;

				case 1:
					key = 45;
					break;

				case 2:
					key = 113;
					break;

				case 3:
					key = 79;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				++pos;
			} while (pos < length);
			decrypted[i] = new String(chars).intern();
			switch (j) {
			default:
				encrypted = "";
				i = 1;
				j = 0;
				continue;
				
			case 0:
				encrypted = "";
				i = 2;
				j = 1;
				continue;
				
			case 1:
				break decrypt;
			}
		}
		strings = decrypted;
	}
}
