/*
 * Initializes the Toutiao ad SDK, taking the COPPA and GDPR flags from the consent values in
 * Constant and the app id from AdConfigService, and parses placement codes out of ad ids for the
 * adapters.
 */
package com.miredor.girl.redfish.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.service.AdConfigService;

public class TouTiaoSDK {
    public static boolean isInitTT = false;
    /**
     * Start values are 0 and 1; initAd changes each of them in one direction only, just before
     * init.
     */
    private static int coppa = 0;
    private static int gdpr = 1;

    public static void initAd() {
        if (isInitTT) {
            return;
        }
        //coppa==1 表示该用户为儿童
        if (Constant.agreeChildren < 16) {
            coppa = 1;
        }
        if (Constant.agreePolicy && Constant.confirm_gdpr) {
            // gdpr becomes 0 only when both agreePolicy and confirm_gdpr are true; otherwise it
            // stays 1.
            gdpr = 0;
        }
        // This is the package name, not a display label, and it is null if the lookup fails.
        String appName = getPackageName(AppStart.mApp);
        String touTiaoAppId = AdConfigService.getInstance().touTiaoAppId;
        TTAdSdk.init(AppStart.mApp, new TTAdConfig.Builder()
                .appId(touTiaoAppId)
                .appName(appName)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(false)//是否支持多进程
                .coppa(coppa)
                .setGDPR(gdpr)
                .build());
        // There is no catch here, so if TTAdSdk.init throws, the exception goes to the caller and
        // the flag stays false.
        isInitTT = true;
    }

    protected static String parseCodeId(String adid) {
        if (TextUtils.isEmpty(adid)) {
            return null;
        }
        // Example: "tt_9876" gives "9876"; "tt" gives null, and so does an empty or null id.
        String[] ids = adid.split("_");
        String codeId = null;
        if (ids.length >= 2) {
            codeId = ids[1];
        }
        return codeId;
    }

    private static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            // Reads the package name back from the ApplicationInfo of the app's own package; on
            // any exception it logs and returns null.
            return applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("TouTiaoSDK_getAppName is Exception!");
        }
        return null;
    }
}
