/*
 * Provides one process-wide offer-wall ad through the holder idiom. The first getInstance call
 * builds the OfferAdapter and starts a load at once, using the application object AppStart.mApp.
 * Adapter events are passed on to an optional AdListener, and a close event destroys the adapter
 * before onAdClosed is reported. show, showTask and destroy wrap the adapter calls and log any
 * exception rather than throwing it.
 */
package com.miredor.girl.redfish.adboost;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.OfferAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;

@SuppressWarnings("JavaDoc")
public class OfferAd implements Ad {
    AdListener adListener;
    private final OfferAdapter offerAdapter;

    /**
     * The JVM initializes this holder on the first getInstance call, which creates exactly one
     * instance even when several first calls run at the same time.
     */
    private static class SingletonHolder {
        private static final OfferAd instance = new OfferAd();
    }

    public static OfferAd getInstance() {
        return SingletonHolder.instance;
    }

    private OfferAd() {
        // This must be assigned before loadAd runs, because loadAd uses the adapter at once.
        offerAdapter = new OfferAdapter();
        // The load starts while adListener is still null, so events that fire before setAdListener
        // is called are dropped.
        loadAd();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                // Errors are forwarded only when an AdError object is present. A null error
                // produces no callback.
                if (adListener != null && adError != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is destroyed first, so it is already torn down when the listener
                // hears onAdClosed.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // Loads with the application object rather than an Activity, since this singleton can
        // outlive any one screen.
        offerAdapter.loadOfferAd(AppStart.mApp);
    }

    public boolean hasOffer(int offer_type) {
        // Calls a static OfferAdapter method, so the answer does not depend on this instance's own
        // load.
        return OfferAdapter.hasOffer(offer_type);
    }

    public void show(int offer_type) {
        try {
            if (offerAdapter != null) {
                // Exceptions from the adapter are logged and swallowed, so a failed show does not
                // reach the caller.
                offerAdapter.show(offer_type);
            }
        } catch (Exception e) {
            DLog.e("offer show e", e);
        }
    }

    public void showTask(int offer_type) {
        try {
            if (offerAdapter != null) {
                offerAdapter.showTask(offer_type);
            }
        } catch (Exception e) {
            DLog.e("offer showTask e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (offerAdapter != null) {
                offerAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("offer destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }
}
