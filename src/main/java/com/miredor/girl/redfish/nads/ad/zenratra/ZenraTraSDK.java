/*
 * Wires a zenratra InterstitialAd, or its RewardedVideoAd form, to an adapter. loadAd sets a
 * listener that turns SDK events into the adapter's ready and loading flags and AdsListener
 * events, starts the load and returns the same ad. show clears ready and reports any exception it
 * throws.
 */
package com.miredor.girl.redfish.nads.ad.zenratra;

import com.zenratra.ads.AdListener;
import com.zenratra.ads.InterstitialAd;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * What the zenratra adapters share: their ads' listener, load and show. The adId is the unit id.
 */
public class ZenraTraSDK {

    static InterstitialAd loadAd(final AdAdapter adapter, InterstitialAd ad) {
        adapter.adsListener.onAdInit(adapter.adData);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adapter.ready = true;
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(adapter.adData);
            }

            @Override
            public void onAdFailedToLoad(String error) {
                adapter.ready = false;
                adapter.loading = false;
                adapter.adsListener.onAdError(adapter.adData, error, null);
            }

            @Override
            public void onAdOpened() {
                adapter.adsListener.onAdShow(adapter.adData);
            }

            @Override
            public void onRewarded() {
                if (((VideoAdAdapter) adapter).needRewarded) {
                    adapter.adsListener.onRewarded(adapter.adData);
                }
            }

            @Override
            public void onAdClosed() {
                adapter.adsListener.onAdClosed(adapter.adData);
            }
        });
        // The listener is set before loading starts, so a load that completes quickly still
        // reaches it; onAdStartLoad follows the load request.
        ad.loadAd();
        adapter.adsListener.onAdStartLoad(adapter.adData);
        return ad;
    }

    static void show(AdAdapter adapter, InterstitialAd ad, String page) {
        try {
            adapter.adData.page = page;
            // ready is cleared before show so the same loaded ad is not reported ready again; a
            // thrown exception becomes onAdError, with ready left false.
            adapter.ready = false;
            ad.show();
        } catch (Exception e) {
            adapter.adsListener.onAdError(adapter.adData, "zenratra show error!", e);
        }
    }
}
