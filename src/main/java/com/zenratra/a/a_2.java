package com.zenratra.a;

/** What a platform sign-in hands back: c the platform's account id, d the user's display name (may be empty). */
public class a_2 {
	public String c;
	public String d;
}
