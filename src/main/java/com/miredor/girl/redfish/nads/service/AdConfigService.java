package com.miredor.girl.redfish.nads.service;

import android.util.SparseArray;

import com.miredor.girl.redfish.ads.model.AdBase;
import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.model.AdsData;
import com.miredor.girl.redfish.nads.util.AdImpressionsUtil;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;
import com.zenratra.core.utils.ConditionUtils;
import com.zenratra.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The mediation part of the app config ("cfg.ads", README "Server config"): the ad units of each
 * type in the order they are tried, the networks' app ids, the banner style and the show rules.
 */
public class AdConfigService {
    public static final String[] TYPES = {"banner", "interstitial", "native", "video"};
    private static final AdConfigService instance = new AdConfigService();

    /** 0: a 320x50 dp banner; otherwise full width, 50/60/90 dp high by AdSize.adSize. */
    public static int banner_style = 0;
    /** The units of each type (key type.hashCode()), best first. */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();
    /** Each unit by (name + adId), and by (name + id part) and (name + id part + type). */
    public SparseArray<AdBase> adDatas_AdIds = new SparseArray<>();
    /** When an ad of each type was last shown outside the home and switchin pages. */
    public Map<String, Long> adLastShowTimeMap = new HashMap<>();
    public String unityGameId;
    public String ironsourceAppKey;
    public String touTiaoAppId;
    /** How long a load may run before it counts as failed, in ms. */
    public long loadTimeOut = 30000;
    JSONObject showFrequency = new JSONObject();
    JSONObject showInterval = new JSONObject();

    public static AdConfigService getInstance() {
        return instance;
    }

    /** Reads the cached app config; false when it has no ads part. */
    public boolean initData() {
        allAdDatas.clear();
        adDatas_AdIds.clear();
        for (String type : TYPES) {
            allAdDatas.put(type.hashCode(), new ArrayList<AdsData>());
        }
        try {
            JSONObject root = ConditionUtils.config().optJSONObject("cfg");
            JSONObject ads = root == null ? null : root.optJSONObject("ads");
            if (ads == null) {
                return false;
            }
            unityGameId = ads.optString("unityGameId");
            ironsourceAppKey = ads.optString("ironsourceAppKey");
            touTiaoAppId = ads.optString("touTiaoAppId");
            banner_style = ads.optInt("banner_style", 0);
            loadTimeOut = ads.optLong("load_timeout", 30) * 1000;
            showFrequency = optObject(ads, "show_frequency");
            showInterval = optObject(ads, "show_interval");
            for (String type : TYPES) {
                JSONArray units = ads.optJSONArray(type);
                ArrayList<AdsData> list = allAdDatas.get(type.hashCode());
                for (int i = 0; units != null && i < units.length(); i++) {
                    JSONObject u = units.getJSONObject(i);
                    AdsData ad = new AdsData(u.optString("name"), type);
                    ad.adId = u.optString("adId");
                    ad.current_priority = u.optInt("current_priority");
                    ad.score = u.optDouble("score", 0);
                    AdImpressionsUtil.load(ad);
                    list.add(ad);
                    adDatas_AdIds.put((ad.name + ad.adId).hashCode(), ad);
                    String[] parts = ad.adId.split("_");
                    if (parts.length > 1) {
                        adDatas_AdIds.put((ad.name + parts[1]).hashCode(), ad);
                        adDatas_AdIds.put((ad.name + parts[1] + type).hashCode(), ad);
                    }
                }
                sort(list);
            }
            return true;
        } catch (Exception e) {
            DLog.e("bad ads config", e);
            return false;
        }
    }

    private static JSONObject optObject(JSONObject o, String key) {
        JSONObject v = o.optJSONObject(key);
        return v == null ? new JSONObject() : v;
    }

    /** Best first: the higher score (price), then the higher current_priority. */
    public static void sort(ArrayList<AdsData> list) {
        Collections.sort(list, (a, b) -> a.score != b.score ? Double.compare(b.score, a.score)
                : Integer.compare(b.current_priority, a.current_priority));
    }

    /** The configured unit an adapter's event is about (the event's own AdBase if none is). */
    public AdBase replaceAd(AdBase ad) {
        if (ad == null || ad instanceof AdsData) {
            return ad;
        }
        AdBase configured = adDatas_AdIds.get((ad.name + ad.adId).hashCode());
        if (configured == null || !ad.type.equals(configured.type)) {
            return ad;
        }
        configured.page = ad.page;
        return configured;
    }

    /** Refreshes the app config from the server once it is older than its update time. */
    public void checkUpdateData() {
        long age = System.currentTimeMillis() / 1000 - AppStart.cache.getLong("update_data_time");
        if (age > Constant.pushUpdateTime) {
            BaseAgent.updateInfo(null);
        }
    }

    /** 1 when a rewarded video is ready for the page, else 2 when the self ads offer a task, else 0. */
    public int hasVideoOrTask(String page) {
        AdManager adManager = AdManager.getInstance();
        if (adManager.hasVideo(page)) {
            return 1;
        }
        return adManager.sAdBoostModule != null && adManager.sAdBoostModule.hasOffer() ? 2 : 0;
    }
}
