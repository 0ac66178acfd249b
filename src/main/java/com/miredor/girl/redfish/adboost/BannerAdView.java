/*
 * Layout that hosts one banner. loadAd installs a new adapter listener and requests a banner. When
 * a view arrives, it replaces any previous child at the pixel size from adSize, sets isReady and
 * notifies the listener. Errors clear isReady and are passed on as message strings.
 */
package com.miredor.girl.redfish.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.BannerAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;

public class BannerAdView extends RelativeLayout implements Ad {

  private final BannerAdapter bannerAdapter = new BannerAdapter();
  AdListener adListener;
  View view;
  boolean isReady;
  /**
   * Defaults to SMART_BANNER, so without setAdSize the child gets a -1 (match parent) width and a
   * height derived from the screen.
   */
  AdSize adSize = AdSize.SMART_BANNER;

  public BannerAdView(Context context) {
    super(context);
    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  public void setAdListener(AdListener listener) {
    this.adListener = listener;
  }

  public void setAdSize(AdSize size) {
    this.adSize = size;
  }

  @Override
  public void loadAd() {
    // Cleared first so isReady stays false until this load's onAdLoaded runs.
    isReady = false;
    bannerAdapter.setAdSize(adSize);
    bannerAdapter.setAdAdapterListener(
        new AdAdapterListener() {
          @Override
          public void onAdClicked(AdAdapter adapter) {
            if (adListener != null) {
              adListener.onAdClicked();
            }
          }

          @Override
          public void onAdLoaded(AdAdapter adapter, View view) {
            // adSize is read here as well as before loading, so changing it between loadAd and the
            // callback changes the child's size.
            int width = adSize.getWidthInPixels(getContext());
            int height = adSize.getHeightInPixels(getContext());

            BannerAdView.this.view = view;
            // Old children are removed first, so repeated loads leave at most one banner view in
            // the layout.
            removeAllViews();
            addView(BannerAdView.this.view, new ViewGroup.LayoutParams(width, height));
            isReady = true;
            if (adListener != null) {
              adListener.onAdLoaded();
            }
          }

          @Override
          public void onAdError(AdAdapter adapter, AdError error) {
            isReady = false;
            // A null error is dropped without notifying the listener, though isReady is still
            // cleared.
            if (adListener != null && error != null) {
              adListener.onAdError(error.getErrorMessage());
            }
          }
        });
    bannerAdapter.loadBannerAd(getContext());
  }

  public boolean isReady() {
    return isReady;
  }

  public void showAd() {
    if (bannerAdapter != null) {
      bannerAdapter.showAd();
    }
  }

  @Override
  public void destroy() {
    // Only the child view is released; the adapter and listener stay set, so loadAd can be called
    // again.
    removeAllViews();
    view = null;
  }

  @Override
  public String getPlacementId() {
    return AdType.BANNER;
  }
}
