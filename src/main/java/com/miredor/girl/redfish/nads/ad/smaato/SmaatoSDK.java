/*
 * Sets up the Smaato SDK from the PUBLISHER_ID entry in the app's meta-data and splits configured
 * ad ids into Smaato placement codes. The static isInitSmatto flag is shared with the adapters,
 * which check it before loading.
 */
package com.miredor.girl.redfish.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.AdManager;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    public static boolean isInitSmatto =false;

    public static void init() {
        if (isInitSmatto) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_SmattoSDK Has been initialized...");
            }
            return;
        }
        try {
            String publisherId = AdManager.getInstance().getAppMetaData(AppStart.mApp, "com.smaato.sdk.android.PUBLISHER_ID");
            // Without a publisher id the method returns with the flag still false.
            if (publisherId == null || publisherId.equals("")) {
                if (DLog.isDebug()) {
                    if (DLog.isDebug()) {
                        DLog.d("NGAds_SmattoSDK publisherId is null...");
                    }
                }
                return;
            }
            // GDPR
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppStart.mApp).edit();
            // Both consent entries are written and committed to the default SharedPreferences
            // before SmaatoSdk.init runs.
            edit.putString("IABConsent_SubjectToGDPR", "0");
            edit.putString("IABConsent_ConsentString", "0");
            edit.commit();

            Config config = Config.builder()
                    .setHttpsOnly(false)
                    .build();
            SmaatoSdk.init(AppStart.mApp,config, publisherId);
            // Set only after SmaatoSdk.init returns; an exception there is logged and leaves the
            // flag false.
            isInitSmatto = true;
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    protected static String parseCodeId(String adid) {
        if (TextUtils.isEmpty(adid)) {
            return null;
        }
        // Example: "x_42_y" splits into three parts and yields "42"; "x" yields null.
        String[] ids = adid.split("_");
        String codeId = null;
        if (ids.length >= 2) {
            codeId = ids[1];
        }
        return codeId;
    }
}
