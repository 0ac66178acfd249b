/*
 * Loads and shows demand-only interstitials through the IronSource SDK for the ad entry held in
 * adData. loadAd starts the SDK through IronSourceSDK if needed, then requests the instance parsed
 * from adData.adId. Load results arrive later through the listener IronSourceSDK registers, which
 * sets the ready flag that isReady reports. show parses the same instance id, so it displays what
 * loadAd requested.
 */
package com.miredor.girl.redfish.nads.ad.ironsource;

import android.text.TextUtils;

import com.zenratra.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.miredor.girl.redfish.nads.ad.InterstitialAdAdapter;

public class IronSourceInterstitial extends InterstitialAdAdapter {
    @Override
    public void loadAd() {
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }
            String instanceId = IronSourceSDK.parseInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            // When adId has no second "_" segment, for example "12", the request falls back to
            // instance "0".
            if (!TextUtils.isEmpty(instanceId))
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // Reached only when the load call did not throw; an exception skips this start
            // notification.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            loading = false;
            DLog.e("IronSource interstitial loadAd error", e);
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
                DLog.d("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            // Uses the same fallback to "0" as loadAd, so a load and a show of one adId target the
            // same instance.
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (DLog.isDebug()) {
                    DLog.e("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }
}
