/*
 * Loads and shows a Mintegral interstitial video for the interstitial adapter, using the same
 * three-part ad id and the same SDK-initialized gate as the banner adapter. loadAd either reports
 * an init error and triggers MobvistaSDK.initAd, or creates a handler bound to
 * BaseAgent.currentActivity and loads it. The video listener keeps the inherited ready and loading
 * flags in step with load, close and show-failure events and forwards them to adsListener. isReady
 * asks the handler itself rather than the flag.
 */
package com.miredor.girl.redfish.nads.ad.mobvista;

import android.text.TextUtils;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class MobvistaInterstitial extends InterstitialAdAdapter {
    private MTGInterstitialVideoHandler handler;
    private String placementId;
    private String unitId;

    @Override
    public void loadAd() {
        try {
            adId = ((AdBase) adData).adId;
            if (!TextUtils.isEmpty(adId)) {
                // As in the banner adapter, "a_b_c" yields placement "b" and unit "c"; any other
                // part count is reported as an error and loading stops.
                String adArray[] = adId.split("_");
                if(adArray.length != 3){
                DLog.e("MobvistaInterstitial adId is  error " + adId);
                adsListener.onAdError(adData, "MobvistaInterstitial adId is error,please check your adId! " + adId, null);
                    return;
                }
                placementId=adArray[1];
                unitId=adArray[2];
            }
            if (!MobvistaSDK.ironMobvistaInitialized) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "mobvista interstitial Init did not get results! " + adId, null);

                MobvistaSDK.initAd(adId);

                return;
            }
            // Reached only once the SDK flag is true; each call creates a new handler that
            // replaces any earlier one.
            createAndLoad();
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "MobvistaInterstitial loadAd is Exception", e);
        }
    }


    private void createAndLoad() {
        // The handler is tied to whichever activity is current at load time.
        handler=new MTGInterstitialVideoHandler(BaseAgent.currentActivity,placementId, unitId);
        handler.setInterstitialVideoListener(createVideoListener());
        handler.load();
        // onAdStartLoad is reported after load() is issued; the listener is already attached, so
        // callbacks still route to adsListener.
        adsListener.onAdStartLoad(adData);
    }

    private InterstitialVideoListener createVideoListener() {
        return new InterstitialVideoListener() {
            // Readiness waits for onVideoLoadSuccess, so this earlier callback is only logged and
            // the adapter is not reported loaded yet.
            @Override
            public void onLoadSuccess(String placement, String unit) {
                if (DLog.isDebug()) {
                    DLog.d("MobvistaInterstitialVideo_onLoadSuccess");
                }
            }

            @Override
            public void onVideoLoadSuccess(String placement, String unit) {
               ready = true;
               loading = false;
               adsListener.onAdLoadSucceeded(adData);
			   
            }

            @Override
            public void onVideoLoadFail(String message) {
               ready = false;
               loading = false;
               adsListener.onAdError(adData, message, null);
            }

            @Override
            public void onAdShow() {
                adsListener.onAdShow(adData);
            }

            // Closing resets both flags, so a new loadAd is needed before another show.
            @Override
            public void onAdClose(boolean completed) {
               ready = false;
               loading = false;
               adsListener.onAdClosed(adData);
            }

            @Override
            public void onShowFail(String message) {
               loading = false;
               ready = false;
               adsListener.onAdError(adData, message, null);
            }

            @Override
            public void onVideoAdClicked(String placement, String unit) {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onVideoComplete(String placement, String unit) {
                if (DLog.isDebug()) {
                    DLog.d("MobvistaVideo_onVideoComplete");
                }
            }
            @Override
            public void onAdCloseWithIVReward(boolean completed, int rewardStatus) {
                if (DLog.isDebug()) {
                    DLog.d("MobvistaVideo_onAdCloseWithIVReward");
                }
            }
            @Override
            public void onEndcardShow(String placement, String unit) {
                if (DLog.isDebug()) {
                    DLog.d("MobvistaVideo_onEndcardShow");
                }
            }

        };
    }
    
    @Override
    public void show(String page) {
        if (handler != null) {
            ((AdBase) adData).page = page;
            handler.show();
        }
    }
    @Override
    public boolean isReady() {
        // Readiness comes from the SDK handler, so the ready field set by the listener is not
        // consulted here.
        return handler!=null&&handler.isReady();
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
