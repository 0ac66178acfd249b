/*
 * A serializable map of string entries, named by a type and an index, with typed getters that
 * parse the stored text. putArchive writes a value and sets a companion key + "_state" entry to
 * "1". getChangedArchives collects every key whose marker is "1", and updateArchiveState can set a
 * marker to any other value. The entry "m" holds the storage time. lastSynTime and timeSpaceIsAble
 * let callers space syncs StorageConfig.timeSpace minutes apart.
 */
package com.zenratra.storage.m;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenratra.storage.a.StorageConfig;
import com.zenratra.utils.DLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GStorage implements Serializable {
	private String type;// 数据类型
	private HashMap<String, String> archives;// 用户存档集合
	/**
	 * Pairs with type to name the storage, as in YFStorageAgent's ("1", 1).
	 */
	private int index;

	public GStorage(String type, int index) {
		this.type = type;
		this.index = index;
		archives = new HashMap<>();
	}

	public GStorage(String type, int index, Map<String, String> archives) {
		this.type = type;
		this.index = index;
		this.archives = new HashMap<>();
		// The entries are copied into a new map. A null argument makes putAll throw, which is
		// logged and leaves an empty archive.
		try {
			this.archives.putAll(archives);
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	public boolean isEmpty() {
		return archives == null || archives.isEmpty();
	}

	private String resetKey(String key) {
		// Keys are used unchanged, except that a null key becomes "null".
		return "" + key;
	}

	public String getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public int getIntValue(String key) {
		// A missing or empty value gives 0, and unparsable text is logged and gives 0. For
		// example, "12" gives 12 and "1.5" gives 0.
		try {
			String value = getArchives().get(resetKey(key));
			if (TextUtils.isEmpty(value)) {
				return 0;
			}

			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return 0;
	}

	public float getFloatValue(String key) {
		try {
			String value = getArchives().get(resetKey(key));
			if (TextUtils.isEmpty(value)) {
				return 0;
			}
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return 0;
	}

	public double getDoubleValue(String key) {
		try {
			String value = getArchives().get(resetKey(key));
			if (TextUtils.isEmpty(value)) {
				return 0;
			}
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return 0;
	}

	public long getLongValue(String key) {
		try {
			String value = getArchives().get(resetKey(key));
			if (TextUtils.isEmpty(value)) {
				return 0;
			}
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return 0;
	}

	public long getTime() {
		return getLongValue("m");
	}

	public boolean getBooleanValue(String key) {
		try {
			String value = getArchives().get(resetKey(key));
			if (TextUtils.isEmpty(value)) {
				return false;
			}
			// parseBoolean does not throw: any text other than "true" (in any case) gives false.
			return Boolean.parseBoolean(value);
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return false;
	}

	public String getStringValue(String key) {
		// Returns null when the key is absent.
		return getArchives().get(resetKey(key));
	}

	public void putArchive(String key, String value) {
		// An empty value is refused, so clearing a key takes removeArchive.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			DLog.e("[YiFans_Storage] putArchive faile, key or value is null");
			return;
		}
		if (archives == null)
			archives = new HashMap<>();
		// each key is stored together with its "_state" entry
		if (!archives.containsKey(resetKey(key)) && archives.size() >= 401) {
			DLog.e("[YiFans_Storage] putArchive faile, key's num no more than 200");
			return;
		}
		try {
			archives.put(resetKey(key), value);
			updateArchiveState(key, "1");
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	public void updateStorageTime(long time) {
		// Written with no marker, so getChangedArchives never reports "m", and the 401 cap is not
		// checked.
		archives.put("m", String.valueOf(time));
	}

	public void removeArchive(String key) {
		if (getArchives() == null)
			return;
		try {
			getArchives().remove(resetKey(key));
			getArchives().remove(resetKey(key + "_state"));
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	public void removeAllArchives() {
		if (getArchives() == null)
			return;
		// This also drops every marker and "m".
		getArchives().clear();
	}

	public HashMap<String, String> getAllArchives() {
		// Returns the live map, not a copy, so changes to it alter this archive.
		return getArchives();
	}

	public HashMap<String, String> getChangedArchives() {
		// Returns null, not an empty map, when no marker is "1".
		HashMap<String, String> changed = null;
		HashMap<String, String> allArchives = getAllArchives();
		for (Map.Entry<String, String> item : allArchives.entrySet()) {
			String key = item.getKey();
			String value = item.getValue();
			if (key.endsWith("_state")) {
				// A user key that ends in "_state" is no marker: a marker's key is stored too.
				String realKey = key.substring(0, key.length() - "_state".length());
				// For example, {"hp":"5","hp_state":"1"} yields {"hp":"5"}, while "hp_state":"0"
				// is skipped.
				if ("1".equals(value) && allArchives.containsKey(realKey)) {
					if (changed == null)
						changed = new HashMap<>();
					changed.put(realKey, allArchives.get(realKey));
				}
			}
		}
		return changed;
	}

	public void updateArchiveState(String key, String state) {
		if (archives == null) {
			return;
		}
		archives.put(resetKey(key + "_state"), state);
	}

	public void reset() {

	}

	private HashMap<String, String> getArchives() {
		return archives;
	}

	/**
	 * Starts at 0, so the first timeSpaceIsAble check passes.
	 */
	private long lastSynTime;

	public synchronized void updateLastSynTime() {
		this.lastSynTime = System.currentTimeMillis();
	}

	public boolean timeSpaceIsAble() {
		// Allowed once StorageConfig.timeSpace minutes have passed; for example, 10 gives 600000 ms. lastSynTime
		// starts at 0, so the first check passes.
		if ((System.currentTimeMillis() - lastSynTime) < StorageConfig.timeSpace * DateUtils.MINUTE_IN_MILLIS) {
			return false;
		}
		return true;
	}

}
