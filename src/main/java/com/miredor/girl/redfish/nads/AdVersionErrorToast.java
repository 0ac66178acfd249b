/*
 * Runnable that shows a long toast on the application context with the ad name and the SDK version
 * to use. run() must execute on a thread with a Looper, as Toast requires.
 */
package com.miredor.girl.redfish.nads;

import android.widget.Toast;

import com.zenratra.core.plugin.AppStart;

final class AdVersionErrorToast implements Runnable {
    final String adName;
    final String sdkVersion;

    AdVersionErrorToast(String adName, String sdkVersion) {
        this.adName = adName;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public void run() {
        Toast.makeText(AppStart.mApp.getApplicationContext(), new StringBuilder(String.valueOf(this.adName)).append(" Ad SDK Version Error! You should use!").append(this.sdkVersion).toString(), Toast.LENGTH_LONG).show();
    }
}
