/*
 * Lists nearby Wi-Fi access points as JSON. scanWifiList puts the connected network first, then
 * adds each entry of the latest scan results that is not equal to it, and getWifiJson converts
 * each one. With Wi-Fi off the list is empty. Errors are logged and yield an empty or partial
 * array instead of an exception.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.device.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class WifiHelper {

	/**
	 * The service name is decoded once at class load by XOR with five position-based keys.
	 */
	private static final String wifiService;
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 59;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			++pos;
		} while (pos < length);
		wifiService = new String(chars).intern();
	}

	private WifiManager wifiManager;

	public WifiHelper(Context context) {
		this.wifiManager = (WifiManager) context.getSystemService(wifiService);
	}

	private List<WifiAccessPoint> scanWifiList() {
		List<WifiAccessPoint> wifiAccessList = null;
		// Disabled Wi-Fi gives an empty list rather than null, so getWifiJson can iterate without
		// a check.
		if (!isWifiEnabled()) {
			wifiAccessList = new ArrayList<WifiAccessPoint>();
		} else {
			WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
			WifiAccessPoint connectedAccessPoint = null; 
			if (wifiInfo != null) {
				String bssid = wifiInfo.getBSSID();
				int signal = wifiInfo.getRssi();
				String ssid = wifiInfo.getSSID();
				connectedAccessPoint = new WifiAccessPoint(this, bssid, signal, ssid);
			}
			wifiAccessList = new ArrayList<WifiAccessPoint>();
			if (connectedAccessPoint != null)
				wifiAccessList.add(connectedAccessPoint);
			List<ScanResult> scanResults = this.wifiManager.getScanResults();
			if (scanResults != null && scanResults.size() > 0) {
				Iterator<ScanResult> iter = scanResults.iterator();
				while (iter.hasNext()) {
					WifiAccessPoint wifiAccessPoint = new WifiAccessPoint(this, iter.next());
					// Skips the scan entry that WifiAccessPoint.equals matches to the connected
					// one, so that network appears once.
					if (!wifiAccessPoint.equals(connectedAccessPoint))
						wifiAccessList.add(wifiAccessPoint);
				}
			}
		}
		return wifiAccessList;
	}

	/**
	 * Any exception from the manager is treated as disabled.
	 */
	public final boolean isWifiEnabled() {
		boolean enabled = false;
		try {
			enabled = wifiManager.isWifiEnabled();
		} catch (Exception e) {
			Logger.error();
		}
		return enabled;
	}

	public final WifiManager getWifiManager() {
		return this.wifiManager;
	}

	/**
	 * Never returns null. An exception partway through keeps the entries already added.
	 */
	public final JSONArray getWifiJson() {
		JSONArray wifiPoints = new JSONArray();
		try {
			Iterator<WifiAccessPoint> iterator = scanWifiList().iterator();
			while (iterator.hasNext()) {
				WifiAccessPoint wifiAccessPoint = iterator.next();
				wifiPoints.put(wifiAccessPoint.toJson());
			}
		} catch (Exception e) {
			Logger.error();
		}
		return wifiPoints;
	}
	
}
