// Stand-in for the InMobi SDK's banner listener (com.inmobi.ads.listeners, 9.x).
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner ad) {
    }

    public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
    }
}
