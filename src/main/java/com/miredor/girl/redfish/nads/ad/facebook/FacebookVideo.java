/*
 * Loads and shows an Audience Network rewarded video for the ad layer. loadAd reuses one listener
 * across loads and starts a new RewardedVideoAd. The listener reports load results, clicks,
 * impressions, close and completion through adsListener. isReady relies on the SDK's loaded and
 * invalidated state rather than the ready field; show consumes the ad and onDestroy releases it.
 * The reward is granted on completion only when needRewarded is set.
 */
package com.miredor.girl.redfish.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

public class FacebookVideo extends VideoAdAdapter {
    private RewardedVideoAdListener adListener;
    RewardedVideoAd  rewardedVideoAd = null;

    @Override
    public void loadAd() {
        try {
            // Built once and reused. Its callbacks read the rewardedVideoAd field, so they refer
            // to the latest instance.
            if (adListener == null) {
                adListener = createAdListener();
            }
            if(!TextUtils.isEmpty(Constant.fbTestId))AdSettings.addTestDevice(Constant.fbTestId);
            if(Constant.childDirected) AdSettings.setMixedAudience(true);
            if(!AudienceNetworkAds.isInitialized(AppStart.mApp))AudienceNetworkAds.initialize(AppStart.mApp);
            adsListener.onAdStartLoad(adData);

            rewardedVideoAd = new RewardedVideoAd(AppStart.mApp, adData.adId);
            rewardedVideoAd.loadAd(
                    rewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private RewardedVideoAdListener createAdListener(){
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, final AdError e) {
                ready=false;
                loading=false;
                adsListener.onAdError(adData,e.getErrorCode()+" "+e.getErrorMessage(),null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // ready is set even if the field was cleared, but success is reported only while
                // an instance exists, so not after onDestroy has nulled it.
                loading=false;
                ready = true;
                if(rewardedVideoAd!=null ){
                    adsListener.onAdLoadSucceeded(adData);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression means the video is in use, so ready is cleared here as well as in
                // show.
                adsListener.onAdShow(adData);
                ready=false;
            }

            @Override
            public void onRewardedVideoClosed() {
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion is always reported as view end, and the reward follows only when
                // needRewarded is true. A completed view without a reward therefore gets
                // onAdViewEnd alone.
                adsListener.onAdViewEnd(adData);
                if( needRewarded)
                    adsListener.onRewarded(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        // Unlike the interstitial, the result depends only on SDK state, not on the ready field.
        // An invalidated ad also clears ready.
        if(rewardedVideoAd == null){
            DLog.d("facebook rewardedVideoAd is null！ ready-> false!");
            return false;
        }

        if (!rewardedVideoAd.isAdLoaded() ){
            DLog.d("facebook rewardedVideoAd isAdLoaded is false ready-> false!!");
            return false;
        }

        if(rewardedVideoAd.isAdInvalidated()) {
            ready = false;
            DLog.d("facebook rewardedVideoAd isAdInvalidated() is false ready-> false!!!");
            return false;
        }
        return true;
    }

    @Override
    public void show(String page) {
        try {
            // Cleared before the show, so a show that throws still leaves the adapter not ready.
            ready=false;

            if (rewardedVideoAd!= null) {
                adData.page = page;
                rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());
                ready=false;
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes isReady false and show a no-op until the next load.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
