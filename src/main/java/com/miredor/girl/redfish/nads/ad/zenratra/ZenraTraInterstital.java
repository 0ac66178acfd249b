/*
 * Adapts the zenratra InterstitialAd to InterstitialAdAdapter. loadAd builds a fresh ad for adId
 * and lets ZenraTraSDK.loadAd attach the listener and start loading. isReady also asks the ad
 * itself, and show goes through ZenraTraSDK.show, which clears ready.
 */
package com.miredor.girl.redfish.nads.ad.zenratra;

import com.zenratra.ads.InterstitialAd;
import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

/**
 * Interstitial of the zenratra ads SDK. Each load creates a new InterstitialAd.
 */
public class ZenraTraInterstital extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {
        interstitialAd = ZenraTraSDK.loadAd(this, new InterstitialAd(AppStart.mApp, adData.adId));
    }

    @Override
    public boolean isReady() {
        return ready && interstitialAd.isLoaded();
    }

    @Override
    public void show(String page) {
        ZenraTraSDK.show(this, interstitialAd, page);
    }

    @Override
    public String getName() {
        return "zenratra";
    }
}
