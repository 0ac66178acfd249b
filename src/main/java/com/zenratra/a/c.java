package com.zenratra.a;

import com.zenratra.auth.m.SType;

/** The outcome of a platform sign-in: an error, a cancel, or the token. */
public interface c {
	void a(SType type, int errorCode, String errorMessage);

	void a(SType type);

	void a(a_2 authToken);
}
