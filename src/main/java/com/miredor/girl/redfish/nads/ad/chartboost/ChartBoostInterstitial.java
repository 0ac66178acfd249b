/*
 * Loads and shows a Chartboost interstitial at the location taken from the adapter's adId, relying
 * on ChartBoostSDK for SDK startup and for the load and display callbacks.
 */
package com.miredor.girl.redfish.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

/**
 * Interstitial of Chartboost at the adapter's location; results come through ChartBoostSDK's
 * delegate.
 */
public class ChartBoostInterstitial extends InterstitialAdAdapter {
    private String location;

    @Override
    public void loadAd() {
        location = ChartBoostSDK.initAd(this);
        Chartboost.cacheInterstitial(location);
    }

    @Override
    public boolean isReady() {
        // Also requires the SDK to still hold a cached interstitial at this location, not just a
        // past load callback.
        return ready && Chartboost.hasInterstitial(location);
    }

    @Override
    public void show(String page) {
        adData.page = page;
        ready = false;
        Chartboost.showInterstitial(location);
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}
