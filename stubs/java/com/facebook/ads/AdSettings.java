// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings (an AAR): keeps the settings.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    public static final Set<String> testDevices = new LinkedHashSet<>();
    public static boolean mixedAudience;

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setMixedAudience(boolean isMixedAudience) {
        mixedAudience = isMixedAudience;
    }
}
