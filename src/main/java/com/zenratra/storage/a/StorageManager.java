package com.zenratra.storage.a;

import android.app.Application;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.a.AuthClient;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.m.GStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The save-data manager: the slots by type and index, kept on the device (AppStart.cache), and
 * the cloud archive of the logged-in user on the game server ("archive/...").
 */
public class StorageManager {
	private static final StorageManager instance = new StorageManager();
	private static final String CLOUD_OPEN = "cloud_archive_open";
	private final Map<String, GStorage> slots = new HashMap<>();
	private Application app;

	public static StorageManager getInstance() {
		return instance;
	}

	public void init(Application application, int timeSpace) {
		app = application;
		StorageConfig.timeSpace = timeSpace;
		slots.clear();
	}

	/** Whether the storage has started. */
	public boolean isAble() {
		return app != null;
	}

	public String getVersion() {
		return "1.2.1";
	}

	/** Writes the value into the slot (made when missing); false when the slot refused it. */
	public boolean set(String type, int index, String key, String value) {
		GStorage storage = getStorage(type, index);
		if (storage == null) {
			storage = new GStorage(type, index);
		}
		storage.putArchive(key, value);
		if (!value.equals(storage.getStringValue(key))) {
			return false;
		}
		storage.updateStorageTime(System.currentTimeMillis());
		setStorage(type, index, storage);
		return true;
	}

	/** The slot, or null when none was ever written. */
	public GStorage getStorage(String type, int index) {
		String name = name(type, index);
		GStorage storage = slots.get(name);
		if (storage == null) {
			storage = (GStorage) AppStart.cache.getSerializable(name);
			if (storage != null) {
				slots.put(name, storage);
			}
		}
		return storage;
	}

	/** Puts the storage in the slot's place and keeps it on the device. */
	public void setStorage(String type, int index, GStorage storage) {
		slots.put(name(type, index), storage);
		AppStart.cache.putSerializable(name(type, index), storage);
	}

	public void openCloudArchive(boolean open) {
		AppStart.cache.putBoolean(CLOUD_OPEN, open);
	}

	public boolean isOpenedCloudArchive() {
		return AppStart.cache.getBoolean(CLOUD_OPEN);
	}

	/**
	 * Slots are always kept on the device. With the cloud archive open, the changed entries of each
	 * slot go to the logged-in user's archive and are then marked unchanged.
	 */
	public void save(final SaveCallBack callback) {
		if (!isOpenedCloudArchive()) {
			saved(callback, null);
			return;
		}
		if (!YFAuthAgent.isUserLogined()) {
			saved(callback, "no user logged in");
			return;
		}
		getStorage("1", 1); // the game's slot, also when nothing touched it since the start
		final Map<String, Map<String, String>> sent = new HashMap<>();
		JSONObject body = new JSONObject();
		try {
			for (Map.Entry<String, GStorage> slot : slots.entrySet()) {
				if (slot.getValue() == null) continue;
				Map<String, String> changed = slot.getValue().getChangedArchives();
				if (changed != null) {
					sent.put(slot.getKey(), changed);
					body.put(slot.getKey(), new JSONObject().put("time", slot.getValue().getTime()).put("archives", new JSONObject(changed)));
				}
			}
		} catch (JSONException e) {
			saved(callback, e.getMessage());
			return;
		}
		if (sent.isEmpty()) {
			saved(callback, null);
			return;
		}
		AuthClient.request("archive/save", AuthClient.body("userid", YFAuthAgent.getUserid(), "slots", body), 1, new AuthClient.Answer() {
			@Override
			public void on(JSONObject out) {
				if (out.optInt("code") != 0) {
					saved(callback, out.optString("msg"));
					return;
				}
				for (Map.Entry<String, Map<String, String>> slot : sent.entrySet()) {
					GStorage storage = slots.get(slot.getKey());
					for (Map.Entry<String, String> entry : slot.getValue().entrySet()) {
						if (entry.getValue().equals(storage.getStringValue(entry.getKey()))) {
							storage.updateArchiveState(entry.getKey(), "0");
						}
					}
					AppStart.cache.putSerializable(slot.getKey(), storage);
				}
				saved(callback, null);
			}
		});
	}

	private static void saved(SaveCallBack callback, String error) {
		if (callback == null) {
			return;
		}
		if (error == null) {
			callback.onSaveSuccess();
		} else {
			callback.onSaveFailed(error);
		}
	}

	/**
	 * Compares the slot with the logged-in user's cloud archive and keeps the newer one; a slot
	 * syncs at most once per StorageConfig.timeSpace minutes.
	 */
	public void syncCompareStorage(final String type, final int index, final SyncCallBack callback) {
		GStorage local = getStorage(type, index);
		String error = !isOpenedCloudArchive() ? "cloud archive is not opened" : !YFAuthAgent.isUserLogined() ? "no user logged in"
				: local != null && !local.timeSpaceIsAble() ? "synced less than " + StorageConfig.timeSpace + " minutes ago" : null;
		if (error != null) {
			if (callback != null) {
				callback.onSyncFailed(error);
			}
			return;
		}
		AuthClient.request("archive/get", AuthClient.body("userid", YFAuthAgent.getUserid(), "slot", name(type, index)), 1, new AuthClient.Answer() {
			@Override
			public void on(JSONObject out) throws JSONException {
				if (out.getInt("code") != 0) {
					if (callback != null) {
						callback.onSyncFailed(out.optString("msg"));
					}
					return;
				}
				GStorage storage = getStorage(type, index);
				long time = out.getLong("time");
				if (time > (storage == null ? 0 : storage.getTime())) {
					JSONObject archives = out.getJSONObject("archives");
					Map<String, String> values = new HashMap<>();
					for (Iterator<String> it = archives.keys(); it.hasNext(); ) {
						String key = it.next();
						values.put(key, archives.getString(key));
					}
					storage = new GStorage(type, index, values);
					storage.updateStorageTime(time);
				} else if (storage == null) {
					storage = new GStorage(type, index);
				}
				storage.updateLastSynTime();
				setStorage(type, index, storage);
				if (callback != null) {
					callback.onSyncSuccess(storage);
				}
			}
		});
	}

	/** On exit the changed entries go to the cloud archive, if it is open. */
	public void exitApp() {
		save(null);
	}

	private static String name(String type, int index) {
		return "storage_" + type + "_" + index;
	}
}
