/*
 * Loads and shows an Audience Network interstitial for the ad layer. loadAd initializes the SDK if
 * needed and reports init and start-of-load to adsListener. It then starts a new InterstitialAd
 * with all cache flags, using one listener created on the first load and reused afterwards. The
 * listener keeps ready and loading in step with load results, and forwards clicks, impressions and
 * dismissal. isReady combines that flag with the SDK's own loaded and invalidated state; show
 * consumes the ad and onDestroy releases it.
 */
package com.miredor.girl.redfish.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class FacebookInterstitial extends InterstitialAdAdapter {
    private InterstitialAdListener adListener;

    InterstitialAd interstitialAd;
    @Override
    public void loadAd() {
        try {
            if(!TextUtils.isEmpty(Constant.fbTestId))AdSettings.addTestDevice(Constant.fbTestId);
            if(Constant.childDirected) AdSettings.setMixedAudience(true);

            if(!AudienceNetworkAds.isInitialized(AppStart.mApp))AudienceNetworkAds.initialize(AppStart.mApp);
            // Created once and shared by every later load. Its callbacks read the interstitialAd
            // field, so they check the latest instance.
            if (adListener==null)
                adListener=createAdListener();

            adsListener.onAdInit(adData);
            adsListener.onAdStartLoad(adData);

            interstitialAd = new InterstitialAd(AppStart.mApp, adData.adId);
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .withCacheFlags(CacheFlag.ALL)
                            .build());
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Every check must pass: an instance exists, the SDK reports it loaded, it has not been
        // invalidated, and the listener has set ready.
        if (interstitialAd == null) {
            DLog.d("facebook interstitial is null！ ready-> false!");
            return false;
        }

        if (!interstitialAd.isAdLoaded()) {
            DLog.d("facebook interstitial isAdLoaded is false ready-> false!!");
            return false;
        }

        if(interstitialAd.isAdInvalidated()) {
            DLog.d("facebook interstitial isAdInvalidated() is false ready-> false!!!");
            return false;
        }

        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // Cleared before showing, so a show that throws still leaves the adapter not ready
            // until another load succeeds.
            ready = false;

            if (interstitialAd != null) {
                // The page is recorded on adData before the show, since the callbacks pass adData
                // to adsListener.
                adData.page = page;
                interstitialAd.show(interstitialAd.buildShowAdConfig().build());
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    private InterstitialAdListener createAdListener(){
        return new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onError(Ad ad, final AdError e) {
                ready = false;
                loading=false;
                adsListener.onAdError(adData,e.getErrorCode()+" "+e.getErrorMessage(),null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading=false;
                // ready is set only when the SDK confirms the current instance is loaded;
                // otherwise no success is reported.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ready = true;
                    adsListener.onAdLoadSucceeded(adData);
                }else{
                    ready = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            // The show is reported from the SDK's impression callback, not from
            // onInterstitialDisplayed.
            @Override
            public void onLoggingImpression(Ad ad) {
                adsListener.onAdShow(adData);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes isReady return false and show do nothing until the next load.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
