// Stand-in for InMobi's com.inmobi.sdk.InMobiSdk (an AAR): the version the ads mediation checks.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "9.0.7";
    }
}
