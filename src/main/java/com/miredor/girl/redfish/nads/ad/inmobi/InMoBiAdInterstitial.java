/*
 * Adapts an InMobi interstitial to InterstitialAdAdapter: loadAd hands this adapter to
 * InMobiSDK.loadFullScreen, whose listener sets ready, and show passes the stored ad to
 * InMobiSDK.show.
 */
package com.miredor.girl.redfish.nads.ad.inmobi;

import com.inmobi.ads.InMobiInterstitial;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

/**
 * Interstitial placement of InMobi. Each load creates a new InMobiInterstitial.
 */
public class InMoBiAdInterstitial extends InterstitialAdAdapter {
    private InMobiInterstitial interstitial;

    @Override
    public void loadAd() {
        interstitial = InMobiSDK.loadFullScreen(this);
    }

    @Override
    public boolean isReady() {
        // InMobiSDK.show clears ready, so an ad that has already been shown reports not ready.
        return ready && interstitial.isReady();
    }

    @Override
    public void show(String page) {
        InMobiSDK.show(this, interstitial, page);
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
