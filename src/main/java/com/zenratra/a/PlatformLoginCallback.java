package com.zenratra.a;

import com.zenratra.auth.m.SType;

/** The outcome of a platform sign-in: an error, a cancel, or the token. */
public interface PlatformLoginCallback {
	void onError(SType type, int errorCode, String errorMessage);

	void onCancel(SType type);

	void onSuccess(AuthToken authToken);
}
