/*
 * Adapts the TTAdSdk rewarded video to the VideoAdAdapter contract. loadAd initializes the SDK if
 * it is not already initialized, builds an AdSlot from the code id parsed out of adData.adId, and
 * requests a load with rewardVideoListener. That listener stores the loaded ad, sets the ready and
 * loading flags, and attaches interactionListener, which forwards show, click, close and reward
 * events to adsListener. show displays the stored ad once and then drops it, so another loadAd is
 * needed before the next display.
 */
package com.miredor.girl.redfish.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

public class TouTiaoVideo extends VideoAdAdapter {
    /**
     * Recreated on each loadAd so it is bound to whichever activity is current at that moment.
     */
    private TTAdNative adNative;

    /**
     * Holds the loaded ad from onRewardVideoAdLoad until show, which nulls it.
     */
    TTRewardVideoAd rewardVideoAd;

    private TTAdNative.RewardVideoAdListener rewardVideoListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // A successful callback with no ad is reported as a load error so callers never see
            // ready with nothing to show.
            if (ttRewardVideoAd == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }
            rewardVideoAd = ttRewardVideoAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // Attached here, before any show is possible, so show and close events are never
            // missed.
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        }

        @Override
        public void onRewardVideoCached() {
            if (DLog.isDebug())
                DLog.d("TouTiaoVideo_onRewardVideoCached");
        }
    };

    TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdClose() {
            // ready stays true after show until this close, even though show has already dropped
            // rewardVideoAd.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            // The reward is granted when playback completes; onRewardVerify below only logs and
            // grants nothing.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onVideoError() {
            if (DLog.isDebug())
                DLog.d("TouTiaoVideo_onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            if (DLog.isDebug())
                DLog.d("TouTiaoVideo_onRewardVerify");
        }

        @Override
        public void onSkippedVideo() {
            if (DLog.isDebug())
                DLog.d("TouTiaoVideo_onSkippedVideo");
        }
    };

    @Override
    public void loadAd() {
        // The SDK is initialized lazily on the first load.
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            // A 1080x1920 portrait size is requested.
            AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                    .setUserID("user123").build();
            // Reported before the request so listeners see the start before any load callback.
            adsListener.onAdStartLoad(adData);
            adNative.loadRewardVideoAd(slot, rewardVideoListener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String currentPage) {
        super.show(currentPage);
        try {
            if (rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(BaseAgent.currentActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // Cleared so the same ad object cannot be shown twice; a second show before the
                // next load does nothing.
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
