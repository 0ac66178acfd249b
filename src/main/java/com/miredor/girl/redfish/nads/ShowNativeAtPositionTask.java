/*
 * Runnable that shows a native ad in the stored activity for a page, at the captured width, height
 * and x/y position, via NativeManager.showNative. The values are fixed at construction, so later
 * changes by the caller do not affect this show.
 */
package com.miredor.girl.redfish.nads;

import android.app.Activity;

import com.miredor.girl.redfish.nads.manager.NativeManager;

class ShowNativeAtPositionTask implements Runnable {
    final Activity activity;
    final int width;
    final String page;
    final int y;
    final int x;
    final AdManager adManager;
    final int height;

    ShowNativeAtPositionTask(AdManager adManager, Activity activity, int width, int height, int x, int y, String page) {
        this.adManager = adManager;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.page = page;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(this.activity, this.width, this.height, this.x, this.y, this.page);
    }
}
