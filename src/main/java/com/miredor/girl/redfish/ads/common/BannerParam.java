/*
 * Sizes a banner's container, icon and text from the global AdConfigService.banner_style and
 * AdSize values. Callers must set paramIcon, adTitleTextView and adDescTextView before calling
 * setParam. It changes the icon params in place but replaces params with a new object, so the
 * caller must read params after the call.
 */
package com.miredor.girl.redfish.ads.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miredor.girl.redfish.nads.service.AdConfigService;

public class BannerParam {

    public ViewGroup.LayoutParams paramIcon;

    public RelativeLayout.LayoutParams params;

    public TextView adTitleTextView;
    public TextView adDescTextView;

    public static void setParam(BannerParam bannerParam) {
        // Style 0 gives a fixed 320 by 50 dp banner whatever AdSize.adSize is, while other styles
        // match the parent's width. Pixels are dp times AdSize.density, truncated: density 2.75
        // turns 50 dp into 137 px.
        if (AdConfigService.banner_style == 0) {
            bannerParam.params = new RelativeLayout.LayoutParams((int)(AdSize.density * 320),
                    (int)(AdSize.density * 50));
            bannerParam.paramIcon.height = (int) (AdSize.density * 42);
            bannerParam.paramIcon.width = (int)(AdSize.density * 42);
            // The int overload of setTextSize treats the number as scaled sp, so text also follows
            // the user's font scale.
            bannerParam.adTitleTextView.setTextSize(12);
            bannerParam.adDescTextView.setTextSize(10);
        } else {
            switch (AdSize.adSize) {
                case ADSIZE_UNIT_728:
                    // In every branch the icon is 8 dp shorter than the banner, for example 90 dp with an 82 dp icon.
                    bannerParam.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density * 90));
                    bannerParam.paramIcon.height = (int)(AdSize.density * 82);
                    bannerParam.paramIcon.width = (int)(AdSize.density * 82);
                    bannerParam.adTitleTextView.setTextSize(16);
                    bannerParam.adDescTextView.setTextSize(14);
                    break;
                case ADSIZE_UNIT_468:
                    bannerParam.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density * 60));
                    bannerParam.paramIcon.height = (int)(AdSize.density * 52);
                    bannerParam.paramIcon.width = (int)(AdSize.density * 52);
                    bannerParam.adTitleTextView.setTextSize(14);
                    bannerParam.adDescTextView.setTextSize(12);
                    break;
                // Any other adSize value gets the same 50 dp height and text sizes as style 0, but
                // at full width.
                default:
                    bannerParam.params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AdSize.density * 50));
                    bannerParam.paramIcon.height = (int)(AdSize.density * 42);
                    bannerParam.paramIcon.width = (int)(AdSize.density * 42);
                    bannerParam.adTitleTextView.setTextSize(12);
                    bannerParam.adDescTextView.setTextSize(10);
                    break;
            }
        }
    }
}
