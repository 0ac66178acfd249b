/*
 * Loads and shows demand-only rewarded videos through the IronSource SDK, starting it through
 * IronSourceSDK if needed. Load, show and reward results come back through the rewarded-video
 * listener registered in IronSourceSDK. That listener updates ready and forwards the reward only
 * when needRewarded is set.
 */
package com.miredor.girl.redfish.nads.ad.ironsource;

import android.text.TextUtils;

import com.zenratra.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

public class IronSourceVideo extends VideoAdAdapter {
    @Override
    public void loadAd() {
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }
            // Unlike the interstitial adapter, the start notice goes out before the instance id is
            // parsed, so it is sent even when the load call then throws.
            adsListener.onAdStartLoad(adData);

            String instanceId = IronSourceSDK.parseInstanceId(adData.adId);
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyRewardedVideo(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource video loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyRewardedVideo("0");
            }
        } catch (Exception e) {
            loading = false;
            DLog.e("IronSource video loadAd error", e);
        }
    }


    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;

            String instanceId = IronSourceSDK.parseInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            // An adId such as "ads_7" shows instance "7"; one without a second segment falls back
            // to "0", matching loadAd.
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (DLog.isDebug()) {
                    DLog.d("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc video show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }
}
