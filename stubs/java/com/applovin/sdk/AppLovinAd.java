// Stand-in for AppLovin's com.applovin.sdk.AppLovinAd (an AAR): a received ad; its text is the zone
// it was loaded for.
package com.applovin.sdk;

public interface AppLovinAd {
}
