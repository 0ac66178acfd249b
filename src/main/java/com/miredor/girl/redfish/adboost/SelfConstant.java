package com.miredor.girl.redfish.adboost;

/** Settings of the self-promotion ads, set by SelfAgent and the game. */
public class SelfConstant {
    /** The player's push switch (SelfAgent.setPushEnable). */
    public static boolean pushEnable = true;
    /** The game was opened from a push notification. */
    public static boolean hasPushInterstitial;
    /** Events go to DataAgent. */
    public static boolean hasDataAgent;
    /** The offer pages show the coins a task earns. */
    public static boolean showCoins = true;
    /** Coins the game gives for one coin of a task. */
    public static float exchange = 1;
    public static String currencyUnit;
    /** Directory of the pages' HTML templates (AdConfig.initFromJson puts them there). */
    public static String upZipTemplatePath = "";
}
