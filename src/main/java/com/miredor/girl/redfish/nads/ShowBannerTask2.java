package com.miredor.girl.redfish.nads;

import com.miredor.girl.redfish.nads.manager.BannerManager;

class ShowBannerTask2 implements Runnable {
    final AdManager adManager;

    ShowBannerTask2(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().showBanner();
    }
}
