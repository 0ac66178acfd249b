/*
 * Loads a 320x50 Mintegral banner for the ad framework's banner adapter and reports each stage
 * through adsListener. loadAd splits the ad id into placement and unit ids. If the shared
 * MobvistaSDK flag shows the SDK is not initialized, loadAd reports an error and starts
 * initialization instead of loading, so a later loadAd call is the one that loads. Otherwise
 * loadBanner builds the view, and the listener callbacks set the inherited ready and loading flags
 * that isReady and getBannerView read.
 */
package com.miredor.girl.redfish.nads.ad.mobvista;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.BannerAdAdapter;

public class MobvistaBanner extends BannerAdAdapter {
    private String placementId;
    private String unitId;
    private MTGBannerView bannerView;
    private final String tag = "MobvistaBanner";
            
    public MobvistaBanner(){}

    @Override
    public void loadAd() {
        try {
            adId = ((AdBase) adData).adId;
            if (!TextUtils.isEmpty(adId)) {
                // The id must have exactly three underscore-separated parts. For example "a_b_c"
                // gives placement "b" and unit "c", while part 0 is read separately by
                // MobvistaSDK.getMobvistaAppId as the app id.
                String adArray[] = adId.split("_");
                if(adArray.length != 3){
                DLog.e(tag+" adId is  error " + adId);
                adsListener.onAdError(adData, tag+" adId is error,please check your adId! " + adId, null);
                    return;
                }
                placementId=adArray[1];
                unitId=adArray[2];
            }
            if (!MobvistaSDK.ironMobvistaInitialized) {
                // Both flags are cleared so the adapter is not left marked as loading while init
                // runs; initAd returns at once if init already succeeded.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "mobvista banner Init did not get results! " + adId, null);

                MobvistaSDK.initAd(adId);

                return;
            }
            loadBanner();
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    private void loadBanner(){
        bannerView=new MTGBannerView(AppStart.mApp);
        
        // Pixel size is the 320x50 dp slot scaled by AdSize.density; with density 2.0 the view is
        // 640x100.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (AdSize.density * 320.0F), (int) (AdSize.density * 50.0F));
        bannerView.setLayoutParams(layoutParams);
        //  320:50横幅广告尺寸
		BannerSize bannerSize = new BannerSize(4,320,50);
        bannerView.init(bannerSize, placementId, unitId);
		
		adsListener.onAdStartLoad(adData);
        // The listener is attached before load() so a quick success or failure callback still
        // reaches adsListener.
        bannerView.setBannerAdListener(createAdListener());
		
		bannerView.load();
    }

    private BannerAdListener createAdListener() {
        return new BannerAdListener(){
			
            @Override
            public void onLoadFailed(String message) {
                // A failed load clears both flags so isReady reports false and the caller can try
                // loadAd again.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, message, null);
            }
			@Override
			public void onLoadSuccessed() {
				        // Success marks the adapter ready; getBannerView clears the flag again, so
				        // each loaded banner reads as ready until it is handed out.
				        ready = true;
                        loading = false;
                        adsListener.onAdLoadSucceeded(adData);
			}
			
           
           
            @Override
            public void onLogImpression() {
                if (DLog.isDebug()) {
                    DLog.d(tag+"onLogImpression");
                }
            }
            @Override
            public void onClick() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onLeaveApp() {
                if (DLog.isDebug()) {
                    DLog.d(tag + "_onLeaveApp");
                }
            }
            @Override
            public void showFullScreen() {
                if (DLog.isDebug()) {
                    DLog.d(tag + "_showFullScreen");
                }
            }
            @Override
            public void closeFullScreen() {
                if (DLog.isDebug()) {
                    DLog.d(tag + "_closeFullScreen");
                }
            }
            @Override
            public void onCloseBanner() {
                if (DLog.isDebug()) {
                    DLog.d(tag+"onCloseBanner");
                }
            }
        };
    }


    @Override
    public View getBannerView() {
        // Handing out the view consumes the ready state, so isReady returns false until another
        // onLoadSuccessed arrives.
        ready = false;
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
