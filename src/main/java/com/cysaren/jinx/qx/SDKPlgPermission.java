package com.cysaren.jinx.qx;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at start for the runtime permissions the game uses and does not hold yet. The answers reach
 * SDKPlgQX.onRequestPermissionsResult through MainActivity.
 */
public class SDKPlgPermission {
    public static final int REQUEST_CODE = 1001;

    public static void reqPermission(Activity activity) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!SDKPlgQX.isGrant(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
