/*
 * Runnable that shows a native ad inside the given ViewGroup at the given position for the named
 * slot via NativeManager.showNative; all three values are fixed at construction.
 */
package com.miredor.girl.redfish.nads;

import android.view.ViewGroup;

import com.miredor.girl.redfish.nads.manager.NativeManager;

class ShowNativeInContainerTask implements Runnable {
    final ViewGroup container;
    final int position;
    final String slot;
    final AdManager adManager;

    ShowNativeInContainerTask(AdManager adManager, ViewGroup container, int position, String slot) {
        this.adManager = adManager;
        this.container = container;
        this.position = position;
        this.slot = slot;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(this.container, this.position, this.slot);
    }
}
