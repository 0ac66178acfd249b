package com.miredor.girl.redfish.nads.service;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.AdAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Which ad to show: the first ready unit of a type, and the show rules of the config
 * ("show_frequency": every n-th request of a type on a page shows; "show_interval": seconds
 * after the last show of the type before the next).
 */
public class AdCtrlManager {
    private static final AdCtrlManager instance = new AdCtrlManager();
    private final Map<String, Integer> requests = new HashMap<>();

    public static AdCtrlManager getInstance() {
        return instance;
    }

    /** The ready adapter of the best unit of the type, or null. */
    public AdAdapter getAdAdapter(String type, String page) {
        ArrayList<AdBase> loading = new ArrayList<>(), cached = new ArrayList<>(), next = new ArrayList<>();
        AdCacheManager.getInstance().chooseAds(type, AdConfigService.getInstance().allAdDatas.get(type.hashCode()),
                loading, cached, next);
        return cached.isEmpty() ? null : AdManager.getInstance().getCreatedAdAdapter(cached.get(0));
    }

    /** Counts a show request of the type on the page; true when the rules let it show. */
    public boolean canShow(String type, String page) {
        AdConfigService config = AdConfigService.getInstance();
        Long last = config.adLastShowTimeMap.get(type);
        if (last != null && System.currentTimeMillis() - last < config.showInterval.optLong(type) * 1000) {
            return false;
        }
        org.json.JSONObject rule = config.showFrequency.optJSONObject(type);
        int every = rule == null ? 1 : rule.optInt(page, rule.optInt("all", 1));
        String key = type + "/" + page;
        int count = requests.containsKey(key) ? requests.get(key) + 1 : 1;
        requests.put(key, count);
        return count >= every;
    }

    /** After a show the count of the type on the page starts again. */
    public void resetShowFrequency(String type, String page) {
        requests.remove(type + "/" + page);
    }
}
