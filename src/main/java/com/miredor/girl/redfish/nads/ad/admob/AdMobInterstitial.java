/*
 * Loads and shows an AdMob full-screen interstitial, keeping the inherited ready and loading flags
 * in step with SDK callbacks and passing each event on to adsListener. loadAd must run before
 * show: it creates the InterstitialAd with its listener, then sets the unit id and requests an ad.
 * ready becomes true only in onAdLoaded. show tags adData with the page, displays the ad and
 * clears ready, and onAdClosed clears it again.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class AdMobInterstitial extends InterstitialAdAdapter {

    private InterstitialAd interstitialAd;

    @Override
    public void loadAd() {

        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }

            interstitialAd = new InterstitialAd(AppStart.mApp);
            interstitialAd.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // This is a separate try, so the request is still attempted after a failure in the block
        // above; unlike that block, a failure here is also reported to adsListener.
        try {
            interstitialAd.setAdUnitId(adData.adId);
            interstitialAd.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            // Once the request call itself has thrown, no load callback will follow, so loading is
            // cleared here.
            loading = false;
            adsListener.onAdError(adData, "AdMobInterstitial loadAd is Exception", e);
        }

    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // For this format, opening the full-screen ad counts as the show; clicks arrive
                // separately through onAdClicked.
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            if (interstitialAd != null) {
                adData.page = page;
                interstitialAd.show();
                // ready is cleared only when interstitialAd exists and show() returns without
                // throwing.
                ready = false;
            }
        } catch (Exception e) {
            // A failure while showing is reported as an error with the exception, and ready keeps
            // its value.
            adsListener.onAdError(adData, "admob show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
