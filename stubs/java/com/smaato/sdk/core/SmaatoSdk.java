// Stand-in for Smaato's com.smaato.sdk.core.SmaatoSdk (an AAR, version 21.3.6): keeps the
// publisher id it was started with.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    public static String publisherId;

    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getVersion() {
        return "21.3.6";
    }
}
