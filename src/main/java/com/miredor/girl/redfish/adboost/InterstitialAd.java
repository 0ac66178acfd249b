/*
 * Process-wide interstitial. The single instance starts loading through its adapter with the
 * application context when first obtained. Adapter callbacks go to the listener set through
 * setAdListener, if one is set. On close, the adapter is destroyed before the listener receives
 * onAdClosed. show and destroy catch and log every exception, so callers never see failures from
 * them.
 */
package com.miredor.girl.redfish.adboost;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.InterstitialAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;

public class InterstitialAd implements Ad {

  private final InterstitialAdapter interstitialAdapter = new InterstitialAdapter();
  AdListener adListener;

  /**
   * Loading starts in the constructor, so the request goes out on the first getInstance call.
   */
  private InterstitialAd() {
    loadAd();
  }

  public static InterstitialAd getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Static check that delegates to the adapter and can be used without creating the singleton.
   */
  public static boolean hasInterstitial(String venderType) {
    return InterstitialAdapter.hasInterstitial(venderType);
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  @Override
  public void loadAd() {
    interstitialAdapter.setAdAdapterListener(
        new AdAdapterListener() {
          @Override
          public void onAdClicked(AdAdapter adapter) {
            if (adListener != null) {
              adListener.onAdClicked();
            }
          }

          @Override
          public void onAdLoaded(AdAdapter adapter) {
            if (adListener != null) {
              adListener.onAdLoaded();
            }
          }

          @Override
          public void onAdError(AdAdapter adapter, AdError error) {
            // A null error is dropped without notifying the listener.
            if (adListener != null && error != null) {
              adListener.onAdError(error.getErrorMessage());
            }
          }

          @Override
          public void onAdShow(AdAdapter adapter) {
            if (adListener != null) {
              adListener.onAdShow();
            }
          }

          @Override
          public void onAdClose(AdAdapter adapter) {
            // Adapter resources are released before the listener is told, so any work in
            // onAdClosed runs after onDestroy.
            destroy();
            if (adListener != null) {
              adListener.onAdClosed();
            }
          }
        });
    interstitialAdapter.loadInterstitialAd(AppStart.mApp);
  }

  public void show(String venderType) {
    try {
      if (interstitialAdapter != null) {
        interstitialAdapter.show(venderType);
      }
    } catch (Exception e) {
      DLog.e("Interstitial show e", e);
    }
  }

  @Override
  public void destroy() {
    try {
      if (interstitialAdapter != null) {
        interstitialAdapter.onDestroy();
      }
    } catch (Exception e) {
      DLog.e("interstitial destory e", e);
    }
  }

  @Override
  public String getPlacementId() {
    return AdType.INTERSTITIAL;
  }

  private static class SingletonHolder {
    private static final InterstitialAd instance = new InterstitialAd();
  }
}
