package com.zenratra.storage;

import com.zenratra.storage.m.GStorage;

/** The result of a compare with the cloud archive: the slot in use afterwards. */
public interface SyncCallBack {
	void onSyncSuccess(GStorage storage);

	void onSyncFailed(String error);
}
