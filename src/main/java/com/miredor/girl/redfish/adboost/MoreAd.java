/*
 * Process-wide "more" ad singleton that starts loading through its adapter with the application
 * context when first obtained. Adapter events go to adListener when it is not null. On close, the
 * adapter is destroyed before onAdClosed is sent. hasMore needs both self-ad data for the MORE
 * placement and the adapter's own check to pass.
 */
package com.miredor.girl.redfish.adboost;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.MoreAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;
import com.miredor.girl.redfish.adboost.model.DataAdapter;

public class MoreAd implements Ad {
  /**
   * Package-private and assigned nowhere in this class, so events are passed on only if code in
   * this package sets it.
   */
  AdListener adListener;
  private final MoreAdapter moreAdapter = new MoreAdapter();

  private MoreAd() {
    loadAd();
  }

  public static MoreAd getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public void loadAd() {
    moreAdapter.setAdAdapterListener(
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
            if (adListener != null && error != null) {
              adListener.onAdError(error.getErrorMessage());
            }
          }

          @Override
          public void onAdClose(AdAdapter adapter) {
            destroy();
            if (adListener != null) {
              adListener.onAdClosed();
            }
          }
        });
    moreAdapter.loadMoreAd(AppStart.mApp);
  }

  public boolean hasMore() {
    // Short-circuits: the adapter's check runs only when self-ad data for MORE exists.
    return DataAdapter.hasSelfAd(AdType.MORE, null) && MoreAdapter.hasMore();
  }

  /**
   * Any exception from showing is logged and swallowed.
   */
  public void show() {
    try {
      if (moreAdapter != null) {
        moreAdapter.show();
      }
    } catch (Exception e) {
      DLog.e("more show e", e);
    }
  }

  @Override
  public void destroy() {
    try {
      if (moreAdapter != null) {
        moreAdapter.onDestroy();
      }
    } catch (Exception e) {
      DLog.e("more destory e", e);
    }
  }

  @Override
  public String getPlacementId() {
    return AdType.MORE;
  }

  /**
   * Holder class, so the instance and its first load are created on the first getInstance call.
   */
  private static class SingletonHolder {
    private static final MoreAd instance = new MoreAd();
  }
}
