/*
 * Vungle interstitial adapter: loadAd passes a null size so VungleSDK loads a full-screen
 * placement, isReady needs both the ready flag and Vungle's own canPlayAd, and show plays the ad
 * through VungleSDK.playAd.
 */
package com.miredor.girl.redfish.nads.ad.vungle;

import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

/**
 * Interstitial placement of Vungle; loading and playing go through VungleSDK.
 */
public class VungleInterstitial extends InterstitialAdAdapter {
    @Override
    public void loadAd() {
        VungleSDK.loadAd(this, null);
    }

    @Override
    public boolean isReady() {
        return VungleSDK.canPlayAd(this);
    }

    @Override
    public void show(String page) {
        VungleSDK.playAd(this, page);
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
