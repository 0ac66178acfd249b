/*
 * Shares one UnityAds initialization and one SDK listener among all Unity adapters. Adapters call
 * init with the zone id taken from their adId. The initializing flag guards initialization, and
 * any listener callback clears it. UnityAdsListener maps each placement callback back to an
 * adapter: it hashes "unityads" plus the zone id to find the configured AdBase, then asks
 * AdManager for the adapter created for it. Events for placements with no created adapter are
 * dropped.
 */
package com.miredor.girl.redfish.nads.ad.unity;

import android.text.TextUtils;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;
import com.miredor.girl.redfish.nads.listener.AdsListener;
import com.miredor.girl.redfish.nads.service.AdConfigService;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdSdk {

    private String currentZoneId;
    private final String logTag = "NGads_UnityAdSdk ";
    /**
     * True from the start of initialization until any listener callback, an empty game id, an
     * exception, or the retry limit clears it.
     */
    private boolean initializing;
    private final UnityAdsListener unityAdsExtendedListener;
    /**
     * Counts init calls made while initializing is still true, e.g. calls 1 to 3 only log, while
     * call 4 resets the count and the flag so call 5 tries to initialize again.
     */
    private int initLoadCount;

    public static String interstitialZoneID = "interstitial";       // 插屏 placementIds
    public static String rewardedZoneID = "rewardedVideo";          // 视频 placementIds

    /**
     * Private, so the only instance is the one in SingletonHolder.
     */
    private UnityAdSdk() {
        currentZoneId = null;
        initializing = false;
        initLoadCount = 0;
        unityAdsExtendedListener = new UnityAdsListener();
    }

    /**
     * Returns the instance the JVM creates lazily and thread-safely when the holder class is first
     * loaded.
     */
    public static UnityAdSdk getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * With a null adapter or an empty zone id nothing is initialized and the listener gets no
     * callback at all.
     */
    public void init(AdAdapter ad, AdBase adBase, String zoneid, AdsListener adsListener) {
        if (ad != null && !TextUtils.isEmpty(zoneid)) {
            currentZoneId = zoneid;
            initUnity(adBase, adsListener);
        } else {
            currentZoneId = null;
        }
    }

    // Init Unity ads
    private void initUnity(final AdBase adBase, final AdsListener adsListener) {
        try {
            if (!this.initializing) {
                this.initializing = true;
                // If the SDK is already initialized, init is skipped but execution still falls
                // through to onAdStartLoad below.
                if (!UnityAds.isInitialized()) {
                    String UnityGame_Id = AdConfigService.getInstance().unityGameId;
                    if (DLog.isDebug()) DLog.d(logTag + "UnityAds start Init gameId: " + UnityGame_Id);

                    // This returns before `onAdStartLoad` and clears `initializing`, so a later
                    // call tries init again.
                    if (TextUtils.isEmpty(UnityGame_Id)) {
                        initializing = false;
                        adsListener.onAdError(adBase, "init unity error, gameId is null", null);
                        return;
                    }

                    // The listener is registered before initialize so that ready callbacks from
                    // initialization reach it.
                    UnityAds.addListener(unityAdsExtendedListener);
                    UnityAds.initialize(BaseAgent.currentActivity, UnityGame_Id, false);
                    // Reported as soon as initialize has been called, before the SDK signals any
                    // placement ready.
                    adsListener.onAdInit(adBase);
                } else {
                    if (DLog.isDebug()) DLog.d(logTag + "UnityAds.isInitialized: true");
                }
            } else {
                initLoadCount ++;
                if (initLoadCount > 3) {
                    initLoadCount = 0;
                    initializing = false;
                }
                if (DLog.isDebug()) DLog.d(logTag + "unity initIng loadCount:" + initLoadCount);
            }
            // Reached on every path except an empty game id or an exception.
            adsListener.onAdStartLoad(adBase);
        } catch (Exception e) {
            // Cleared so the next call can try to initialize again.
            initializing = false;
            adsListener.onAdError(adBase, "Unity Init Exception!",e);
        }
    }

    /**
     * Looks up the configured AdBase, e.g. zone "rewardedVideo" gives the key "unityads" plus the
     * zone id, and its hashCode indexes adDatas_AdIds; an empty zone id or an unknown key yields
     * null.
     */
    protected AdBase findAdBase(String zoneid) {
        if (!TextUtils.isEmpty(zoneid)) {
            String key = "unityads" + zoneid;
            return AdConfigService.getInstance().adDatas_AdIds.get(key.hashCode());
        } else {
            return null;
        }
    }

    /**
     * Takes the second "_" separated part, e.g. "unity_rewardedVideo" gives "rewardedVideo" and
     * "a_b_c" gives "b", while "abc" or "unity_" (trailing empty parts are dropped) give null.
     */
    protected String extractZoneId(String adId) {
        if (TextUtils.isEmpty(adId)) return null;
        String[] parts = adId.split("_");
        return parts.length >= 2 ? parts[1] : null;
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {
        public UnityAdsListener() {
        }

        @Override
        public void onUnityAdsReady(String placementKey) {
            // Any response from the SDK means initialization has finished, so the guard is
            // released.
            initializing = false;
            currentZoneId = placementKey;
            AdBase adBase = findAdBase(placementKey);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
            if (adapter != null) {
                if (DLog.isDebug())
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsReady", adBase.name, adBase.type
                            , adBase.page, "zoneId=" + placementKey);
                adapter.loading = false;
                // This is how a load succeeds when the placement was not yet ready at loadAd time.
                adapter.adsListener.onAdLoadSucceeded(adBase);
            }
        }

        @Override
        public void onUnityAdsStart(String placementKey) {
            initializing = false;
            AdBase adBase = findAdBase(placementKey);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
            if (adapter != null) {
                adapter.adsListener.onAdShow(adBase);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementKey, UnityAds.FinishState finishState) {
            AdBase adBase = findAdBase(placementKey);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
            if (adapter != null) {
                if (DLog.isDebug())
                    DLog.d(logTag + "UnityAdsListener", "onUnityAdsFinish", adBase.name,
                            adBase.type, adBase.page, "zoneId=" + placementKey);
                // The cast relies on "video" ads having a VideoAdAdapter; the reward fires only
                // when that adapter wants one and playback COMPLETED, so skipped or errored
                // playback just closes.
                if ("video".equals(adBase.type) && ((VideoAdAdapter) adapter).needRewarded) {
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        adapter.adsListener.onRewarded(adBase);
                    }
                }
                // Every finish state, rewarded or not, ends in a close.
                adapter.loading = false;
                adapter.adsListener.onAdClosed(adBase);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (DLog.isDebug()) DLog.d(logTag + "onUnityAdsError:" + message);
            // Only the guard is cleared; no adapter is told about the error.
            initializing = false;
        }

        @Override
        public void onUnityAdsClick(java.lang.String placementKey) {
            initializing = false;
            AdBase adBase = findAdBase(placementKey);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
            if (adapter != null) {
                adapter.adsListener.onAdClicked(adBase);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(java.lang.String placementKey, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }
    }

    /**
     * The holder defers creating the instance until getInstance first runs.
     */
    private static class SingletonHolder {
        private static final UnityAdSdk instance = new UnityAdSdk();
    }

}
