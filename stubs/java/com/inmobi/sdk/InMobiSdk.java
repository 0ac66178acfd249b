// Stand-in for InMobi's com.inmobi.sdk.InMobiSdk (an AAR): the version the ads mediation checks.
// init answers on the main looper: success for an account id, an error for an empty one.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InMobiSdk {
    private static boolean initialized;

    public static String getVersion() {
        return "9.0.7";
    }

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !TextUtils.isEmpty(accountId);
            listener.onInitializationComplete(initialized ? null : new Error("Invalid account id"));
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
