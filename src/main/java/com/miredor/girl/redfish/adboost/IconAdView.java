/*
 * A 60x60 dp view that shows one icon ad and reloads it every refreshTime milliseconds while it is
 * attached and has focus. Attaching or gaining focus starts a delayed refresh chain on the
 * handler; detaching or losing focus cancels it. Each loadAd installs a new adapter listener, and
 * on success the adapter's view replaces the current child. showAd positions the view by
 * translation and resizes it.
 */
package com.miredor.girl.redfish.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ViewUtils;
import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;
import com.miredor.girl.redfish.adboost.adapter.IconAdapter;
import com.miredor.girl.redfish.adboost.listener.AdListener;

public class IconAdView extends RelativeLayout implements Ad {

  /**
   * Created with no looper argument, so it posts to the looper of the thread that builds the view.
   */
  final Handler handler = new Handler();
  /**
   * 60,000 ms, so the icon reloads once a minute.
   */
  int refreshTime = 60 * 1000;
  private final IconAdapter iconAdapter = new IconAdapter();
  AdListener adListener;
  boolean isReady;
  /**
   * Posts itself again after each load, so the chain repeats until stop removes it.
   */
  private final Runnable runnable =
      new Runnable() {
        @Override
        public void run() {
          loadAd();
          handler.postDelayed(this, refreshTime);
        }
      };

  public IconAdView(Context context) {
    super(context);
    // Starting size of 60 dp on each side; showAd later replaces the width and height.
    int w = DeviceUtils.dip2px(context, 60);
    int h = DeviceUtils.dip2px(context, 60);
    setLayoutParams(new ViewGroup.LayoutParams(w, h));
  }

  public static boolean hasIcon() {
    return IconAdapter.hasIcon();
  }

  public static void adClick() {
    IconAdapter.adIconClick();
  }

  public void setAdListener(AdListener listener) {
    this.adListener = listener;
  }

  @Override
  public void loadAd() {
    // isReady becomes true only in onAdLoaded; an error leaves it false.
    isReady = false;
    iconAdapter.setAdAdapterListener(
        new AdAdapterListener() {
          @Override
          public void onAdClicked(AdAdapter adapter) {
            if (adListener != null) {
              adListener.onAdClicked();
            }
          }

          @Override
          public void onAdLoaded(AdAdapter adapter, View view) {
            // The old child is removed first, so only the newest icon view is shown.
            removeAllViews();
            addView(view);
            isReady = true;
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
        });
    iconAdapter.loadIconAd(getContext());
  }

  private void stop() {
    handler.removeCallbacks(runnable);
  }

  private void start() {
    // A pending run is removed first, so one refresh chain runs at a time.
    handler.removeCallbacks(runnable);
    handler.postDelayed(runnable, refreshTime);
  }

  public void showAd(int width, int height, int leftPos, int topPos) {
    int screenW = DeviceUtils.getWidthPixels(AppStart.mApp);
    int screenH = DeviceUtils.getHeightPixels(AppStart.mApp);
    // topPos -1 offsets by half the height difference: with height 100 and screenH 1920, top =
    // (100 - 1920) / 2 = -910. Any other topPos shifts the view up by that amount.
    int top = topPos == -1 ? (int) ((height - screenH) / 2.0f) : topPos * -1;

    int left;
    // leftPos -1 centers horizontally: with screenW 1080 and width 200, left = 440. Any other
    // value is used directly as the x offset.
    if (leftPos == -1) {
      left = (int) ((screenW - width) / 2.0f);
    } else {
      left = leftPos;
    }
    ViewUtils.setTranslationX(this, left);
    ViewUtils.setTranslationY(this, top);

    // Changes the current layout params in place; calling setLayoutParams makes the new size take
    // effect in layout.
    ViewGroup.LayoutParams layoutParam = getLayoutParams();
    layoutParam.width = width;
    layoutParam.height = height;
    setLayoutParams(layoutParam);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stop();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    start();
  }

  /**
   * Losing focus pauses the refresh chain. Regaining focus restarts it with a full refreshTime
   * delay, not the time that was left.
   */
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    if (hasWindowFocus) {
      start();
    } else {
      stop();
    }
  }

  /**
   * Does nothing; the refresh chain stops only when the view is detached or loses focus.
   */
  @Override
  public void destroy() {}

  @Override
  public String getPlacementId() {
    return AdType.ICON;
  }
}
