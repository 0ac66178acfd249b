package com.sdkplugin.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Base of the bridges between Unity and Android: the current activity, its context and package,
 * and whether another app is installed.
 */
public class AndU3DBasic {
    public static boolean isInstalledApk(String packageName) {
        try {
            AndU3DTools.getCurActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Activity getCurActivity() {
        return AndU3DTools.getCurActivity();
    }

    public Context getCurContext() {
        return getCurActivity();
    }

    public String getPkgName() {
        return getCurContext().getPackageName();
    }
}
