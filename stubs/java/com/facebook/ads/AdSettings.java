// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings (an AAR): takes the
// settings; the stand-in's ads do not depend on them.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setMixedAudience(boolean isMixedAudience) {
    }
}
