/*
 * Interstitial adapter base. Its static setImageWidth sizes a native interstitial layout, found
 * through view ids. On a tablet it fits a fixed 480x800 design box into 90% of the screen and caps
 * the media image width; on a phone it only caps the image at the screen width. show records the
 * display page on the ad record.
 */
package com.miredor.girl.redfish.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DeviceUtils;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.ads.common.AdSize;

public abstract class InterstitialAdAdapter extends AdAdapter {

    public static void setImageWidth(ViewGroup adLayout) {
        View imageView = adLayout.findViewById(R.id.slashgirl_nativeAdMedia);
        if (DeviceUtils.isPad(AppStart.mApp)) {
            float padInterWidthRate = 0.9f;
            float padInterHeightRate = 0.9f;
            float padInterNativeWidth = 480f;
            float padInterNativeHeight = 800f;
            float padInterNativeImageWidth = 1024f;

            float padInterScale;
            float padInterWidth = AdSize.getWidthPixels() * padInterWidthRate;
            float padInterHeight = AdSize.getHeightPixels() * padInterHeightRate;

            // The box is fitted inside the screen. Example: a 1536x2048 screen gives a
            // 1382.4x1843.2 area. 480/800 = 0.6 is less than 0.75, so the height limits: scale =
            // 1843.2/800 = 2.304, giving a 1105.92x1843.2 box.
            if (padInterNativeWidth / padInterNativeHeight < padInterWidth / padInterHeight) {
                padInterScale = padInterHeight / padInterNativeHeight;
            } else {
                padInterScale = padInterWidth / padInterNativeWidth;
            }

            float newPadInterNativeWidth = padInterNativeWidth * padInterScale;
            float newPadInterNativeHeight = padInterNativeHeight * padInterScale;

            float newPadInterNativeImageWidth;

            float padInterNativeImageHeight = 500f;

            // The image design is 1024x500 (ratio 2.048). For the example box (ratio 0.6) the else
            // branch runs, where width/1024*1024 reduces to the box width, 1105.92.
            if ((padInterNativeImageWidth / padInterNativeImageHeight) < (newPadInterNativeWidth / newPadInterNativeHeight)) {
                newPadInterNativeImageWidth = newPadInterNativeHeight / padInterNativeImageHeight * padInterNativeImageWidth;
            } else {
                newPadInterNativeImageWidth = newPadInterNativeWidth / padInterNativeImageWidth * padInterNativeImageWidth;
            }

            View rootLayout = adLayout.findViewById(R.id.slashgirl_rootLayout);
            // The new params must match the root's own layout class. Only the RelativeLayout case
            // is centred, and any other root type is left unchanged.
            if (rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams((int) newPadInterNativeWidth, (int) newPadInterNativeHeight);
                rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootLayoutParams);
            } else if (rootLayout instanceof FrameLayout) {
                rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) newPadInterNativeWidth, (int) newPadInterNativeHeight));
            }

            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setMaxWidth((int) newPadInterNativeImageWidth);
            }
        } else {
            // On a phone, only the image cap is set; the root layout is not resized.
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setMaxWidth(AdSize.getWidthPixels());
            }
        }
    }

    /**
     * adData must already be set by loadAd or setAdData, or this throws.
     */
    public void show(String page) {
        adData.page = page;
    }
}
