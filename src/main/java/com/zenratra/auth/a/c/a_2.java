package com.zenratra.auth.a.c;

/** The kind of account request; its lower-case name is the server path under "auth/". */
public enum a_2 {
	REGISTER, LOGIN, SOCIAL_LOGIN
}
