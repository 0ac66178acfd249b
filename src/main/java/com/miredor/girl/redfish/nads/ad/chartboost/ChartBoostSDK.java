/*
 * Starts the Chartboost SDK for each loading adapter and routes the SDK's location-based callbacks
 * back to that adapter. initAd registers the adapter in a shared map under its type joined with
 * its location. The single delegate then looks up "interstitial" or "video" plus the location, and
 * updates that adapter's ready and loading flags and listener. An adapter must pass through initAd
 * before any callback can reach it.
 */
package com.miredor.girl.redfish.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zenratra.core.plugin.AppStart;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Chartboost adapters share. Their adId is "appId_appSignature_location". Chartboost
 * tells one delegate about every ad by location, so each adapter is kept here under its type and
 * location when it loads.
 */
public class ChartBoostSDK {
    /**
     * Keyed by adData.type plus location; for example, type interstitial at location menu gives
     * the key interstitialmenu. A later adapter with the same key replaces the earlier one.
     */
    static final Map<String, AdAdapter> adapters = new HashMap<>();

    /**
     * Starts the SDK with the adapter's app id and signature and returns its location, for the
     * adapter to cache.
     */
    static String initAd(AdAdapter adapter) {
        String[] ids = adapter.adData.adId.split("_");
        // For adId "a_b_c" the parts are a, b and c; for just "a", the location here and the
        // signature below both fall back to empty strings. Parts past the third are ignored.
        String location = ids.length >= 3 ? ids[2] : "";
        adapters.put(adapter.adData.type + location, adapter);
        adapter.adsListener.onAdInit(adapter.adData);
        Chartboost.startWithAppId(AppStart.mApp, ids[0], ids.length >= 2 ? ids[1] : "");
        // One shared delegate serves every adapter and is set again on each call.
        Chartboost.setDelegate(DELEGATE);
        adapter.adsListener.onAdStartLoad(adapter.adData);
        return location;
    }

    /**
     * Each of these helpers ignores a null adapter, which is what the map returns for a location
     * that was never registered.
     */
    private static void cached(AdAdapter adapter) {
        if (adapter != null) {
            adapter.ready = true;
            adapter.loading = false;
            adapter.adsListener.onAdLoadSucceeded(adapter.adData);
        }
    }

    private static void failed(AdAdapter adapter, CBError.CBImpressionError error) {
        if (adapter != null) {
            adapter.ready = false;
            adapter.loading = false;
            // The string form of the impression error becomes the error code text.
            adapter.adsListener.onAdError(adapter.adData, String.valueOf(error), null);
        }
    }

    private static void displayed(AdAdapter adapter) {
        if (adapter != null) {
            adapter.adsListener.onAdShow(adapter.adData);
        }
    }

    private static void dismissed(AdAdapter adapter) {
        if (adapter != null) {
            adapter.adsListener.onAdClosed(adapter.adData);
        }
    }

    private static final ChartboostDelegate DELEGATE = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            // Lookups put the literal type before the location, so an adapter is found only if its
            // adData.type matches that literal exactly.
            cached(adapters.get("interstitial" + location));
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            failed(adapters.get("interstitial" + location), error);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            displayed(adapters.get("interstitial" + location));
        }

        @Override
        public void didDismissInterstitial(String location) {
            dismissed(adapters.get("interstitial" + location));
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            cached(adapters.get("video" + location));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            failed(adapters.get("video" + location), error);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            displayed(adapters.get("video" + location));
        }

        @Override
        public void didCompleteRewardedVideo(String location) {
            AdAdapter adapter = adapters.get("video" + location);
            // The reward is reported only for video adapters whose needRewarded is set; otherwise
            // completion is ignored.
            if (adapter instanceof VideoAdAdapter && ((VideoAdAdapter) adapter).needRewarded) {
                adapter.adsListener.onRewarded(adapter.adData);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            dismissed(adapters.get("video" + location));
        }
    };
}
