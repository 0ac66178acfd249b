/*
 * Loads a banner through the Toutiao ad SDK. loadAd initializes the SDK if needed, builds an
 * AdSlot from the code parsed out of adData.adId and requests a banner. bannerListener stores the
 * result, updates the inherited ready and loading flags, reports to adsListener, and then attaches
 * interactionListener for clicks and shows. getBannerView hands the stored banner's view to the
 * caller.
 */
package com.miredor.girl.redfish.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

class TouTiaoBanner extends BannerAdAdapter {

    //Toutiao banner ad 的广告对象类
    TTBannerAd bannerAd;

    /**
     * A new AdNative is created on every load and replaces the previous one.
     */
    private TTAdNative adNative;
    @Override
    public void loadAd(){
        if (!TouTiaoSDK.isInitTT) {
            // initAd runs outside the try, so an exception from it leaves loadAd without reaching
            // the catch below.
            TouTiaoSDK.initAd();
        }
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            String codeId = TouTiaoSDK.parseCodeId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // The start event is sent just before the request; an exception thrown earlier in the
            // try reaches the catch with no start event.
            adsListener.onAdStartLoad(adData);
           adNative.loadBannerAd(adSlot, bannerListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading =false;
            adsListener.onAdError(adData,"TouTiaoBanner loadAd is Exception",e);
            DLog.e(e);
        }
    }

    @Override
    public View getBannerView() {
        // bannerAd is assigned only in onBannerAdLoad, so this relies on a successful load first.
        return bannerAd.getBannerView();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    private TTAdNative.BannerAdListener bannerListener = new TTAdNative.BannerAdListener() {



        @Override
        public void onError(int code, String message) {
            ready = false;
            loading =false;
            adsListener.onAdError(adData,code + " " + message,null);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
            // A null banner is treated like a load error so that bannerAd never holds null after a
            // success.
            if(ttBannerAd == null){
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TouTiaoBanner TTBannerAd is null", null);
                return;
            }
            bannerAd = ttBannerAd;
            ready = true;
            loading =false;
            adsListener.onAdLoadSucceeded(adData);
            // The interaction listener is attached after success has already been reported.
            bannerAd.setBannerInteractionListener(interactionListener);

        }
    };
    TTBannerAd.AdInteractionListener interactionListener = new TTBannerAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
           adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdShow(View view, int type) {
            // A shown banner counts as used: ready drops here, and no show event is passed to
            // adsListener.
            ready =false;
            loading=false;
            if(DLog.isDebug()){
                DLog.d("TouTiaoBanner_onAdShow");
            }

        }
    };



}
