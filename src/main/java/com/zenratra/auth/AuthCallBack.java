/*
 * Result of an account request: the session user, or the server's code and message.
 */
package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

public interface AuthCallBack {
	void onSuccess(YFUser user);

	void onFailed(int errorCode, String errorMessage);
}
