/*
 * Loads an AdMob banner into an AdView and reports each step of its life to the shared
 * adsListener. loadAd starts SDK setup unless it is already under way and builds the view with a
 * listener that updates the inherited ready and loading flags. It then sizes the view from
 * AdConfigService.banner_style and requests an ad with the request shared through AdRequestHelper.
 * Callers poll isReady and then take the view from getBannerView, while onPause and onResume pass
 * the host's lifecycle on to the view.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import android.view.View;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;
import com.miredor.girl.redfish.nads.service.AdConfigService;

public class AdMobBanner extends BannerAdAdapter {
    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }

            adView = new AdView(AppStart.mApp);
            adView.setAdListener(createAdListener());

        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        // This is a separate try, so a failure while creating the view is logged and the request
        // step is still attempted; exceptions here are only logged and, unlike the interstitial,
        // are not reported to adsListener.
        try {
            adView.setAdUnitId(adData.adId);
            // A banner_style of 0 picks the fixed BANNER size; any other value picks SMART_BANNER,
            // which sizes itself to the screen width.
            if (AdConfigService.banner_style == 0) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }

            adView.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdOpened() {
                // For banners, opening the ad is what gets reported as a click.
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdClosed() {
            }
        };
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public View getBannerView() {
        // Handing out the view clears ready, so isReady stays false until onAdLoaded fires again.
        ready = false;
        return adView;
    }

    @Override
    public String getName() {
        return "admob";
    }

}
