package com.miredor.girl.redfish.nads;

import android.app.Activity;

import com.miredor.girl.redfish.nads.manager.NativeManager;

class ShowNativeAtPositionTask implements Runnable {
    final Activity activity;
    final int rightMarginInPx;
    final String slot;
    final int topMarginInPx;
    final int widthInPx;
    final AdManager adManager;
    final int y;

    ShowNativeAtPositionTask(AdManager adManager, Activity activity, int i, int i2, int i3, int i4, String str) {
        this.adManager = adManager;
        this.activity = activity;
        this.rightMarginInPx = i;
        this.y = i2;
        this.widthInPx = i3;
        this.topMarginInPx = i4;
        this.slot = str;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(this.activity, this.rightMarginInPx, this.y, this.widthInPx, this.topMarginInPx, this.slot);
    }
}
