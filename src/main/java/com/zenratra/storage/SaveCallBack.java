/*
 * Receives the outcome of a save: success, or failure with a message.
 */
package com.zenratra.storage;

public interface SaveCallBack {
	void onSaveSuccess();

	void onSaveFailed(String error);
}
