/*
 * save writes and load reads the same cache entry, so a count saved in one run can be loaded into
 * a unit in the next.
 */
package com.miredor.girl.redfish.nads.util;

import com.miredor.girl.redfish.nads.model.AdsData;
import com.zenratra.core.plugin.AppStart;

/** Keeps each ad unit's impression count in AppStart.cache across runs. */
public class AdImpressionsUtil {
    public static void save(AdsData ad) {
        AppStart.cache.putInt(key(ad), ad.current_impressions.had_impressions);
    }

    public static void load(AdsData ad) {
        // Overwrites whatever count the unit held in memory.
        ad.current_impressions.had_impressions = AppStart.cache.getInt(key(ad));
    }

    private static String key(AdsData ad) {
        // Units that share type, name and adId share one stored count.
        return "ngads_impressions_" + ad.type + "_" + ad.name + "_" + ad.adId;
    }
}
