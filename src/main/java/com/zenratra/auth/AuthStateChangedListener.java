package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

/** Told of each login and sign-out: the user now logged in, or null. */
public interface AuthStateChangedListener {
	void onAuthStateChanged(YFUser user);
}
