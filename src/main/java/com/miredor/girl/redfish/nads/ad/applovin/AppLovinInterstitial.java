/*
 * Loads an AppLovin interstitial by zone id through the SDK ad service and shows it later in a
 * dialog. loadAd hands a fresh load listener to the service; that listener stores the result in
 * currentAd and sets or clears ready. show builds a new dialog with new display, click and
 * playback listeners and renders currentAd. Every event is forwarded to adsListener with adData,
 * whose page field show fills in first.
 */
package com.miredor.girl.redfish.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class AppLovinInterstitial extends InterstitialAdAdapter {
    AppLovinAd currentAd;

    @Override
    public void loadAd() {
        try {
            if(!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();
            // The zone id comes from adData and is kept in adId before the request is made.
            adId = adData.adId;

            // The request is asynchronous; its outcome arrives later through the new load
            // listener.
            AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()).getAdService().loadNextAdForZoneId(adId, createAdLoadListener());
            // The start event is reported after the request is issued, whereas the banner reports
            // it before its request.
            adsListener.onAdStartLoad(adData);
        }catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinInterstitial_loadAd error",e);
        }
    }

    private AppLovinAdLoadListener createAdLoadListener() {
        return new AppLovinAdLoadListener(){
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // show renders this stored ad, so nothing is displayed until this callback has
                // run.
                currentAd = appLovinAd;
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }
        };
    }

    private AppLovinAdClickListener createAdClickListener() {
        return new AppLovinAdClickListener(){

            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener(){

            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                // Video start and end are mapped to onAdView and onAdViewEnd.
                adsListener.onAdView(adData);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createAdDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Closing clears ready but leaves currentAd in place; only a new load replaces it.
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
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
            // The page is stored first so that every event from this showing carries it.
            adData.page = page;
            // A new dialog and new listeners are built on every call, using the application
            // context.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( AppStart.mApp.getApplicationContext() ),
                    AppStart.mApp.getApplicationContext());
            interstitialAdDialog.setAdDisplayListener(createAdDisplayListener());
            interstitialAdDialog.setAdClickListener(createAdClickListener());
            interstitialAdDialog.setAdVideoPlaybackListener(createVideoPlaybackListener());
            // The only guard is a non-null currentAd; the ready flag is not checked here.
            if(currentAd!=null) interstitialAdDialog.showAndRender(currentAd);
            else DLog.d("applovin", "interstitial", page, "show error currentAd is null !!!");
        }catch (Exception e) {
            DLog.e("AppLovinInterstitial_show error", e);
        }
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
