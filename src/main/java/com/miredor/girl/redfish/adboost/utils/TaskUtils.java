/*
 * Keeps the list of install and follow ad tasks the user started, saving it in AppStart.cache
 * under taskAdDatas. initTaskData reloads the saved list, and addTaskData records a clicked ad
 * unless an equal task exists. checkEvent asks each unfinished task to check itself, and checkTask
 * sums coins for finished offer tasks and reports the total. filterTaskData tells whether a
 * finished task already covers an ad. A single static ArrayList is shared by all these methods.
 */
package com.miredor.girl.redfish.adboost.utils;

import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.TaskActiveListener;
import com.zenratra.utils.DLog;
import com.miredor.girl.redfish.adboost.SelfAgent;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.model.TaskData;

import java.util.ArrayList;

public final class TaskUtils {

    /**
     * Holds task records in insertion order; this same instance is saved to the cache.
     */
    private static final ArrayList<TaskData> taskDatas = new ArrayList<>();

    public static void initTaskData() {
        try {
            // Clearing first keeps repeated calls from duplicating tasks. If loading fails, the
            // list stays empty.
            taskDatas.clear();
            ArrayList<TaskData> savedTasks = (ArrayList<TaskData>) AppStart.cache.getSerializable("taskAdDatas");
            if (savedTasks != null)
                taskDatas.addAll(savedTasks);

        } catch (Exception e) {
            DLog.e("init task data error", e);
        }
    }

    /**
     * 添加任务对象
     * @param adData
     */
    public static void addTaskData(SelfAdData adData, String showType) {
        // An install ad is a duplicate when an install task has the same non-empty package name. A
        // follow ad is a duplicate when a follow task has the same feature and the same social id
        // or page id. A duplicate leaves the list unchanged, so the first task's start time and
        // show type are kept.
        for (TaskData taskData : taskDatas) {
            if (!"follow".equals(taskData.tasktype) || !"follow".equals(adData.tasktype)) {
                if ("install".equals(taskData.tasktype) && "install".equals(adData.tasktype)
                        && !TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(taskData.pkgname)) {
                    return;
                }
                continue;
            } else {
                if ((!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)
                        && adData.socialid.equals(taskData.socialid) && adData.feature.equals(taskData.feature))) {
                    return;
                } else if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)
                        && adData.pageid.equals(taskData.pageid) && adData.feature.equals(taskData.feature)) {
                    return;
                }
            }
        }

        TaskData taskData = new TaskData();
        if(adData!=null){
            taskData.tasktype = adData.tasktype;
            taskData.pkgname = adData.pkgname;
            taskData.feature = adData.feature;
            taskData.socialid = adData.socialid;
            taskData.pageid = adData.pageid;
            taskData.page = adData.page;
            taskData.duration = adData.duration;
            taskData.coins = adData.coins;
            taskData.res = adData.res;
            taskData.ad_pubid = adData.ad_pubid;
        }
        // The show type, not the ad's own type, is stored as adtype. checkTask rewards only tasks
        // whose show type is offer.
        taskData.adtype = showType;
        // Start time is stored in seconds.
        taskData.taskStartTime = System.currentTimeMillis() / 1000;

        taskDatas.add(taskData);
        AppStart.cache.putSerializable("taskAdDatas", taskDatas);
    }

    /**
     * 检查所有任务结果
     */
    public static void checkEvent() {

        for (TaskData taskData : taskDatas) {
            // Null entries and tasks whose result is already set are skipped.
            if (taskData == null || taskData.result){
                continue;
            }

            taskData.checkEvent();

        }

        try {
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);
        } catch (Exception e) {
            DLog.e("checkEvent error", e);
        }
    }

    /**
     * 统计已完成任务的奖励并回调
     */
    public static void checkTask(TaskActiveListener taskActiveListener) {
        try {
            int total = 0;
            int count = 0;
            for (TaskData taskData : taskDatas) {
                // A task counts only when its result flag is still unset and hasTaskResult reports
                // a result.
                if (taskData.result || !taskData.hasTaskResult()){
                    continue;
                }
                //仅奖励offer广告
                if ("offer".equals(taskData.adtype)) {
                    count += 1;
                    DLog.d("taskAdDatas of " + count + " coins = " + taskData.coins * SelfConstant.exchange);
                    // Each coin is worth SelfConstant.exchange units. For example, two offer tasks
                    // of 5 coins with exchange 10 give a total of 100.
                    total += taskData.coins * SelfConstant.exchange;
                }

            }

            DLog.d("taskAdDatas Constant.exchange=" + SelfConstant.exchange);
            DLog.d("taskAdDatas totalCoins=" + total);

            if (total > 0) {

                // The reward goes to the given listener, or else to SelfAgent.activeListener. With
                // neither listener, or with a total of zero, nothing is reported.
                if (taskActiveListener != null) {
                    taskActiveListener.onReward(AppStart.mApp, total);
                } else if (SelfAgent.activeListener != null) {
                    SelfAgent.activeListener.onReward(AppStart.mApp, total);
                }
            }

            // The list is saved even when nothing was rewarded.
            AppStart.cache.putSerializable("taskAdDatas", taskDatas);

        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 判断是否已经使用过(同一款游戏的关注和安装)
     */
    public static boolean filterTaskData(SelfAdData adData) {
        boolean isUsed = false;
        if (adData == null) {
            return isUsed;
        }

        try {
            for (TaskData taskData : taskDatas) {
                // Only tasks whose result flag is set count as used.
                if (taskData == null || !taskData.result){
                  continue;
                }

                // Matching follows the same rules as the duplicate check in addTaskData, but only
                // against finished tasks.
                if ("follow".equals(taskData.tasktype) && "follow".equals(adData.tasktype)) {

                    if ((!TextUtils.isEmpty(adData.socialid) && !TextUtils.isEmpty(adData.feature)
                            && adData.socialid.equals(taskData.socialid) && adData.feature.equals(taskData.feature))) {
                        isUsed = true;
                    } else if (!TextUtils.isEmpty(adData.pageid) && !TextUtils.isEmpty(adData.feature)
                            && adData.pageid.equals(taskData.pageid) && adData.feature.equals(taskData.feature)) {
                        isUsed = true;
                    }

                } else if ("install".equals(taskData.tasktype) && "install".equals(adData.tasktype)) {
                    if (!TextUtils.isEmpty(adData.pkgname) && adData.pkgname.equals(taskData.pkgname)) {
                        isUsed = true;
                    }
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }


        return isUsed;
    }
}
