/*
 * A static facade over the StorageManager singleton. Every call that names a storage uses type "1"
 * and index 1. onApploctionCreated passes 10 as the time space to StorageManager.init. The typed
 * getters read that GStorage and return 0, false or "" while the manager has none. set stores each
 * value as its String.valueOf text.
 */
package com.zenratra.storage;

import android.app.Application;

import com.zenratra.storage.a.StorageManager;
import com.zenratra.storage.m.GStorage;
import com.zenratra.utils.DLog;

public class YFStorageAgent {

	public static void onApploctionCreated(Application application) {
		init(application, 10);
	}

	private static void init(Application application, int timeSpace) {
		StorageManager.getInstance().init(application, timeSpace);
	}
	
	@Deprecated
	public static boolean isAble() {
		return StorageManager.getInstance().isAble();
	}

	public static String getVersion() {
		return StorageManager.getInstance().getVersion();
	}

	public static boolean set(String key, Object value) {
		// Null is rejected. Otherwise, set("lvl", 3) stores "3", which getIntValue("lvl") parses
		// back to 3, and set("on", true) stores "true".
		if (value == null) {
			if (DLog.isDebug()) {
				DLog.d("YiFans_Storage_[set] Failed, value is null ");
			}
			return false;
		}
		return StorageManager.getInstance().set("1", 1, key, String.valueOf(value));
	}

	public static int getIntValue(String key) {
		// Null means the manager holds no storage for ("1", 1) yet, so the default 0 is returned.
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return 0;
		return storage.getIntValue(key);
	}

	
	public static void syncCompareStorage(SyncCallBack callback) {
		StorageManager.getInstance().syncCompareStorage("1", 1, callback);
	}

	public static void setStorage(GStorage storage) {
		StorageManager.getInstance().setStorage("1", 1, storage);
	}
	
	public static void openCloudArchive(boolean isopen) {
		StorageManager.getInstance().openCloudArchive(isopen);
	}
	
	public static boolean isOpenedCloudArchive() {
		return StorageManager.getInstance().isOpenedCloudArchive();
	}
	

	public static long getLongValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return 0;
		return storage.getLongValue(key);
	}

	public static boolean getBooleanValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return false;
		return storage.getBooleanValue(key);
	}

	public static double getDoubleValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return 0;
		return storage.getDoubleValue(key);
	}

	public static float getFloatValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return 0;
		return storage.getFloatValue(key);
	}

	public static String getStringValue(String key) {
		// Without a storage this returns "". A storage that lacks the key gives
		// GStorage.getStringValue's result, which is null.
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		if (storage == null)
			return "";
		return storage.getStringValue(key);
	}

	public static void save(SaveCallBack callback) {
		StorageManager.getInstance().save(callback);
	}

	public static void exitApp() {
		StorageManager.getInstance().exitApp();
	}

}
