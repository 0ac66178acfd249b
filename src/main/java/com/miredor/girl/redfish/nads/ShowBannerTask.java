/*
 * Runnable that shows the banner through the BannerManager singleton on whichever thread runs it.
 */
package com.miredor.girl.redfish.nads;

import com.miredor.girl.redfish.nads.manager.BannerManager;

class ShowBannerTask implements Runnable {
    final AdManager adManager;

    ShowBannerTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
