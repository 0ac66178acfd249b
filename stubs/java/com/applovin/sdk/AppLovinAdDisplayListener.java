// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdDisplayListener (an AAR).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
