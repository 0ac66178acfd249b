/*
 * Requests a banner through the TTAdSdk ad manager and reports each outcome to adsListener,
 * keeping the inherited ready and loading flags in step. loadAd initialises TouTiaoSDK if needed,
 * builds an AdSlot from the mapped ad id and starts the request. The load listener stores the
 * returned banner and attaches the interaction listener, which forwards clicks and clears ready
 * once the banner is shown. getBannerView needs a successful load first, since mTTBannerAd stays
 * null until onBannerAdLoad receives a banner.
 */
package com.ralvodex.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.ralvodex.ads.model.AdBase;
import com.ralvodex.nads.ad.BannerAdAdapter;

public class TouTiaoBanner extends BannerAdAdapter {
    private static final String TAG = "TouTiaoBanner";
    private TTAdNative mTTAdNative;

    @Override
    public void loadAd() {
        if(!TouTiaoSDK.isInitTT){
            TouTiaoSDK.initAd();
        }
        try {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            // The configured adId is passed through TouTiaoSDK.getAdId, and the result is used as
            // the slot's code id.
            String adId = TouTiaoSDK.getAdId(((AdBase) adData).adId);
            //step3:创建广告请求参数AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // Start is reported before the request, so if loadBannerAd throws, listeners see
            // onAdStartLoad followed by onAdError.
            adsListener.onAdStartLoad(adData);
            //step4:请求广告，调用新Banner广告请求接口
            mTTAdNative.loadBannerAd(adSlot, mBannerAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData,TAG + " loadAd is Exception",e);
            DLog.e(e);
        }
    }

    /**
     * 广告事件监听
     */
    private TTAdNative.BannerAdListener mBannerAdListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData,code+" "+message,null);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
            // A null banner is reported as an error, leaving ready false and the previous banner
            // reference unchanged.
            if (ttBannerAd == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData,TAG + " TTBannerAd is null",null);
                return;
            }
            mTTBannerAd = ttBannerAd;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            //设置广告互动监听回调
            mTTBannerAd.setBannerInteractionListener(mAdInteractionListener);
        }
    };

    private TTBannerAd mTTBannerAd;
    /**
     * 广告交互监听
     */
    private TTBannerAd.AdInteractionListener mAdInteractionListener = new TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdShow(View view, int type) {
            // A shown banner counts as used, so isReady returns false until the next successful
            // load.
            ready = false;
            loading = false;
            if(DLog.isDebug()) {DLog.d( TAG+"_onAdShow");}
        }
    };


    @Override
    public View getBannerView() {
       return mTTBannerAd.getBannerView();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }

}
