/*
 * Loads and plays an AdMob rewarded video with RewardedAd, using one callback object for the load
 * result and another for playback. loadAd starts SDK setup if needed, creates a new RewardedAd for
 * the current activity and ad id, and starts the load. ready becomes true only when the loaded
 * callback finds the ad actually loaded. show hands rewardedCallback to the SDK, which then
 * reports the show, the reward, the close and any failure to adsListener. isReady needs both a
 * RewardedAd and the ready flag, and show clears ready however it ends.
 */
package com.miredor.girl.redfish.nads.ad.admob;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

public final class AdMobVideo extends VideoAdAdapter {
    RewardedAd rewardedAd;
    // 请求回调
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        // 视频加载成功
        @Override
        public void onRewardedAdLoaded() {
            // The loaded callback is checked again against isLoaded; if that says not loaded,
            // ready stays false and a not-found event goes out only when DLog debug is on.
            if (rewardedAd.isLoaded()) {
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                ready = false;
                if (DLog.isDebug())
                    adsListener.onAdNoFound(adData);
            }
            // loading is cleared on both branches, so a load that reports success but is not
            // loaded still ends the loading state.
            loading = false;
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(errorCode), null);
        }
    };
    // 播放回调
    RewardedAdCallback rewardedCallback = new RewardedAdCallback() {

        // 视频开始播放
        @Override
        public void onRewardedAdOpened() {
            // Playback starting consumes the ad, so ready drops before the show is reported.
            ready = false;
            adsListener.onAdShow(adData);

            if (DLog.isDebug())
                DLog.d("AdmobVideo onRewardedAdOpened ---------");
        }

        // 视频关闭
        @Override
        public void onRewardedAdClosed() {
            ready = false;
            adsListener.onAdClosed(adData);
        }

        // 用户完成观看，可以给予奖励
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The reward is reported without the RewardItem's type or amount.
            adsListener.onRewarded(adData);
        }

        // 播放失败，错误
        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(errorCode), null);

        }
    };

    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // Each load replaces rewardedAd with a new object, so isReady and show always refer to
            // the latest load.
            rewardedAd = new RewardedAd(BaseAgent.currentActivity, adData.adId);
            adsListener.onAdStartLoad(adData);
            rewardedAd.loadAd(AdRequestHelper.getAdRequest(), loadCallback);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            // When creating or starting the load throws, no load callback arrives, so loading is
            // cleared here and the error is reported.
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (rewardedAd != null) {
                adData.page = page;
                rewardedAd.show(BaseAgent.currentActivity, rewardedCallback);
                DLog.d("AdmobVideo start [show] " + isReady());
            } else {
                if (DLog.isDebug())
                    DLog.d("AdmobVideo [show] video is null " + isReady());
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "show error!", e);

        } finally {
            // The finally block clears ready whether show succeeded, threw, or found rewardedAd
            // null.
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        return (rewardedAd != null && ready);
    }


    @Override
    public String getName() {
        return "admob";
    }
}
