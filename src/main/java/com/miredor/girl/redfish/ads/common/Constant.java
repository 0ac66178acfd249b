/*
 * Process-wide static settings with no accessors. Any code may change them, and later readers see
 * the new value.
 */
package com.miredor.girl.redfish.ads.common;

import android.graphics.Color;

public final class Constant {

    public static String fbTestId;
    public static String admobTestId;

    public static String admobMaxRating;
    public static boolean fullscreenCtrl = false;
    public static boolean transparentNavBar;
    public static boolean noActivity = false;
    public static boolean homeShowInterstitial = true;
    public static boolean childDirected = false;
    public static boolean checkVersionEnable = true;
    public static int screenDirection = 0;
    /**
     * Color.TRANSPARENT is 0, so by default a native ad background draws nothing.
     */
    public static int nativeBackgroundColor = Color.TRANSPARENT;
    public static String mobvistaRewardID = "";
}
