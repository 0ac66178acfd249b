package com.miredor.girl.redfish.nads;

import android.view.ViewGroup;

import com.miredor.girl.redfish.nads.manager.NativeManager;

class ShowNativeInContainerTask implements Runnable {
    final ViewGroup container;
    final int position;
    final String slot;
    final AdManager adManager;

    ShowNativeInContainerTask(AdManager adManager, ViewGroup viewGroup, int i, String str) {
        this.adManager = adManager;
        this.container = viewGroup;
        this.position = i;
        this.slot = str;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(this.container, this.position, this.slot);
    }
}
