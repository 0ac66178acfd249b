/*
 * Hosts a native ad in a RelativeLayout sized to 320 by 250 dp. loadAd gives its NativeAdapter a
 * fresh listener and then starts the load. The adapter hands back a view, which becomes a child of
 * this layout, and click, load and error events go on to an optional AdListener. A show event goes
 * to that listener each time the window becomes visible, whether or not an ad has loaded.
 */
package com.miredor.girl.redfish.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.utils.DLog;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.NativeAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;

@SuppressWarnings("JavaDoc")
public class NativeAdView extends RelativeLayout implements Ad {
    /**
     * May be null or set after loadAd. Each callback reads this field when it fires, so a listener
     * set later still gets later events.
     */
    AdListener adListener;
    private final NativeAdapter nativeAdapter = new NativeAdapter();

    public NativeAdView(Context context) {
        super(context);
        int width = DeviceUtils.dip2px(context, 320);
        int height = DeviceUtils.dip2px(context, 250);
        // Both sizes go through DeviceUtils.dip2px, so the slot keeps the same dp size on any
        // screen density.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // The listener is installed before loadNativeAd starts, so it is in place before any
        // adapter callback can arrive.
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View view) {
                // The adapter's view is attached before onAdLoaded is reported, so the listener
                // can count on the ad already being in the layout.
                addView(view);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                if (adListener != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }
        });
        nativeAdapter.loadNativeAd();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This fires on every change to visible, which can happen many times and before any ad has
        // loaded. Exceptions from the listener are logged here and do not reach the view system.
        if (visibility == VISIBLE) {
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    public void showAd() {
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getPlacementId() {
        // A fixed placement id that identifies this ad type.
        return "native";
    }
}
