package com.zenratra.core.utils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Rules from the server config's "ctrl" and "conditions" parts (README, "Server config"). With no
 * config or no rule, nothing is blocked and every switch is off.
 */
public class ConditionUtils {

    /**
     * True when the ad type is blocked on the placement. ctrl.ad.&lt;type&gt;.&lt;placement&gt;
     * (or "all") is true (blocked), false, or the name of a condition the ad needs.
     */
    public static boolean adCtrl(String adType, String placement, Integer level) {
        JSONObject rules = ctrl().optJSONObject("ad");
        JSONObject byType = rules == null ? null : rules.optJSONObject(adType);
        if (byType == null) return false;
        Object rule = byType.has(placement) ? byType.opt(placement) : byType.opt("all");
        if (rule instanceof Boolean) return (Boolean) rule;
        if (rule instanceof String) return !isConditionMet((String) rule, level, null, null);
        return false;
    }

    /** A named switch of the config's "ctrl" part. */
    public static boolean checkCtrl(String key) {
        return ctrl().optBoolean(key, false);
    }

    /** Whether the app-wide condition ctrl.condition holds. */
    public static boolean conditionResult() {
        return isConditionMet(ctrl().optString("condition"), null, null, null);
    }

    /**
     * Whether the named condition holds: "conditions".&lt;name&gt; with optional minlevel,
     * maxlevel (game level) and country (list). Null arguments stand for the app's own level,
     * country and language. An empty or unknown name holds.
     */
    public static boolean isConditionMet(String condition, Integer level, String country, String language) {
        if (condition == null || condition.isEmpty()) return true;
        JSONObject all = config().optJSONObject("conditions");
        JSONObject definition = all == null ? null : all.optJSONObject(condition);
        if (definition == null) return true;
        int lv = level != null ? level : Constant.gameLevel;
        if (lv < definition.optInt("minlevel", Integer.MIN_VALUE) || lv > definition.optInt("maxlevel", Integer.MAX_VALUE)) {
            return false;
        }
        return inList(definition.optJSONArray("country"), country != null ? country : Locale.getDefault().getCountry())
                && inList(definition.optJSONArray("language"), language != null ? language : Locale.getDefault().getLanguage());
    }

    /** Whether the floating icon opens the template page rather than the ad's action. */
    public static boolean iconTemplate() {
        return ctrl().optBoolean("icon_template", false);
    }

    /** Whether ad requests say the app is designed for families. */
    public static boolean adAddfamily() {
        return ctrl().optBoolean("ad_add_family", false);
    }

    private static boolean inList(JSONArray list, String value) {
        if (list == null) return true;
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static JSONObject ctrl() {
        JSONObject c = config().optJSONObject("ctrl");
        return c == null ? new JSONObject() : c;
    }

    /** The stored app config (last_app_cfg); empty when there is none. */
    public static JSONObject config() {
        try {
            String cfg = AppStart.cache == null ? "" : AppStart.cache.getString("last_app_cfg");
            if (!cfg.isEmpty()) return new JSONObject(cfg);
        } catch (Exception e) {
            DLog.e(e);
        }
        return new JSONObject();
    }
}
