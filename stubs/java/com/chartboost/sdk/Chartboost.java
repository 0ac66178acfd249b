// Stand-in for Chartboost's com.chartboost.sdk.Chartboost (an AAR): the version the ads mediation
// checks.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "8.0.2";
    }
}
