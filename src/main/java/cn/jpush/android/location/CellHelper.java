/*
 * Collects the device's GSM, LTE and WCDMA cells from TelephonyManager.getAllCellInfo into a
 * cached list of id, area code and dBm triples. Every public method reads that same cache, so
 * their answers agree with one another until clearCells resets it. Cells of any other type are
 * skipped. The cells are offered as JSON, as a flat list of ids, or as the first cell's id.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import cn.jpush.android.device.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cells that TelephonyManager sees, read once and kept until clearCells.
 */
public final class CellHelper {

	/**
	 * Null when the system offers no telephony service; readCells allows for that.
	 */
	private final TelephonyManager telephonyManager;
	private List<int[]> cells;

	public CellHelper(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Each cell as { cell id, area code, signal in dBm }. */
	private List<int[]> readCells() {
		// A failed or empty read still leaves a non-null empty list, so the device is not asked
		// again until clearCells.
		if (cells == null) {
			cells = new ArrayList<int[]>();
			List<CellInfo> infos = null;
			// Without permission, getAllCellInfo throws SecurityException, which leaves the list
			// empty.
			try {
				if (telephonyManager != null) infos = telephonyManager.getAllCellInfo();
			} catch (SecurityException e) {
				Logger.warnException();
			}
			if (infos != null) {
				for (CellInfo info : infos) {
					// LTE puts its cell id and tracking area code in the same two slots that GSM
					// and WCDMA use for cid and lac.
					if (info instanceof CellInfoGsm) {
						CellInfoGsm gsm = (CellInfoGsm) info;
						cells.add(new int[] { gsm.getCellIdentity().getCid(), gsm.getCellIdentity().getLac(),
								gsm.getCellSignalStrength().getDbm() });
					} else if (info instanceof CellInfoLte) {
						CellInfoLte lte = (CellInfoLte) info;
						cells.add(new int[] { lte.getCellIdentity().getCi(), lte.getCellIdentity().getTac(),
								lte.getCellSignalStrength().getDbm() });
					} else if (info instanceof CellInfoWcdma) {
						CellInfoWcdma wcdma = (CellInfoWcdma) info;
						cells.add(new int[] { wcdma.getCellIdentity().getCid(), wcdma.getCellIdentity().getLac(),
								wcdma.getCellSignalStrength().getDbm() });
					}
				}
			}
		}
		return cells;
	}

	public final boolean hasCellInfo() {
		return !readCells().isEmpty();
	}

	public final String getCellInfoString() {
		JSONArray json = getCellJson();
		// Returns an empty string rather than null when no cells are seen.
		return json == null ? "" : json.toString();
	}

	/** The cells as JSON, or null when there are none. */
	public final JSONArray getCellJson() {
		List<int[]> list = readCells();
		if (list.isEmpty()) return null;
		JSONArray array = new JSONArray();
		try {
			for (int[] cell : list) {
				JSONObject json = new JSONObject();
				json.put("cell_id", cell[0]);
				json.put("area_code", cell[1]);
				json.put("signal", cell[2]);
				array.put(json);
			}
		} catch (JSONException e) {
			// A JSON error stops the loop, and the cells added before it are returned.
			Logger.error();
		}
		return array;
	}

	/**
	 * The same test as hasCellInfo, on the same cache.
	 */
	public final boolean hasCellIds() {
		return !readCells().isEmpty();
	}

	/** Id and area code of each cell, one pair after another. */
	public final int[] getCellIds() {
		List<int[]> list = readCells();
		// Two slots per cell: with cells {11, 5, -80} and {12, 5, -90}, ids is {11, 5, 12, 5}. No
		// cells gives an empty array.
		int[] ids = new int[list.size() * 2];
		for (int k = 0; k < list.size(); k++) {
			ids[2 * k] = list.get(k)[0];
			ids[2 * k + 1] = list.get(k)[1];
		}
		return ids;
	}

	/** The serving cell's id, or -1 when no cell is seen. */
	public final int getCurrentCellId() {
		List<int[]> list = readCells();
		// Takes the first cell in getAllCellInfo's order; it also returns -1 when a permission
		// error left the list empty.
		return list.isEmpty() ? -1 : list.get(0)[0];
	}

	/**
	 * The next call after this reads TelephonyManager again.
	 */
	public final void clearCells() {
		cells = null;
	}
}
