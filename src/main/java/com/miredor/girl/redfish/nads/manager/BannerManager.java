package com.miredor.girl.redfish.nads.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miredor.girl.redfish.nads.service.AdCtrlManager;
import com.miredor.girl.redfish.nads.view.AdView;

/**
 * The banner: an AdView (which loads and refreshes the banner itself) at the bottom of the
 * activity that asked for it.
 */
public class BannerManager {
    private static final BannerManager instance = new BannerManager();
    private Activity activity;
    private int height;
    private AdView adView;

    public static BannerManager getInstance() {
        return instance;
    }

    public boolean hasBanner() {
        return AdCtrlManager.getInstance().getAdAdapter("banner", "") != null;
    }

    /** Where the next showBanner puts the banner; a height of 0 or less fits the banner. */
    public void setBanner(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    public boolean isShown() {
        return adView != null;
    }

    public void showBanner() {
        if (activity == null) {
            return;
        }
        hideBanner();
        adView = new AdView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, params);
    }

    public void hideBanner() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
