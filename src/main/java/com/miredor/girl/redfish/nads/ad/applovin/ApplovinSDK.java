/*
 * Performs the one-time AppLovin SDK setup shared by the banner, interstitial and video adapters,
 * which call initAd whenever the static flag is still false. Privacy flags are applied from
 * Constant before the SDK is initialized. The flag is raised only when a key is found in the app
 * metadata.
 */
package com.miredor.girl.redfish.nads.ad.applovin;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;

public class ApplovinSDK {
    public final static String TAG = "ApplovinSDK";
    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        try {
            // Once initialization has succeeded, repeat calls return early.
            if(ApplovinSDKInitialized) {
                if(DLog.isDebug()) DLog.d(TAG+" is Initialized...");
                return;
            }

            String sdk_key = AppUtils.getMetaDataInApp(AppStart.mApp, "applovin.sdk.key");

            // Values below 16, such as 15, mark the user as age-restricted; 16 and above do not.
            if(Constant.agreeChildren < 16) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, AppStart.mApp.getApplicationContext());
            }else{
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, AppStart.mApp.getApplicationContext());
            }

            // Consent is granted only when both agreePolicy and confirm_gdpr are true.
            if(Constant.agreePolicy&& Constant.confirm_gdpr){
                AppLovinPrivacySettings.setHasUserConsent(true, AppStart.mApp.getApplicationContext());
            }else{
                AppLovinPrivacySettings.setHasUserConsent(false, AppStart.mApp.getApplicationContext());
            }

            if(DLog.isDebug()) DLog.d(TAG, "initAd", "applovin", null, null, "sdk_key = " + sdk_key);
            // Without a key the flag stays false, so every later adapter load calls initAd again.
            if (!TextUtils.isEmpty(sdk_key)) {
                if (DLog.isDebug()) DLog.d(TAG, "initAd", "applovin", null, null, "init ad...");

                AppLovinSdk.initializeSdk(AppStart.mApp);
                ApplovinSDKInitialized = true;
            } else {
                if(DLog.isDebug()) DLog.d(TAG, "initAd", "applovin", null, null, "applovin sdk key is null !");
            }
        }catch (Exception e) {
            // Errors are only printed, and the initialized flag is left unchanged.
            e.printStackTrace();
        }
    }
}
