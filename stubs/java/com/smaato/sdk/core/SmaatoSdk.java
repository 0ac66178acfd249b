// Stand-in for Smaato's com.smaato.sdk.core.SmaatoSdk (an AAR, version 21.3.6): starts with a
// publisher id and takes the user's age; nothing here uses either.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    public static void init(Application application, Config config, String publisherId) {
    }

    public static void setAge(Integer age) {
    }

    public static String getVersion() {
        return "21.3.6";
    }
}
