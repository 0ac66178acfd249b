/*
 * Singleton that places one shared icon ad view over activities. onCreate adds a transparent
 * full-screen overlay to an activity's decor view and records it under the activity's hash code;
 * onDestroy empties, detaches and forgets that overlay. showIcon reloads the icon, moves it into
 * the given activity's overlay and positions it. Icon clicks go to the last listener passed to
 * showIcon.
 */
package com.miredor.girl.redfish.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.listener.AdListener;
import com.miredor.girl.redfish.adboost.listener.IconClickListener;

public final class IconManager {

  private final SparseArray<RelativeLayout> iconLayoutMap =
      new SparseArray<>();
  private IconAdView adIcon;
  IconClickListener iconClickListener;

  private IconManager() {}

  public static IconManager getInstance() {
      return SingletonHolder.instance;
  }

  public void onCreate(Activity activity) {
    int key = activity.hashCode();
    // An overlay is added only if none is recorded for this key, so repeated onCreate calls add
    // nothing.
    if (iconLayoutMap.indexOfKey(key) < 0) {
      RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.setGravity(Gravity.BOTTOM);
      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
      decorView.addView(relativeLayout, params);
      iconLayoutMap.put(key, relativeLayout);
    }
  }

  public void onDestroy(Activity activity) {
    int key = activity.hashCode();
    // Unknown activities are ignored; the overlay is detached only if it still has a parent.
    if (iconLayoutMap.indexOfKey(key) > -1) {
      RelativeLayout relativeLayout = iconLayoutMap.get(key);
      relativeLayout.removeAllViews();
      if (relativeLayout.getParent() != null) {
        ViewGroup decorView = (ViewGroup) relativeLayout.getParent();
        decorView.removeView(relativeLayout);
      }
      iconLayoutMap.remove(key);
    }
  }

  public void showIcon(
          Activity activity, int width, int height, int leftPos, int topPos, IconClickListener listener) {
    try {
      DLog.d(AdType.ADBOOST, AdType.ICON, null, "showIcon");
      // The listener is stored before the null activity check, so it is replaced even when nothing
      // is shown.
      this.iconClickListener = listener;
        if (activity == null){
            return;
        }
      if (adIcon == null) {
        // Built on the application context, so the same view can move between the overlays of
        // different activities.
        adIcon = new IconAdView(AppStart.mApp);
        adIcon.setAdListener(createListener());
      }
      // A new load starts on every show.
      adIcon.loadAd();
      // onCreate must already have run for this activity; otherwise an exception is thrown and
      // only logged. An icon still attached elsewhere is detached first.
      RelativeLayout relativeLayout = iconLayoutMap.get(activity.hashCode());
      clearIcon();
      relativeLayout.addView(adIcon);
      this.adIcon.showAd(width, height, leftPos, topPos);
    } catch (Exception e) {
      DLog.e("showIcon e", e);
    }
  }

  /**
   * Only clicks are passed on; load and error events are ignored.
   */
  private AdListener createListener() {
    return new AdListener() {
      @Override
      public void onAdError(String errorMsg) {}

      @Override
      public void onAdLoaded() {}

      @Override
      public void onAdClicked() {
        if (iconClickListener != null) {
          iconClickListener.onIconClick();
        }
      }
    };
  }

  public void hideIcon() {
    clearIcon();
  }

  /**
   * Removes the icon from whichever overlay holds it, and does nothing if the icon has no parent.
   */
  private void clearIcon() {
    if (this.adIcon != null && this.adIcon.getParent() != null) {
      ViewGroup parent = (ViewGroup) this.adIcon.getParent();
      if (parent != null) {
        parent.removeView(this.adIcon);
      }
    }
  }

  /**
   * Any exception from the check is logged and reported as no icon.
   */
  public boolean hasIcon() {
    try {
      return IconAdView.hasIcon();
    } catch (Exception e) {
      DLog.e("hasIcon error", e);
      return false;
    }
  }

  private static class SingletonHolder {
      private static final IconManager instance = new IconManager();
  }
}
