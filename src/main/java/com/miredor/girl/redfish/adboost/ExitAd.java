/*
 * Process-wide exit ad. The single instance is created on the first getInstance call and
 * immediately loads through its adapter using the application context. Loaded, exit, decline,
 * click and error events from the adapter go to the ExitListener given to setAdListener, if one is
 * set. A listener set after creation receives only events that arrive after it is set. show asks
 * the adapter to display the ad and only logs failures.
 */
package com.miredor.girl.redfish.adboost;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.ExitAdapter;
import com.miredor.girl.redfish.adboost.adapter.ExitAdapterListener;
import com.miredor.girl.redfish.adboost.listener.ExitListener;

public class ExitAd implements Ad {

  public boolean hasShowExit;
  ExitListener exitListener;
  private final ExitAdapter exitAdapter = new ExitAdapter();

  /**
   * Loading starts in the constructor, so the first getInstance call sends the ad request.
   */
  private ExitAd() {
    loadAd();
  }

  public static ExitAd getInstance() {
    return SingletonHolder.instance;
  }

  public void setAdListener(ExitListener exitListener) {
    this.exitListener = exitListener;
  }

  public void show() {
    try {
      if (exitAdapter != null) {
        exitAdapter.show();
      }
    } catch (Exception e) {
      DLog.e("Interstitial show e", e);
    }
  }

  @Override
  public void loadAd() {
    exitAdapter.setExitAdapterListener(
        new ExitAdapterListener() {

          @Override
          public void onAdLoaded(AdAdapter adapter) {
            super.onAdLoaded(adapter);
            if (exitListener != null) {
              exitListener.onAdLoaded();
            }
          }

          @Override
          public void onExitClicked(AdAdapter adapter) {
            if (exitListener != null) {
              exitListener.onExit();
            }
          }

          @Override
          public void onNoClicked(AdAdapter adapter) {
            if (exitListener != null) {
              exitListener.onNo();
            }
          }

          @Override
          public void onAdClicked(AdAdapter adapter) {
            if (exitListener != null) {
              exitListener.onAdClicked();
            }
          }

          @Override
          public void onAdError(AdAdapter adapter, AdError error) {
            // An error with a null value is not passed on.
            if (exitListener != null && error != null) {
              exitListener.onAdError(error.getErrorMessage());
            }
          }
        });
    exitAdapter.loadExitAd(AppStart.mApp);
  }

  /**
   * Does nothing; no adapter resources are released here.
   */
  @Override
  public void destroy() {}

  @Override
  public String getPlacementId() {
    return AdType.INTERSTITIAL;
  }

  /**
   * Holder idiom: the instance is created when this class is first used, which is the first
   * getInstance call, and class initialization makes that creation happen once even across
   * threads.
   */
  private static class SingletonHolder {
    private static final ExitAd instance = new ExitAd();
  }
}
