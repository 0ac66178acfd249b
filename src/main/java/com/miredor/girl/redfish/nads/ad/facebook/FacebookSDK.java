/*
 * Initializes the Audience Network SDK at startup; the ad adapters also initialize it lazily
 * before each load.
 */
package com.miredor.girl.redfish.nads.ad.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;

public class FacebookSDK {

    public static void initAd() {
        try{
            if (AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                DLog.d("FacebookSDK", "initAd", null, "facebook Has been loaded!");
            }else{
                // A plain initialize runs first, then a second one with a listener that logs the
                // result. If that one fails, the listener calls plain initialize once more without
                // a listener, so there is a single retry.
                AudienceNetworkAds.initialize(AppStart.mApp);
                AudienceNetworkAds.buildInitSettings(AppStart.mApp).withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        if (!result.isSuccess()) {
                            AudienceNetworkAds.initialize(AppStart.mApp);
                        }

                        if (DLog.isDebug())
                        DLog.d("FacebookSDK onInitialized initResult: " + result.getMessage());
                    }
                }).initialize();
            }
        }catch (Exception e){
            // Any exception is logged and swallowed.
            DLog.e(e);
        }
    }

}
