/*
 * Runs rewarded video through AppLovinIncentivizedInterstitial. loadAd creates an instance for the
 * zone in adId and preloads it, and the load listener records currentAd. show proceeds only when
 * isReady, which asks the SDK instance directly. It then passes reward, playback, display and
 * click listeners built fresh for that showing. Display yields onAdShow plus onAdView, and hide
 * yields onAdViewEnd plus onAdClosed. Only a verified reward produces onRewarded; every other
 * reward outcome is just logged.
 */
package com.miredor.girl.redfish.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

import java.util.Map;

public final class AppLovinVideo extends VideoAdAdapter {
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    AppLovinAd currentAd;

    @Override
    public void loadAd() {
        try {

            // The zone id must be copied before the instance is created, since create reads adId.
            adId = adData.adId;

            if(!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();

            // Each load creates a new instance, replacing the one that isReady and show consult.
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance( AppStart.mApp.getApplicationContext() ));
            // Preloading is asynchronous; the listener records currentAd and updates the flags
            // when it finishes.
            incentivizedInterstitial.preload(createAdLoadListener());

            // The start event is sent after preload is requested.
            adsListener.onAdStartLoad(adData);
        }catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinVideo_loadAd error", e);
        }
    }

    private AppLovinAdLoadListener createAdLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // show refuses to render without this stored ad.
                currentAd = appLovinAd;
                loading = false;
                ready = true;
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

    private AppLovinAdDisplayListener createAdDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // Display fires both onAdShow and onAdView, so here the view event tracks the ad
                // appearing rather than video playback.
                adsListener.onAdShow(adData);
                adsListener.onAdView(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                ready = false;
                loading = false;

                // onAdViewEnd is sent before onAdClosed, mirroring the show-then-view order on
                // display.
                adsListener.onAdViewEnd(adData);
                adsListener.onAdClosed(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener(){

            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                // Playback events are only logged; view tracking comes from the display listener
                // instead.
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackBegan called!");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackEnded called!");
            }
        };
    }

    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinAdRewardListener() {

            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                // The only path to a reward: verification triggers onRewarded.
                adsListener.onRewarded(adData);

                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardVerified called!");
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                // Over-quota, rejected, failed-validation and declined outcomes are only logged,
                // so adsListener gets no reward event for them.
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userOverQuota called!");
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardRejected called!");
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "validationRequestFailed called!");
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                if(DLog.isDebug()) DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userDeclinedToViewAd called!");
            }
        };
    }

    @Override
    public void show(String page) {
        // Uses the SDK readiness check, so calling show before any load does nothing.
        if(!isReady()) return;

        try {
            // The page is stored before showing so that the debug logs and callbacks can read it.
            adData.page = page;

            // The ad is hosted on BaseAgent.currentActivity, with fresh listeners attached on each
            // call.
            if(currentAd!=null) incentivizedInterstitial.show(currentAd, BaseAgent.currentActivity, createRewardListener(), createVideoPlaybackListener(), createAdDisplayListener(), createAdClickListener());
            else DLog.d("applovin", "video", page, "show error currentAd is null !!!");
        }catch (Exception e){
            DLog.e("AppLovinVideo_show error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Asks the SDK instance rather than the ready flag the callbacks maintain; returns false
        // while no instance exists.
        return incentivizedInterstitial!=null&&incentivizedInterstitial.isAdReadyToDisplay();
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
