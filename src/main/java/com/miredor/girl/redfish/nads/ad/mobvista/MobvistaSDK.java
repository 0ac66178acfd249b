/*
 * Initializes the Mintegral SDK and exposes the result through the static ironMobvistaInitialized
 * flag that both ad adapters check before loading. initAd sets the user privacy value from the
 * app's consent flags. It reads the app id from the ad id and the app key from manifest metadata,
 * then starts asynchronous init. The flag turns true only in the success callback.
 */
package com.miredor.girl.redfish.nads.ad.mobvista;

import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.SDKInitStatusListener;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;

import java.util.Map;

public class MobvistaSDK {
    public static  boolean ironMobvistaInitialized = false;

    public static void initAd(String adId){
        if (ironMobvistaInitialized) {
            return;
        }
        try {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();

            // Value 1 is passed only when both the policy agreement and the GDPR confirmation
            // flags are set; if either is false, 0 is sent.
            if(Constant.agreePolicy&&Constant.confirm_gdpr){
                sdk.setUserPrivateInfoType(AppStart.mApp, "authority_all_info", 1);
            }else{
                sdk.setUserPrivateInfoType(AppStart.mApp, "authority_all_info", 0);
            }
            String mobvistaAppId = getMobvistaAppId(adId);
            String mobvistaAppKey = AppUtils.getMetaDataInApp(AppStart.mApp, "mintegral.sdk.appkey");
            if (DLog.isDebug()) {
                DLog.d("MobvistaSDK", "initAd", "mobvista", null, null,
                        "mobvistaAppId =  " + mobvistaAppId + " mobvistaAppKey = " + mobvistaAppKey);
            }
            // A missing app id or key ends init silently, leaving the flag false, so the adapters
            // keep reporting the init error.
            if (TextUtils.isEmpty(mobvistaAppId) || TextUtils.isEmpty(mobvistaAppKey)) return;
            if (DLog.isDebug()) {
                DLog.d("MobVistaSDK", "onAdInit", "mobvista", null, null, "init ad");
            }

            Map<String, String> mapConfiguration = sdk.getMTGConfigurationMap(mobvistaAppId, mobvistaAppKey);
            sdk.init(mapConfiguration, AppStart.mApp, new SDKInitStatusListener(){

                    @Override
                    public void  onInitSuccess(){
                        // Only this success callback sets the flag, so calls made while init is
                        // still running still see false.
                        ironMobvistaInitialized = true;

                        if (DLog.isDebug()) {
                            DLog.d("MobvistaSDK onInitSuccess");
                        }
                    }

                    @Override
                    public void onInitFail(){
                        ironMobvistaInitialized = false;

                        if (DLog.isDebug()) {
                            DLog.d("MobvistaSDKis init error onInitFail!!");
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported through AdManager's listener with a placeholder AdBase,
            // and the flag is left false.
            AdManager.getInstance().adsListener.onAdError(new AdBase("mobvista", "app_id"), "mobvista sdk not found,if not use mobvista, please ignore!", e);
            ironMobvistaInitialized = false;
        }
    }

    /**
     * Returns part 0 of an ad id with at least three underscore parts, else an empty string; for
     * example "1_2_3" gives "1" and "1_2" gives "".
     */
    public static String getMobvistaAppId(String adId) {
        String mSuperSonicAppId = "";
        if(!TextUtils.isEmpty(adId)){
            String adArray[] = adId.split("_");
            if(adArray.length >= 3){
                mSuperSonicAppId = adArray[0];
            }
        }
        
        return mSuperSonicAppId;
    }
}
