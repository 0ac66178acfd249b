package com.zenratra.auth.a.c;

/** The kind of account request; its lower-case name is the server path under "auth/". */
public enum AccountRequest {
	REGISTER, LOGIN, SOCIAL_LOGIN
}
