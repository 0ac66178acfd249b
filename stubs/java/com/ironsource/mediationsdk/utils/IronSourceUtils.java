// Stand-in for ironSource's com.ironsource.mediationsdk.utils.IronSourceUtils (an AAR): the version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "6.17.0";
    }
}
