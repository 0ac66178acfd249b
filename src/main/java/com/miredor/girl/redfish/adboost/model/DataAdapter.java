package com.miredor.girl.redfish.adboost.model;

import android.text.TextUtils;

import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.TaskUtils;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The self-ad records (Campaign) by ad type and the offer tasks by offer type. A record counts
 * while its condition holds; a task while it is not done. A task's id is its pkgname.
 */
public class DataAdapter {
    private static final Map<String, Integer> turns = new HashMap<>();

    /** The records of a type whose condition holds. */
    public static List<SelfAdData> getSelfAdData(String type) {
        return usable(Campaign.ads.get(type), false);
    }

    public static boolean hasAdDataByType(String type) {
        return !getSelfAdData(type).isEmpty();
    }

    /** A record of the type for the page (a record without a page serves every page). */
    public static boolean hasSelfAd(String type, String page) {
        return !forPage(getSelfAdData(type), page).isEmpty();
    }

    /** The records of a type in turn, each as many times in a round as its weight; null when there is none. */
    public static SelfAdData getNextSelfAdData(String type) {
        List<SelfAdData> list = getSelfAdData(type);
        int total = 0;
        for (SelfAdData ad : list) total += weight(ad);
        if (total == 0) return null;
        int i = turn(type) % total;
        for (SelfAdData ad : list) {
            i -= weight(ad);
            if (i < 0) return ad;
        }
        return null;
    }

    /** Up to num "selfnative" records for the placement, starting one further at each call. */
    public static List<SelfAdData> getNextSelfNativeData(String placement, int num) {
        List<SelfAdData> list = forPage(getSelfAdData("selfnative"), placement);
        List<SelfAdData> next = new ArrayList<>();
        int start = turn("selfnative:" + placement);
        for (int i = 0; i < num && i < list.size(); i++) next.add(list.get((start + i) % list.size()));
        return next;
    }

    /** The tasks of the offer wall of that type that are not done. */
    public static List<SelfAdData> getOffer(int taskType) {
        return usable(taskType >= 0 && taskType < Campaign.offers.size() ? Campaign.offers.get(taskType) : null, true);
    }

    /** The first task of the offer wall that is not done, or null. */
    public static SelfAdData getTask(int taskType) {
        List<SelfAdData> tasks = getOffer(taskType);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public static boolean hasFollowTask() {
        for (int type = 0; type < Campaign.offers.size(); type++) {
            for (SelfAdData task : getOffer(type)) {
                if ("follow".equals(task.tasktype)) return true;
            }
        }
        return false;
    }

    public static boolean hasTask(String taskId) {
        for (int type = 0; type < Campaign.offers.size(); type++) {
            if (findTask(taskId, type) != null) return true;
        }
        return false;
    }

    /** Starts the task as the offer wall would (its reward counts). */
    public static void clickTask(String taskId, int offerType) {
        SelfAdData task = findTask(taskId, offerType);
        if (task != null) ActionUtils.gotoAction(AppStart.mApp, task, "offer");
    }

    private static SelfAdData findTask(String taskId, int offerType) {
        for (SelfAdData task : getOffer(offerType)) {
            if (!TextUtils.isEmpty(taskId) && taskId.equals(task.pkgname)) return task;
        }
        return null;
    }

    private static List<SelfAdData> usable(List<SelfAdData> all, boolean tasks) {
        List<SelfAdData> list = new ArrayList<>();
        if (all == null) return list;
        for (SelfAdData ad : all) {
            if (ConditionUtils.isConditionMet(ad.condition, null, null, null) && !(tasks && TaskUtils.filterTaskData(ad))) list.add(ad);
        }
        return list;
    }

    private static List<SelfAdData> forPage(List<SelfAdData> ads, String page) {
        List<SelfAdData> list = new ArrayList<>();
        for (SelfAdData ad : ads) {
            if (page == null || TextUtils.isEmpty(ad.page) || page.equals(ad.page)) list.add(ad);
        }
        return list;
    }

    private static int weight(SelfAdData ad) {
        return ad.weight == null ? 1 : Math.max(0, ad.weight);
    }

    private static int turn(String key) {
        Integer n = turns.get(key);
        turns.put(key, n == null ? 1 : n + 1);
        return n == null ? 0 : n;
    }
}
