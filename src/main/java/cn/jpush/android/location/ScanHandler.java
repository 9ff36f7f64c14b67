/*
 * Drives the staged scan through queued messages. Message 10 checks whether the serving cells
 * changed and then calls startScan2, and messages 1 and 2 sample cell JSON every 600 ms while
 * state is 2. Message 5 ends the stage, hands the cell and Wi-Fi JSON to the owner and sets state
 * 3. A message does nothing unless the owner still references this handler, so replacing or
 * clearing owner.handler cancels pending work. Log and toast text comes from a table built in the
 * static block.
 */
package cn.jpush.android.location;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.device.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class ScanHandler extends Handler {
	LocationScanner owner;	
	private float bestTime;
	private JSONArray pendingArray;
	
	@Override
	public final void handleMessage(Message msg) {
		if (owner.handler != this) return;
		switch (msg.what) {
		
		case 10://pingCell
			// Runs only in state 1 when the owner is not busy. Otherwise nothing is rescheduled,
			// so polling stops.
			if (owner.state == 1 && !owner.busy) {
				if (!owner.cellHelper.hasCellIds()) {
					// Without neighbour ids, it compares the single current cell id with
					// lastCellId: a match starts the scan, and any other value rechecks after
					// retryDelay.
					if (owner.lastCellId == owner.cellHelper.getCurrentCellId()) {
						owner.startScan2();
					} else sendEmptyMessageDelayed(10, LocationScanner.retryDelay);
				} else if (owner.cellIds != null 
						&& owner.cellIds.length != 0) {
					int[] cellIds = owner.cellHelper.getCellIds();
					if (cellIds != null 
							&& cellIds.length != 0) {
						// Only entries at even indices are read as ids, so both lists hold every
						// second value starting at index 0.
						if (owner.cellIds[0] == cellIds[0]) {
							List<Integer> oldCellIds = new ArrayList<Integer>(
									owner.cellIds.length / 2);
							List<Integer> newCellIds = new ArrayList<Integer>(
									cellIds.length / 2);
							int cellId;
							for (int j = owner.cellIds.length, k = 0; k < j; k += 2) {
								cellId = owner.cellIds[k];
								oldCellIds.add(Integer.valueOf(cellId));
							}
							
							for (int k = 0; k < cellIds.length; k += 2) {
								cellId = cellIds[k];
								newCellIds.add(Integer.valueOf(cellId));
							}
							int common = 0;
							
							for (Integer cellIdInCommon : oldCellIds) {
								if (newCellIds.contains(cellIdInCommon)) ++common;
							}
							int removed = oldCellIds.size() - common;
							int added = newCellIds.size() - common;
							// A scan starts only when changed cells outnumber shared ones. Old
							// {1,2,3} and new {2,3,4} give common 2, removed 1 and added 1; since
							// 2 > 2 is false, it rechecks later. New {4,5,3} gives common 1 and
							// 2+2 > 1, so it scans.
							if (removed + added > common) {
								String cellChange = new StringBuilder().append(removed).append(strings[1])
									.append(added).append(strings[5]).append(common).toString();
								if (LocationScanner.logEnabled) {
									Logger.log();
									Toast.makeText(owner.context, cellChange, Toast.LENGTH_SHORT).show();
								}
								owner.startScan2();
							} else sendEmptyMessageDelayed(10, LocationScanner.retryDelay);
						} else {
							if (LocationScanner.logEnabled) {
								Logger.log();
								Toast.makeText(owner.context, strings[3], Toast.LENGTH_SHORT).show();
							}
							owner.startScan2();
						}
					} else owner.startScan2();
				}
			}
			break;
		
		case 1://start
			// Message 1 resets the kept sample, then falls into message 2 to take the first sample
			// immediately.
			pendingArray = null;
			
			bestTime = Float.MIN_VALUE;
			// falls through
		case 2: 
			if (owner.state == 2) {
				JSONArray cellJson = owner.cellHelper.getCellJson();
				owner.cellHelper.clearCells();
				// passedTime is the same value on every pass and bestTime starts at
				// Float.MIN_VALUE. So only the first non-null sample after message 1 is kept,
				// because later ones are never greater.
				float passedTime = 1.0653532E9F - 0.0F;
				if (cellJson != null && passedTime > bestTime) {
					pendingArray = cellJson;
					bestTime = passedTime;
				}
				// Reschedules itself every 600 ms until state leaves 2. Message 5 removes any
				// pending copy.
				sendEmptyMessageDelayed(2, 600);
			}
			break;
			
		case 5: 
			if (owner.state == 2) {
				// Dropping queued 2 and 10 stops sampling and re-checks before state becomes 3.
				removeMessages(2);
				removeMessages(10);
				owner.state = 3;
				if (owner.cellHelper.hasCellIds()) {
					owner.cellHelper.getCellIds();
				}
				owner.cellHelper.getCurrentCellId();
				
				// Slot 0 holds the kept cell sample, and slot 1 holds a fresh Wi-Fi list only when
				// Wi-Fi is on. Each non-null slot is passed to the owner.
				JSONArray[] tempArray = new JSONArray[2];
				tempArray[0] = pendingArray;
				if (owner.wifiHelper.isWifiEnabled()) {
					tempArray[1] = owner.wifiHelper.getWifiJson();
				}
				if (pendingArray != null) {
					new StringBuilder(strings[0]).append(pendingArray.toString()).toString();
					Logger.debug();
					owner.setWifiArray(pendingArray);
				}
				if (tempArray[1] != null) {
					new StringBuilder(strings[4]).append(tempArray[1].toString()).toString();
					Logger.debug();
					owner.setScanResults(tempArray[1]);
				}
				
				String cellChange = strings[2];
				if (LocationScanner.logEnabled) {
					Logger.log();
					Toast.makeText(owner.context, cellChange, 
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	private final static String[] strings;
	static {
		String[] decrypted = new String[6];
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
					key = 126;
					break;

				case 0:
					key = 96;
					break;

				case 1:
					key = 118;
					break;

				case 2:
					key = 67;
					break;

				case 3:
					key = 10;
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
				encrypted = "";
				i = 3;
				j = 2;
				continue;
				
			case 2:
				encrypted = "";
				i = 4;
				j = 3;
				continue;
				
			case 3:
				encrypted = "";
				i = 5;
				j = 4;
				continue;
				
			case 4:
				break decrypt;
			}
		}
		strings = decrypted;
	}
}
