/*
 * Holds the Unity player activity's fully qualified class name as a constant.
 */
package ru.rustore.unitysdk;

public final class RuStoreEntryPointOverride {
    public static final String UNITY_PLAYER_ACTIVITY_CLASS = "com.cysaren.jinx.qx.MainActivity";

    private RuStoreEntryPointOverride() {
    }
}
