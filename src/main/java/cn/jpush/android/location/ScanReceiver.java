/*
 * Handles Wi-Fi broadcasts for LocationScanner. When the owner is inactive or lacks any of the
 * four permissions, it waits for a state extra of 3, starts a scan, stores the results on the
 * owner, unregisters itself and may call onLocationReady. Otherwise, in staged state 2, it either
 * queues the handler's finishing message 5 or marks Wi-Fi as scanned.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.device.Logger;

import java.util.List;

final class ScanReceiver extends BroadcastReceiver {
	final LocationScanner owner;
	
	ScanReceiver(LocationScanner scanner) {
		owner = scanner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!owner.active || !LocationScanner.checkPermissions(owner.context)) {
			// Reads an int extra whose name comes from the table. A missing extra defaults to 4,
			// and only 3 starts a scan.
			int state = intent.getIntExtra(strings[2], 4);
			if (state == 3) {
				boolean scanRequested = owner.wifiHelper.getWifiManager().startScan();
				long scanStartTime = System.currentTimeMillis();
				// polls for scan results for up to 10 seconds
				while (scanRequested 
						&& intent.getIntExtra(strings[2], 4) == 3) {
					try {
						List<ScanResult> results = owner.wifiHelper
								.getWifiManager().getScanResults();
						if (results == null || results.size() == 0) {
							// Spins while the list is empty and no more than 10000 ms have passed.
							// After that it stores whatever getWifiJson yields and finishes.
							if (System.currentTimeMillis() - scanStartTime <= 10000) continue;
							owner.scanResults = owner.wifiHelper.getWifiJson();
							owner.context.unregisterReceiver(owner.scanReceiver);
							if (!owner.active) owner.onLocationReady();
							return;
						}
					} catch (Exception e) {
						// Falls through: the scan ends with whatever getWifiJson can read.
						Logger.error();
					}
					// Reached once results exist or the read threw. Setting scanRequested to false
					// ends the loop after a single finish.
					owner.scanResults = owner.wifiHelper.getWifiJson();
					owner.context.unregisterReceiver(owner.scanReceiver);
					if (!owner.active) owner.onLocationReady();
					scanRequested = false;
				}
			}
		} else if (owner.state == 2) {
			String action = intent.getAction();
			if (strings[0].equals(action)) {
				owner.handler.removeMessages(5);
				// Any earlier pending 5 is removed first so only one finish is queued. If more
				// than 4000 ms have passed since startScan2 switched Wi-Fi on, it finishes 4000 ms
				// later; otherwise it finishes now.
				if (System.currentTimeMillis() - owner.lastScanTime > 4000) {
					owner.handler.sendEmptyMessageDelayed(5, 4000);
				} else owner.handler.sendEmptyMessage(5);
			} else {
				if (owner.wifiScanning) {
					String wifiAction = intent.getAction();
					if (strings[1].equals(wifiAction) 
							&& intent.getIntExtra(strings[2], 4) == 2) {
						// Set only while the enable request from startScan2 is outstanding and the
						// state extra reads 2. It also clears the owner's busy flag.
						owner.scanned = true;
						owner.busy = false;
						Logger.log();
					}
				}
			}
		}
	}
	
	private final static String[] strings;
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
					key = 51;
					break;

				case 0:
					key = 120;
					break;

				case 1:
					key = 79;
					break;

				case 2:
					key = 91;
					break;

				case 3:
					key = 55;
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
