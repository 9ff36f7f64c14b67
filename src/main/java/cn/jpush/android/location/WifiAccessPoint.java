/*
 * Holds one access point's BSSID, signal level and SSID, built directly or from a ScanResult, and
 * writes them as JSON under mac_address, signal_strength and ssid.
 */
package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Wi-Fi access point; two are equal when their BSSIDs are.
 */
final class WifiAccessPoint {

	final WifiHelper helper;
	final String bssid;
	final int signal;
	final String ssid;

	WifiAccessPoint(WifiHelper helper, String bssid, int signal, String ssid) {
		this.helper = helper;
		this.bssid = bssid;
		this.signal = signal;
		this.ssid = ssid;
	}

	WifiAccessPoint(WifiHelper helper, ScanResult result) {
		this(helper, result.BSSID, result.level, result.SSID);
	}

	final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("mac_address", bssid);
		json.put("signal_strength", signal);
		json.put("ssid", ssid);
		return json;
	}

	@Override
	public final boolean equals(Object other) {
		// Only the BSSID counts, so two points with the same BSSID but different signal or SSID
		// are equal, and a HashSet keeps one entry per BSSID. Two null BSSIDs are also equal.
		if (!(other instanceof WifiAccessPoint)) return false;
		String otherBssid = ((WifiAccessPoint) other).bssid;
		return bssid == null ? otherBssid == null : bssid.equals(otherBssid);
	}

	@Override
	public final int hashCode() {
		// Matches equals: a null BSSID hashes to 0.
		return bssid == null ? 0 : bssid.hashCode();
	}
}
