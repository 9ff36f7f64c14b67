/*
 * Gathers cell, Wi-Fi and GPS data for the push service and tells a subclass through
 * onLocationReady when the data is complete. start reads each source right away, but only if its
 * permission (named in the string table) is granted, and it may switch Wi-Fi on and register
 * scanReceiver to wait for results. A second, staged path uses the state field with ScanHandler:
 * startScan2 moves state from 1 to 2 and queues messages that sample cells and finish with message
 * 5. stop reverses GPS updates, the Wi-Fi state change and the receiver, and PushService.running
 * stops a second start from overlapping a running one.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;

import cn.jpush.android.device.DeviceUtils;
import cn.jpush.android.device.Logger;
import cn.jpush.android.service.PushService;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocationScanner {

	/**
	 * Delay in milliseconds before ScanHandler re-checks the serving cells with message 10.
	 */
	public static int retryDelay = 15000;
	
	/**
	 * When false, startScan2 never switches Wi-Fi on and instead finishes the stage after 8000 ms.
	 */
	public static boolean wifiToggleAllowed = true;
	
	int lastCellId;
	int[] cellIds;
	Context context; 
	WifiHelper wifiHelper;
	GpsLocator gpsLocator;
	CellHelper cellHelper;
	JSONArray scanResults;
	/**
	 * Stage of the handler-driven scan. startScan2 acts only at 1 and moves it to 2, message 5
	 * sets 3, and stop resets it to 0.
	 */
	int state;
	static boolean logEnabled = false;
	private String locationText;
	boolean busy;
	ScanHandler handler;
	protected boolean scanned;
	public String tag;
	private String responseJson;
	/**
	 * Wi-Fi state seen by start, so stop switches Wi-Fi off only if it was off before.
	 */
	private boolean wifiEnabled;
	private JSONArray wifiArray;
	private String cachedJson;
	private String cellInfo;
	private boolean waitForWifi = false;
	/**
	 * Set once start has registered scanReceiver, after which onLocationReady is left to the
	 * receiver.
	 */
	private boolean registered = false;
	private final Date createdAt = new Date();
	boolean active = false, wifiScanning;
	final BroadcastReceiver scanReceiver = new ScanReceiver(this);
	
	long lastScanTime;
	private int retries;
	
	private static final String[] strings;
	static {
		// XOR-decodes the string table
		String[] decrypted = new String[8];
		String encrypted = "";
		// Each pass decodes one entry into slot j, using a key chosen by character position modulo
		// 5. The switch on i then selects the next slot, so eight passes fill slots 0 to 7 before
		// case 6 exits.
		int i = -1, j = 0;
		decrypt: while (true) {
			char[] chars = encrypted.toCharArray();
			int length = chars.length;
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				default:
					key = 1;
					break;
					
				case 0: 
					key = 14;
					break;
					
				case 1: 
					key = 23;
					break;
					
				case 2: 
					key = 15;
					break;
					
				case 3: 
					key = 28;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				++pos;
			} while (pos < length);
			decrypted[j] = new String(chars).intern();
			switch (i) {
			default:
				encrypted = "";
				i = 0;
				j = 1;
				continue;
				
			case 0: 
				encrypted = "";
				i = 1;
				j = 2;
				continue;
				
			case 1: 
				encrypted = "";
				i = 2;
				j = 3;
				continue;
				
			case 2: 
				encrypted = "";
				i = 3;
				j = 4;
				continue;
				
			case 3: 
				encrypted = "";
				i = 4;
				j = 5;
				continue;
				
			case 4: 
				encrypted = "";
				j = 6;
				i = 5;
				continue;
				
			case 5: 
				encrypted = "";
				j = 7;
				i = 6;
				continue;
				
			case 6: 
				break decrypt;
			}
		}
		strings = decrypted;
	}
	
	/**
	 * Keeps the application context for later calls, while the three helpers receive the context
	 * as passed.
	 */
	private LocationScanner(Context context) {
		this.context = context.getApplicationContext();
		cellHelper = new CellHelper(context);
		wifiHelper = new WifiHelper(context);
		gpsLocator = new GpsLocator(context);
	}
	
	private LocationScanner(Context context, String tag) {
		this(context);
		// A null or empty tag falls back to the eighth table entry.
		if (tag != null && !"".equals(tag)) this.tag = tag;
		else this.tag = strings[7];
	}
	
	private LocationScanner(Context context, String tag, boolean active) {
		this(context, tag);
		this.active = active;
	}
	
	public LocationScanner(Context context, String tag, boolean active,
			boolean waitForWifi) {
		this(context, tag, active);
		this.waitForWifi = waitForWifi;
	}
	
	/**
	 * True only when all four permissions at table indices 0 to 3 are granted. ScanReceiver uses
	 * this result to choose its path.
	 */
	public static boolean checkPermissions(Context context) {
		return DeviceUtils.hasPermission(context, strings[2]) 
		&& DeviceUtils.hasPermission(context, strings[1])
		&& DeviceUtils.hasPermission(context, strings[0])
		&& DeviceUtils.hasPermission(context, strings[3]);
	}
	
	public final void setWifiArray(JSONArray jsonArray) {
		wifiArray = jsonArray;
	}

	public final boolean isActive() {
		return active;
	}

	public final String getGpsLocation() {
		String result = gpsLocator.getLocationString();
		return result == null ? "" : result;
	}

	public final void setScanResults(JSONArray jsonArray) {
		scanResults = jsonArray;
	}

	/**
	 * Returns null without the permission at index 2. Otherwise it prefers the helper's cell
	 * string and falls back to wifiArray, which start and handler message 5 fill with cell JSON.
	 */
	public final String getLocationJson() {
		String result = null;
		if (DeviceUtils.hasPermission(context, strings[2])) {
			if (cellHelper.hasCellInfo()) result = cellHelper.getCellInfoString();
			else if (wifiArray != null) result = wifiArray.toString();
		}
		return result;
	}
	
	public final JSONArray getScanResults() {
		if (scanResults == null) {
			scanResults = null;
		} 
		return scanResults;
	}
	
	/**
	 * Returns cellInfo from the position found by indexOf when that position is past the start,
	 * otherwise the whole string. A null or empty cellInfo yields "".
	 */
	public final String getCellInfo() {
		String result = null; 
		if (cellInfo != null && !"".equals(cellInfo)) {
			int jsonIndex = cellInfo.indexOf("");
			if (jsonIndex > 0) result = cellInfo.substring(jsonIndex);
			else result = cellInfo;
		} 
		
		if (result == null) result = "";
		return result;
	}
	
	public abstract void onLocationReady();
	
	/**
	 * Acts only in state 1: it requests a cell update, moves to state 2 and sends message 1 so the
	 * handler begins sampling. With Wi-Fi on, a scan starts and the receiver ends the stage. With
	 * Wi-Fi off and no waiting, message 5 ends it at once. Otherwise it switches Wi-Fi on, or
	 * queues message 5 after 8000 ms when toggling is disallowed or fails. The handler field must
	 * be set before this is called.
	 */
	public final void startScan2() {
		if (state == 1) {
			CellLocation.requestLocationUpdate();
			state = 2;
			handler.sendEmptyMessage(1);
			if (wifiHelper.getWifiManager().isWifiEnabled()) {
				wifiHelper.getWifiManager().startScan();
				// No enable request is pending here, so the receiver's Wi-Fi-state path stays
				// inactive. The flag is set only when this method switched Wi-Fi on.
				wifiScanning = false;
			} else if (!waitForWifi) {
				handler.sendEmptyMessageDelayed(5, 0);
			} else {
				// Time of the enable request. ScanReceiver compares against it to decide whether
				// message 5 waits another 4000 ms.
				lastScanTime = System.currentTimeMillis();
				if (!wifiToggleAllowed || !wifiHelper.getWifiManager().setWifiEnabled(true))
					handler.sendEmptyMessageDelayed(5, 8000);
				else wifiScanning = true;
			}
		}
	}
	
	/**
	 * Does nothing while PushService.running is set. Each source is read only with its permission
	 * and is left null or empty otherwise.
	 */
	public final void start() {
		if (!PushService.running) {
			PushService.running = true;
			waitForWifi = false;
			active = false;
			
			if (!DeviceUtils.hasPermission(context, strings[2])) {
				Logger.warn();
				wifiArray = null;
			} else wifiArray = cellHelper.getCellJson();
			if (!DeviceUtils.hasPermission(context, strings[1])) {
				Logger.warn();
				scanResults = null;
			} else {
				// Remembered so that stop can return Wi-Fi to the off state.
				wifiEnabled = wifiHelper.isWifiEnabled();
				if (!wifiHelper.isWifiEnabled()) {
					if (!waitForWifi) scanResults = null; 
					else if (!DeviceUtils.hasPermission(context, strings[0])) {
						Logger.warn();
						scanResults = null;
					} else if (!active) {
						// Listens for two broadcast actions from the table and then turns Wi-Fi
						// on. The receiver calls onLocationReady once scan results arrive.
						context.registerReceiver(scanReceiver, new IntentFilter(
										strings[5]));
						context.registerReceiver(scanReceiver, new IntentFilter(
										strings[6]));
						wifiHelper.getWifiManager().setWifiEnabled(true);
						registered = true;
					}
				} else scanResults = wifiHelper.getWifiJson();
			}
			
			if (!DeviceUtils.hasPermission(context, strings[3])) {
				Logger.warn();
				locationText = "";
			} else if (gpsLocator.isGpsEnabled()) {
				gpsLocator.startLocating();
				// The GPS text is used only if it is non-empty and the fix is under 30000 ms old.
				// For example, a fix at t=0 read at t=25000 is taken, while one read at t=31000 is
				// not.
				if (gpsLocator.getLocationString() != ""
						&& gpsLocator.getLocationString() != null
						&& (System.currentTimeMillis() - gpsLocator.getLastFixTime() < 30000)) {
					retries = 0;
					locationText = gpsLocator.getLocationString();
				}
			} else locationText = "";
			// With no receiver waiting, the data is already complete, so the subclass is told
			// synchronously.
			if (!registered && !active) onLocationReady();
		}
	}
	
	/**
	 * The running flag is cleared first so that a later start can proceed. Wi-Fi goes off only if
	 * it was off when start ran.
	 */
	public final void stop() {
		PushService.running = false;
		if (DeviceUtils.hasPermission(context, strings[3])) gpsLocator.stopLocating();
		if (!wifiEnabled && DeviceUtils.hasPermission(context, strings[0])) {
			wifiHelper.getWifiManager().setWifiEnabled(false);
		}
		// The staged scan is torn down only if a stage was entered and all four permissions hold.
		// Clearing handler makes any still-queued messages a no-op, because ScanHandler checks
		// owner.handler against itself.
		if (state > 0 && checkPermissions(context)) {
			context.unregisterReceiver(scanReceiver);
			handler = null;
			state = 0;
			if (!wifiEnabled) {
				scanned = false;
				wifiHelper.getWifiManager().setWifiEnabled(false);
			}
		}
	}

	/**
	 * Reads the field at table index 4 from cachedJson, but only while active. A parse error
	 * yields "".
	 */
	public final String getCachedValue() {
		String locationValue = ""; 
		if (active && cachedJson != null) {
			try {
				JSONObject jsonLocation = new JSONObject(cachedJson);
				locationValue = jsonLocation.optString(strings[4], "");
			} catch (JSONException e) {}
		}
		return locationValue;
	}

	public final String getResponseValue() {
		String locationValue = ""; 
		if (responseJson != null && !"".equals(responseJson)) {
			try {
				JSONObject jsonLocation = new JSONObject(responseJson);
				locationValue = jsonLocation.optString(strings[4], "");
			} catch (JSONException e) {}
		}
		return locationValue;
	}

}
