/*
 * Result of updateUserInfo: success, or the server's failure message.
 */
package com.zenratra.auth;

public interface UpdateUserInfoCallBack {
	void onUpdateSuccess();

	void onUpdateFailed(String error);
}
