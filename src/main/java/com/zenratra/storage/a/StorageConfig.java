package com.zenratra.storage.a;

/** Storage settings. */
public class StorageConfig {
	/** Minutes between two syncs with the cloud archive; set at start. */
	public static int timeSpace = 10;
}
