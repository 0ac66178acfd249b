package com.zenratra.a;

/** What a platform sign-in hands back: the platform's account id and the user's display name (may be empty). */
public class AuthToken {
	public String accountId;
	public String displayName;
}
