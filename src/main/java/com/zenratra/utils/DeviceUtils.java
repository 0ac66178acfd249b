/*
 * Static helpers with no state of their own: screen metrics and the screen-size class come from
 * the Context's resources, connectivity from the system connectivity service, and the OS release
 * string from Build.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** Screen metrics, network state and OS version. */
public class DeviceUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which the cast turns into 26.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing connectivity service and no active network make the method return false
        // rather than throw.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A large or extra-large screen. */
    public static boolean isPad(Context context) {
        // Masking keeps only the size bits of screenLayout, and the size constants rise from small
        // to extra-large, so the comparison below accepts both large and extra-large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
