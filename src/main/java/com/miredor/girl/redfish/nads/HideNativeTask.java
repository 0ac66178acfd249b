/*
 * Runnable that clears AdManager's nativeIsShow flag, then removes the native ad via
 * NativeManager. Any exception is logged, not thrown, and the flag is already cleared even if
 * removal fails.
 */
package com.miredor.girl.redfish.nads;

import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.nads.manager.NativeManager;

class HideNativeTask implements Runnable {
    final AdManager adManager;

    HideNativeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        try {
            this.adManager.nativeIsShow = false;
            NativeManager.getInstance().removeNative();
        } catch (Exception e) {
            DLog.e("AdsAgent hideNative error", e);
        }
    }
}
