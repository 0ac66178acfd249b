/*
 * Drives Unity rewarded videos through the shared UnityAdSdk. loadAd starts initialization and
 * reports success at once if the zone is already ready; otherwise the SDK listener reports it
 * later. Rewards and closes come from that shared listener, which grants a reward only for a
 * COMPLETED finish when needRewarded is set.
 */
package com.miredor.girl.redfish.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;
import com.unity3d.ads.UnityAds;

public final class UnityVideo extends VideoAdAdapter {

	@Override
	public void loadAd() {
		String zoneid = UnityAdSdk.getInstance().extractZoneId(adData.adId);
		if (DLog.isDebug()) DLog.d("NGAds_UnityAds_video_loadAd_zoneId: " + zoneid);
		UnityAdSdk.getInstance().init(this, adData, zoneid, adsListener);
		// Covers a placement that is already ready because the SDK was initialized earlier.
		if (isReady(adData.adId)) {
			adsListener.onAdLoadSucceeded(adData);
			loading = false;
		}
	}
	
	@Override
	public void show(String currentPage) {
		try {
			adData.page = currentPage;
			Activity activity = BaseAgent.currentActivity;
			String zoneid = UnityAdSdk.getInstance().extractZoneId(adData.adId);
			if (DLog.isDebug()) DLog.d("NGAds_UnityAds_video_show_zoneId: " + zoneid);
			if (!TextUtils.isEmpty(zoneid)) {
				// With no zone id, the default placement is shown instead.
				UnityAds.show(activity, zoneid);
			} else {
				UnityAds.show(activity);
			}
		} catch (Exception e) {
			adsListener.onAdError(adData, "Unity video show error!", e);
		}
	}

	@Deprecated
	@Override
	public boolean isReady() {
		// Always false; callers must use isReady(String).
		return false;
	}

	@Override
	public boolean isReady(String key) {
		try {
			boolean ready = false;
			// The zone comes from adData.adId; the key argument is not read.
			String zoneid = UnityAdSdk.getInstance().extractZoneId(adData.adId);
			if (!TextUtils.isEmpty(zoneid)) {
				ready = UnityAds.isReady(zoneid);
				if (ready) {
					// 通过zoneid重新匹配adData
					AdBase adBase = UnityAdSdk.getInstance().findAdBase(zoneid);
					if (adBase != null) {
						// Rebinds to the configured AdBase so it matches the object the listener
						// finds for this zone.
						adData = adBase;
					}
				}
			} else {
				ready = UnityAds.isReady();
			}
			return ready;
		} catch (Exception e) {
			// Unlike the interstitial, an exception here is reported through onAdError before
			// returning false.
			adsListener.onAdError(adData, "Unity video ready Exception!", e);
		}
		return false;
	}
	

	@Override
	public String getName() {
		return "unityads";
	}
}
