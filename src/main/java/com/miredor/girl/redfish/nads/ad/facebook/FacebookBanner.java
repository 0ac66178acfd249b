/*
 * Wraps an Audience Network AdView as a banner for the ad layer. loadAd builds a fresh AdView
 * sized from AdConfigService and the shared AdSize settings, then starts the SDK load. The
 * listener reports the outcome through adsListener and updates ready, loading and needsLoad.
 * getBannerView hands the current view out and records it as shown. Two views can be alive at
 * once, the one on screen and the one loading, so each is destroyed only when the other replaces
 * it.
 */
package com.miredor.girl.redfish.nads.ad.facebook;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;
import com.miredor.girl.redfish.nads.service.AdConfigService;

public class FacebookBanner extends BannerAdAdapter {

    private AdView adView;

    /**
     * Only a successful load clears this, and only loadAdBanner sets it again. An error leaves it
     * true, so the next loadAd retries.
     */
    boolean needsLoad = true;
    /** The view last handed out, which the banner shows. */
    private AdView shownView;

    @Override
    public void loadAd() {
        // Without adData there is no placement id, so the call returns quietly. Any exception
        // during setup or load is only logged.
        if( needsLoad && adData !=null){
            try {
                if(!TextUtils.isEmpty(Constant.fbTestId))AdSettings.addTestDevice(Constant.fbTestId);
                if(Constant.childDirected) AdSettings.setMixedAudience(true);

                // Initializes the SDK on demand, in case FacebookSDK.initAd has not run yet.
                if(!AudienceNetworkAds.isInitialized(AppStart.mApp))AudienceNetworkAds.initialize(AppStart.mApp);
                adId=adData.adId;
                // The view this load replaces is destroyed, unless it is the one on screen, which
                // goes when the next view is handed out.
                if (adView != null && adView != shownView) adView.destroy();
                // Style 0 gives a fixed 320x50 dp box. At density 2.0 that is 640x100 px; the int
                // cast truncates, so density 1.5 gives 480x75.
                if (AdConfigService.banner_style == 0) {
                    adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                    adView.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * com.miredor.girl.redfish.ads.common.AdSize.density), (int) (50 * com.miredor.girl.redfish.ads.common.AdSize.density)));
                } else {
                    switch (com.miredor.girl.redfish.ads.common.AdSize.adSize) {
                        case ADSIZE_UNIT_728:
                            adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_90);
                            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * com.miredor.girl.redfish.ads.common.AdSize.density)));
                            break;
                        case ADSIZE_UNIT_468:
                            adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                            // The SDK size here is the 50-high banner, while the layout reserves
                            // 60 dp.
                            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * com.miredor.girl.redfish.ads.common.AdSize.density)));
                            break;
                        default:
                            adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
                            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * com.miredor.girl.redfish.ads.common.AdSize.density)));
                            break;
                    }
                }

                adView.setGravity(Gravity.BOTTOM);
                // Start-of-load is reported before the request is issued, so it precedes the
                // listener's success or error callback.
                adsListener.onAdStartLoad(adData);
                adView.loadAd(
                        adView.buildLoadAdConfig()
                                .withAdListener(createAdListener())
                                .build());
            } catch (Exception e) {
                DLog.e("loadAd error", e);
            }
        }
    }

    public void loadAdBanner() {
        needsLoad = true;
        loadAd();
    }


    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onError(Ad ad, final AdError e) {
                ready=false;
                loading=false;
                adsListener.onAdError(adData,e.getErrorCode()+" "+e.getErrorMessage(),null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ready=true;
                needsLoad = false;
                loading=false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            // Impressions are not forwarded to adsListener for banners.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    @Override
    public View getBannerView() {
        // Handing the view out consumes readiness. Because needsLoad is still false after a
        // success, a new ad needs loadAdBanner, not just loadAd.
        ready=false;
        // The previously shown view is destroyed only here, as the new one takes its place. If the
        // same view is handed out twice, it is kept.
        if (shownView != null && shownView != adView) shownView.destroy();
        shownView = adView;
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
