/*
 * Reads the app's manifest meta-data and checks whether a package is installed, returning null, 0
 * or false instead of throwing when the lookup fails.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Manifest meta-data and installed packages. */
public class AppUtils {

    /** A meta-data value of the app's manifest as text, or null. */
    public static String getMetaDataInApp(Context context, String key) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        // Any stored type is turned into text, so an integer value 5 comes back as "5".
        return value == null ? null : String.valueOf(value);
    }

    /** An int meta-data value of the app's manifest, or 0. */
    public static int getMetaDataByInt(Context context, String key) {
        Bundle meta = metaData(context);
        // Bundle.getInt gives 0 for a missing key or a non-integer value.
        return meta == null ? 0 : meta.getInt(key);
    }

    public static boolean isInstallPackage(Context context, String pkg) {
        // A null or empty name answers false without querying the package manager.
        if (pkg == null || pkg.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            // Any lookup failure is logged and treated as having no meta-data.
            DLog.e(e);
            return null;
        }
    }
}
