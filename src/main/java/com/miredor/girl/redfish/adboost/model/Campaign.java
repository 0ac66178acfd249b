/*
 * initFromJson rebuilds both tables from ConditionUtils.config(). Each key of "cfg.campaigns" maps
 * to its parsed record list, and each array in "cfg.offers" becomes one wall, whose index is the
 * offer type that DataAdapter.getOffer uses. The tables are built in locals and assigned at the
 * end, so readers never see a half-filled map. On a parse error, the error is logged and whatever
 * was parsed before it is still installed.
 */
package com.miredor.girl.redfish.adboost.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenratra.core.plugin.Constant;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.ImgLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The self-ad records of the stored app config: "cfg.campaigns" (ad type to records) and
 * "cfg.offers" (the offer walls, by offer type, each a list of tasks).
 */
public class Campaign {
    /**
     * Package-private and static so DataAdapter can read them directly; initFromJson replaces both
     * objects rather than changing them.
     */
    static Map<String, List<SelfAdData>> ads = new HashMap<>();
    static List<List<SelfAdData>> offers = new ArrayList<>();

    public static void initFromJson() {
        Map<String, List<SelfAdData>> byType = new HashMap<>();
        List<List<SelfAdData>> walls = new ArrayList<>();
        try {
            JSONObject cfg = ConditionUtils.config().optJSONObject("cfg");
            JSONObject campaigns = cfg == null ? null : cfg.optJSONObject("campaigns");
            if (campaigns != null) {
                for (Iterator<String> it = campaigns.keys(); it.hasNext(); ) {
                    String type = it.next();
                    byType.put(type, records(campaigns.optJSONArray(type)));
                }
            }
            JSONArray offerWalls = cfg == null ? null : cfg.optJSONArray("offers");
            // A wall entry that is not an array still adds an empty list, so the indices of later
            // walls stay aligned with their offer types.
            for (int i = 0; offerWalls != null && i < offerWalls.length(); i++) {
                walls.add(records(offerWalls.optJSONArray(i)));
            }
        } catch (Exception e) {
            DLog.e("bad campaigns", e);
        }
        ads = byType;
        offers = walls;
    }

    /** Parses records; icon URLs are resolved against the resource domain, and the images start caching. */
    static List<SelfAdData> records(JSONArray array) {
        List<SelfAdData> list = new ArrayList<>();
        // A missing array gives an empty list, so a campaign key with no array maps to no records
        // rather than null.
        if (array == null) return list;
        list.addAll(new Gson().<List<SelfAdData>>fromJson(array.toString(), new TypeToken<List<SelfAdData>>() {
        }.getType()));
        for (SelfAdData ad : list) {
            if (!TextUtils.isEmpty(ad.iconurl)) {
                // The icon URL is rewritten in place to the full resource URL, and caching starts
                // from that resolved URL.
                ad.iconurl = Constant.getUrlResource(Constant.currentDomain, ad.iconurl);
                ImgLoader.getInstance().cacheImg(ad.iconurl);
            }
            // Runs for every record, whether or not it has an icon.
            ad.cacheImage();
        }
        return list;
    }
}
