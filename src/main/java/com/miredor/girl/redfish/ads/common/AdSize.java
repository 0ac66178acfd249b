package com.miredor.girl.redfish.ads.common;

import android.content.Context;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.utils.DeviceUtils;

/**
 * The screen's metrics for the ads: density, the size in pixels, and the banner size that fits
 * the screen's width (728, 468 or 320 dp). init sets density and adSize.
 */
public class AdSize {
    public enum BannerUnit { ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728 }

    public static float density = 1f;
    public static BannerUnit adSize = BannerUnit.ADSIZE_UNIT_320;

    public static void init(Context context) {
        density = DeviceUtils.getDensity(context);
        float widthDp = DeviceUtils.getWidthPixels(context) / density;
        adSize = widthDp >= 728 ? BannerUnit.ADSIZE_UNIT_728
                : widthDp >= 468 ? BannerUnit.ADSIZE_UNIT_468 : BannerUnit.ADSIZE_UNIT_320;
    }

    public static int getWidthPixels() {
        return DeviceUtils.getWidthPixels(AppStart.mApp);
    }

    public static int getHeightPixels() {
        return DeviceUtils.getHeightPixels(AppStart.mApp);
    }
}
