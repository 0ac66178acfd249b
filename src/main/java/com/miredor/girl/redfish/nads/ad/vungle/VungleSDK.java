/*
 * Shared load and play logic for the Vungle adapters. loadAd initialises the SDK when needed,
 * using the app id part of adId, and then loadPlacement loads either a full-screen ad or a view of
 * the given size. The load callback sets the adapter's ready and loading flags. canPlayAd and
 * playAd use the same placement id, and playAd turns the play callbacks into show, click, reward
 * and close events.
 */
package com.miredor.girl.redfish.nads.ad.vungle;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.ad.VideoAdAdapter;

/**
 * What the Vungle adapters share. Their adId is "appId_placementId"; the SDK is initialised with
 * the app id of the first ad that loads.
 */
public class VungleSDK {

    /**
     * The placement id is the part after the first underscore: adId "app_pl" gives "pl", and an
     * adId with no underscore gives an empty string.
     */
    static String parsePlacementId(AdAdapter adapter) {
        String[] ids = adapter.adData.adId.split("_");
        return ids.length >= 2 ? ids[1] : "";
    }

    /**
     * Loads the adapter's placement once the SDK is initialised: a full-screen ad when size is
     * null, else a view of that size. An init error fails the load.
     */
    static void loadAd(final AdAdapter adapter, final AdConfig.AdSize size) {
        adapter.adsListener.onAdInit(adapter.adData);
        if (Vungle.isInitialized()) {
            loadPlacement(adapter, size);
        } else {
            // Each loadAd made before initialisation finishes calls Vungle.init again, with its
            // own app id part.
            Vungle.init(adapter.adData.adId.split("_")[0], AppStart.mApp, new InitCallback() {
                @Override
                public void onSuccess() {
                    DLog.d("VungleSDK", "initAd", null, "vungle init success");
                    loadPlacement(adapter, size);
                }

                @Override
                public void onError(VungleException e) {
                    adapter.loading = false;
                    adapter.adsListener.onAdError(adapter.adData, "vungle init error: " + e.getMessage(), e);
                }
            });
        }
        // onAdStartLoad is sent as soon as the init or the load has been requested, not from a
        // callback, so it does not wait for init to finish.
        adapter.adsListener.onAdStartLoad(adapter.adData);
    }

    private static void loadPlacement(final AdAdapter adapter, AdConfig.AdSize size) {
        LoadAdCallback callback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                adapter.ready = true;
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(adapter.adData);
            }

            @Override
            public void onError(String id, VungleException e) {
                adapter.ready = false;
                adapter.loading = false;
                adapter.adsListener.onAdError(adapter.adData, e.getMessage(), e);
            }
        };
        // A null size selects Vungle.loadAd for full-screen placements (interstitial, video); any
        // size goes to Banners.loadBanner for banner and MREC views.
        if (size == null) {
            Vungle.loadAd(parsePlacementId(adapter), callback);
        } else {
            Banners.loadBanner(parsePlacementId(adapter), size, callback);
        }
    }

    static boolean canPlayAd(AdAdapter adapter) {
        // Both the adapter's own ready flag, which playAd clears, and Vungle's state for the
        // placement must agree.
        return adapter.ready && Vungle.canPlayAd(parsePlacementId(adapter));
    }

    /**
     * Plays a loaded full-screen ad: its start is the show, a completed video the reward when the
     * adapter asks for one, and its end the close.
     */
    static void playAd(final AdAdapter adapter, String page) {
        try {
            adapter.adData.page = page;
            // ready is cleared before playing so canPlayAd turns false at once, even before any
            // play callback arrives.
            adapter.ready = false;
            Vungle.playAd(parsePlacementId(adapter), new AdConfig(), new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    adapter.adsListener.onAdShow(adapter.adData);
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    // Order at the end: the click first, then the reward for a completed video on
                    // a VideoAdAdapter with needRewarded set, then the close in every case; an
                    // interstitial never gets onRewarded.
                    if (isCTAClicked) {
                        adapter.adsListener.onAdClicked(adapter.adData);
                    }
                    if (completed && adapter instanceof VideoAdAdapter && ((VideoAdAdapter) adapter).needRewarded) {
                        adapter.adsListener.onRewarded(adapter.adData);
                    }
                    adapter.adsListener.onAdClosed(adapter.adData);
                }

                @Override
                public void onError(String id, VungleException e) {
                    // A play error is reported without onAdClosed, and ready stays false.
                    adapter.adsListener.onAdError(adapter.adData, e.getMessage(), e);
                }
            });
        } catch (Exception e) {
            // An exception thrown by the play call itself is reported as a show error; ready is
            // already false by then.
            adapter.adsListener.onAdError(adapter.adData, "vungle show error!", e);
        }
    }
}
