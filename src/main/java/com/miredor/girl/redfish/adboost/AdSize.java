/*
 * Holds ad dimensions in dp and converts them to pixels for a given context. Only three sizes
 * exist because the constructor is private. The smart banner uses sentinel values: its width stays
 * -1 and its height is picked from the screen's shorter side.
 */
package com.miredor.girl.redfish.adboost;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zenratra.utils.DeviceUtils;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * -1 and -2 are sentinels. Width -1 is returned as -1, which means match parent when used as a
     * layout width. Height -2 is computed by getSmartBannerHeight.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(320, 250);

    private final int width;

    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Example: a 1080x1920 screen at density 3 has a shorter side of 360 dp, which is in the 320
     * to 467 band, so it gets 50 dp, or 150 px. Sides under 320 dp also get 50 dp, 468 to 727 get
     * 60 dp, and 728 and above get 90 dp.
     */
    private static int getSmartBannerHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // the shorter screen side, in dp
        int widthOfContainer = (int) ((metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels) / metrics.density);
        int adHeightDps = 50;
        if (widthOfContainer >= 320 && widthOfContainer < 468) {
            adHeightDps = 50;
        } else if (widthOfContainer >= 468 && widthOfContainer < 728) {
            adHeightDps = 60;
        } else if (widthOfContainer >= 728) {
            adHeightDps = 90;
        }
        return (int) (adHeightDps * metrics.density);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public int getHeightInPixels(Context context) {
        if (height != -2)
            return (int) (height * DeviceUtils.getDensity(context));
        else
            return getSmartBannerHeight(context);
    }

    public int getWidthInPixels(Context context) {
        if (width != -1)
            return (int) (width * DeviceUtils.getDensity(context));
        else
            return -1;
    }
}
