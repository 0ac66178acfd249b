package com.miredor.girl.redfish.nads;

import com.miredor.girl.redfish.nads.manager.BannerManager;

class ShowBannerTask3 implements Runnable {
    final AdManager adManager;

    ShowBannerTask3(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
