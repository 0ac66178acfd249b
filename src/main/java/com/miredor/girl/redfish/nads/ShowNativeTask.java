/*
 * Runnable that calls NativeManager's no-argument showNative, using whatever settings that manager
 * already holds.
 */
package com.miredor.girl.redfish.nads;

import com.miredor.girl.redfish.nads.manager.NativeManager;

class ShowNativeTask implements Runnable {
    final AdManager adManager;

    ShowNativeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative();
    }
}
