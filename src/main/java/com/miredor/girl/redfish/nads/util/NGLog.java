package com.miredor.girl.redfish.nads.util;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.zenratra.utils.DLog;

/** The mediation's debug log of one ad unit. */
public class NGLog {
    public static void d(String msg, AdBase ad) {
        DLog.d(msg + (ad == null ? "null" : ad.name + " " + ad.type + " " + ad.page + " " + ad.adId));
    }
}
