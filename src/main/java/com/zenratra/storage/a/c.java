package com.zenratra.storage.a;

/** Storage settings. */
public class c {
	/** Minutes between two syncs with the cloud archive; set at start (timeSpace). */
	public static int a = 10;
}
