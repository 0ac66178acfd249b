/*
 * Adapts a Mintegral reward-video handler to the VideoAdAdapter contract. loadAd splits the ad id
 * into unit and placement ids, checks the shared initialization flag on MobvistaSDK, registers a
 * connectivity receiver once, then builds a handler and starts loading. The listener created for
 * each load sets the inherited ready and loading flags and forwards load, show, click, reward and
 * close events to adsListener. show depends on a handler created by an earlier loadAd call.
 */
package com.miredor.girl.redfish.nads.ad.mobvista;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.miredor.girl.redfish.ads.common.Constant;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

public class MobvistaVideo extends VideoAdAdapter {
    private MTGRewardVideoHandler rewardVideoHandler;
    private String unitId;
    private String placementId;
    private NetStateOnReceive netStateReceiver;

    @Override
    public void loadAd() {
        adId = ((AdBase) adData).adId;

        // adId is expected as three "_"-separated parts; the last two are passed to the handler
        if (!TextUtils.isEmpty(adId)) {
            // For example "mv_123_456" gives unitId "123" and placementId "456". When adId is
            // empty this block is skipped and the ids from an earlier load, or null, are kept.
            String[] sss = adId.split("_");
            if (sss.length != 3) {
                DLog.e("MobvistaVideo adId is  error " + adId);
                adsListener.onAdError(adData,
                        "MobvistaVideo adId is error,please check your adId! " + adId, null);
                return;
            }
            unitId = sss[1];
            placementId = sss[2];
        }

        // If the shared flag is not set, the load is reported as failed at once and
        // MobvistaSDK.initAd is called with the same adId, so loadAd has to be called again later.
        if (!MobvistaSDK.ironMobvistaInitialized) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData,
                    "mobvista video Init did not get results! " + adId, null);
            MobvistaSDK.initAd(adId);
            return;
        }

        try {
            MIntegralConstans.IS_DOWANLOAD_FINSH_PLAY = true;
            // The null check means the receiver is registered on the application only once per
            // adapter instance, however many loads follow.
            if (netStateReceiver == null) {
                netStateReceiver = new NetStateOnReceive();
                IntentFilter intentfilter = new IntentFilter();
                intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                AppStart.mApp.registerReceiver(netStateReceiver, intentfilter);
            }
            // Each load builds a new handler and listener in place of any earlier ones, and
            // onAdStartLoad is reported only after load() returns without throwing.
            rewardVideoHandler = new MTGRewardVideoHandler(BaseAgent.currentActivity, unitId,
                    placementId);
            rewardVideoHandler.setRewardVideoListener(createVideoListener());
            rewardVideoHandler.load();
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "MobvistaVideo loadAd is Exception", e);
        }
    }

    @Override
    public void show(String scene) {
        // Without a handler from loadAd this call does nothing. With one, the scene is recorded on
        // the ad data and ready is cleared before playback starts.
        if (rewardVideoHandler != null) {
            ((AdBase) adData).page = scene;
            ready = false;
            // If no reward id is configured, the fixed reward name "Virtual Item" with amount "1"
            // is passed. Otherwise only the configured id is passed.
            if (TextUtils.isEmpty(Constant.mobvistaRewardID)) {
                rewardVideoHandler.show("Virtual Item", "1");
            } else {
                rewardVideoHandler.show(Constant.mobvistaRewardID);
            }
        }
    }

    private RewardVideoListener createVideoListener() {
        return new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId, String placementId) {
                // Only this callback marks the ad ready. onLoadSuccess just logs.
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onLoadSuccess(String unitId, String placementId) {
                if (DLog.isDebug()) DLog.d("MobvistaVideo_onLoadSuccess");
            }

            @Override
            public void onVideoLoadFail(String msg) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, msg, null);
            }

            @Override
            public void onAdShow() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName,
                                  float rewardAmount) {
                // The reward is reported only when the video was watched to the end, and always
                // before onAdClosed.
                if (isCompleteView) {
                    adsListener.onRewarded(adData);
                }
                adsListener.onAdClosed(adData);
                loading = false;
                ready = false;
            }

            @Override
            public void onShowFail(String msg) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, msg, null);
            }

            @Override
            public void onVideoAdClicked(String unitId, String placementId) {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onVideoComplete(String unitId, String placementId) {
                if (DLog.isDebug()) DLog.d("MobvistaVideo_onVideoComplete");
            }

            @Override
            public void onEndcardShow(String unitId, String placementId) {
                if (DLog.isDebug()) DLog.d("MobvistaVideo_onEndcardShow");
            }
        };
    }

    @Override
    public boolean isReady() {
        // Readiness is taken from the handler itself, not from the ready field, and is false
        // before the first load.
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
