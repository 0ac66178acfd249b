/*
 * Loads and shows a full-screen video from the Toutiao ad SDK as an interstitial. loadAd
 * initializes the SDK if needed and requests the video with a code parsed from adData.adId.
 * fullScreenListener stores the loaded ad, sets the inherited flags and reports success, then
 * attaches interactionListener. show plays the stored ad once, and the close event clears the
 * ready flag.
 */
package com.miredor.girl.redfish.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class TouTiaoInterstitial extends InterstitialAdAdapter {

    private TTAdNative adNative;
    //Toutiao FullScreenVideo 广告对象
    TTFullScreenVideoAd fullScreenAd;

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }
        try {
            // A new AdNative is built on each load.
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // An exception before this line reaches the catch without a start event but still
            // sends an error.
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(adSlot, fullScreenListener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
            loading =false;
            adsListener.onAdError(adData,"TouTiaoInterstitial loadAd is Exception",e);
        }
    }

    @Override
    public void show(String page) {
        // The parent show runs first, then the stored video is played on the current activity.
        super.show(page);
        try {
            if (fullScreenAd != null) {
                fullScreenAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                // Cleared right after showing, so a second show does nothing until a new load,
                // while ready stays true until onAdClose.
                fullScreenAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    private TTAdNative.FullScreenVideoAdListener fullScreenListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading =false;
            adsListener.onAdError(adData,code + " " + message,null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // A null ad is reported as an error, so fullScreenAd is only set from a real ad.
            if(ttFullScreenVideoAd == null){
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }
            fullScreenAd = ttFullScreenVideoAd;
            ready = true;
            loading =false;
            adsListener.onAdLoadSucceeded(adData);
            // The interaction listener is attached after success is reported, before the video can
            // be shown.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

        }

        @Override
        public void onFullScreenVideoCached() {
            if(DLog.isDebug()){
                DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
            }
        }
    };
    /**
     * Passes show, bar click and close on to adsListener; video completion and skip are only
     * logged.
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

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
            // The flags are cleared on close, not on show, so isReady stays true while the video
            // plays.
            ready =false;
            loading=false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onVideoComplete() {
            if(DLog.isDebug()){
                DLog.d("TouTiaoInterstitiall_onVideoComplete!");
            }
        }

        @Override
        public void onSkippedVideo() {
            if(DLog.isDebug()){
                DLog.d("TouTiaoInterstitial_onSkippedVideo!");
            }
        }
    };



}
