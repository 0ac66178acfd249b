package com.zenratra.auth.m;

/** The kind of social account a user logs in with. */
public enum SType {
	FACEBOOK, IDFA
}
