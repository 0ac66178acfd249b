// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdService (an AAR): loads an ad for a zone.
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener);
}
