/*
 * Adapts an AppLovin banner to the BannerAdAdapter contract. loadAd first makes sure the shared
 * SDK setup has run. It then builds a new banner-sized AppLovinAdView, wires the four listener
 * fields into it, reports the start to adsListener and asks the view for its next ad. The load and
 * display callbacks keep the inherited ready and loading flags in step and forward success, error
 * and click events tagged with adData. getBannerView hands that same view out for placement.
 */
package com.miredor.girl.redfish.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

public class AppLovinBanner extends BannerAdAdapter {
    private AppLovinAdView adView;
    AppLovinAd currentAd;

    /**
     * One listener instance is shared by every view this adapter creates. On success it stores the
     * ad and sets ready. On failure it clears ready and passes the numeric error code on as a
     * string, so 204 becomes "204".
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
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
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {

            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Hiding clears ready without telling adsListener, so isReady reports false until a
            // later load succeeds.
            ready = false;
            loading = false;
            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
        }
    };
    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            adsListener.onAdClicked(adData);
        }
    };
    private AppLovinAdViewEventListener adViewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {

            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
        }

        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {

            // A display failure goes through the same onAdError path as a load failure, with the
            // enum's toString as the code.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, appLovinAdViewDisplayErrorCode.toString(), null);
            if(DLog.isDebug())
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
        }
    };

    @Override
    public void loadAd() {
        // The base class's loadAd runs before any SDK work here.
        super.loadAd();

        try {

            // The SDK is set up lazily; while no key is configured, this retries on every load.
            if(!ApplovinSDK.ApplovinSDKInitialized) ApplovinSDK.initAd();

            // Each call replaces adView, so a view fetched earlier from getBannerView is no longer
            // the one being loaded.
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, AppStart.mApp);
            // 2 监听广告加载的回调  监听广告显示的回调 监听广告点击的回调
            adView.setAdLoadListener(adLoadListener);
            adView.setAdDisplayListener(adDisplayListener);
            adView.setAdClickListener(adClickListener);
            adView.setAdViewEventListener(adViewEventListener);

            // 3 开始加载广告 （加载广告的回调 可以通知你 是不是有广告，成功或者失败 对应不同的回调）
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        }catch (Exception ex) {
            // Failures here are only logged, and adsListener receives no error event for them.
            ex.printStackTrace();
            DLog.e("AppLovinBannerException loadAd is error: "+ex.getMessage());
        }
    }

    @Override
    public View getBannerView() {
        // Null until loadAd has built a view.
        return adView;
    }

    @Override
    public boolean isReady() {
        // Reflects the last load, hide or display-failure callback, not the view's own state.
        return ready;
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
