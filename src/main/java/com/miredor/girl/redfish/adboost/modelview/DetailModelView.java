/*
 * Shows one reward task in a web view from the local taskdetail.htm template and registers
 * DetailModule on the shared JSBridge under the "OfferBridge" protocol. On create it broadcasts a
 * displayed action, and on destroy a dismissed action, each suffixed with the intent's unique_id.
 * getTaskDetailData loads the task lazily from DataAdapter.getTask(taskType), fills the page JSON
 * and sends a show event. gotoFollow records the start time in seconds, launches the action and
 * sends a click event, and onDestroy sends a close event.
 */
package com.miredor.girl.redfish.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DLog;
import com.zenratra.utils.EncryptUtils;
import com.zenratra.utils.ImgLoader;
import com.zenratra.utils.jsbridge.JSBridge;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.module.DetailModule;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励任务视图与接口
 */
public class DetailModelView extends WebviewModelView {

    private Activity activity;
    private String uniqueId;

    /**
     * Static, so it is shared by all instances; the intent of the most recent onCreate decides
     * which task getTaskDetailData loads. Defaults to 0.
     */
    private static int taskType = 0;
    private SelfAdData taskData;//广告数据

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        this.activity = activity;

        // Without an intent, uniqueId stays null and the broadcast actions end in ":null".
        if (activity != null && activity.getIntent() != null) {
            uniqueId = activity.getIntent().getStringExtra("unique_id");// 用于埋点的ID
            taskType = activity.getIntent().getIntExtra("ad_task_type", 0);// 任务类型
        }

        try {
            webView.loadUrl(getTaskDetailUrl());
            // JSBridge config is global: clear() drops whatever another view registered, such as
            // MoreModelView's MoreBridge, before this view's module goes in.
            JSBridge.getConfig().clear();
            JSBridge.getConfig().setProtocol("OfferBridge").registerModule(DetailModule.class);
            if (activity != null) {
                String packageName = activity.getPackageName();
                // Action format is "<package>.offer.displayed:<uniqueId>"; onDestroy sends the
                // matching ".offer.dismissed" action.
                String actionDisplayed = packageName + ".offer.displayed" + ":" + uniqueId;
                Intent intent = new Intent(actionDisplayed);
                activity.sendBroadcast(intent);// 启动广播
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onBackPressed() {
        // Always returns true; onSaveInstanceState above keeps no state.
        return true;
    }

    public void finish() {
        // Skips an activity that is already finishing so that finish is not requested twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            String packageName = AppStart.mApp.getPackageName();
            String actionDismissed = packageName + ".offer.dismissed" + ":" + uniqueId;
            Intent intent = new Intent(actionDismissed);
            AppStart.mApp.sendBroadcast(intent);// 关闭广播
        } catch (Exception e) {
            DLog.e(e);
        }

        try {
            // If getTaskDetailData never found a task, taskData is null here. The exception is
            // caught and logged, so no close event is sent.
            DLog.d("adboost", "offer", null, "close==>" + taskData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("offer", null, "close", taskData);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 任务展示html
     */
    private String getTaskDetailUrl() {
        return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "taskdetail.htm";
    }

    /**
     * 获取详情页数据
     */
    public JSONObject getTaskDetailData() {
        JSONObject jsonObject = new JSONObject();
        // The task is fetched only once and reused by later calls and gotoFollow. If getTask
        // returns null, an empty JSON object is returned.
        if (taskData == null) {
            SelfAdData adData = DataAdapter.getTask(taskType);
            if (adData != null) {
                taskData = adData;
            }
        }
        if (taskData != null) {
            try {
                // res is overwritten with the offer icon before the data is used, as gotoFollow
                // also does.
                taskData.res = taskData.icon;

                String offerTipEarnStr = activity.getString(R.string.slashgirl_offer_tip_earn);
                String offerNextStr = activity.getString(R.string.slashgirl_offer_next);

                jsonObject.putOpt("showTaskTitle", 1);
                if (SelfConstant.showCoins) {
                    // The reward shown is coins times exchange, truncated to int. For example, 3
                    // coins at an exchange of 1.5 shows "… 4".
                    offerTipEarnStr = offerTipEarnStr + " " + (int)(taskData.coins * SelfConstant.exchange);
                    jsonObject.putOpt("offerTipEarn", offerTipEarnStr);
                    jsonObject.putOpt("offerCoins", SelfConstant.currencyUnit);
                } else {
                    jsonObject.putOpt("offerTipEarn", offerNextStr);
                    jsonObject.putOpt("offerCoins", "");
                }

                // Icon order: a cached file, then the remote URL, then a bundled placeholder.
                if (ImgLoader.getInstance().exists(taskData.iconurl)) {
                    // The cached file name is the MD5 of the text after the last "/". For example,
                    // ".../a/b.png" hashes "b.png"; a URL with no "/" hashes the whole string.
                    int endIndex = taskData.iconurl.lastIndexOf("/") == -1 ? 0 : taskData.iconurl.lastIndexOf("/") + 1;
                    String imgName = EncryptUtils.encryptMD5(taskData.iconurl.substring(endIndex));
                    String icon = "file://" + Constant.publicResourceDir + imgName;
                    jsonObject.putOpt("icon", icon);
                } else if (!TextUtils.isEmpty(taskData.iconurl)) {
                    jsonObject.putOpt("icon", taskData.iconurl);
                } else {
                    String icon = "file:///android_res/drawable/slashgirl_placeholder.png";
                    jsonObject.putOpt("icon", icon);
                }

                // Offer-specific texts take precedence; the general ad texts fill in when they are
                // empty.
                if (!TextUtils.isEmpty(taskData.offer_ldesc)) {
                    jsonObject.putOpt("ldesc", taskData.offer_ldesc);
                } else {
                    jsonObject.putOpt("ldesc", taskData.ldesc);
                }

                if (!TextUtils.isEmpty(taskData.offer_sdesc)) {
                    jsonObject.putOpt("sdesc", taskData.offer_sdesc);
                } else {
                    jsonObject.putOpt("sdesc", taskData.sdesc);
                }

                if (!TextUtils.isEmpty(taskData.offer_title)) {
                    jsonObject.putOpt("title", taskData.offer_title);
                } else {
                    jsonObject.putOpt("title", taskData.title);
                }

                try {
                    // A show event is sent on every call that finds a task, not just the first.
                    DLog.d("adboost", "offer", null, "show==>" + taskData.pkgname);
                    if (SelfConstant.hasDataAgent) {
                        EventUtils.event("offer", null, "show", taskData);
                    }
                } catch (Exception e) {
                    DLog.e(e);
                }
            } catch (JSONException e) {
                DLog.e(e);
            }
        }
        return jsonObject;
    }

    /**
     * 去跟随
     */
    public void gotoFollow() {
        if (taskData != null) {
            taskData.res = taskData.icon;
            // Seconds, matching the units TaskData compares against duration and the 30-day
            // window.
            taskData.taskStartTime = System.currentTimeMillis() / 1000;
            ActionUtils.gotoAction(activity, taskData, "offer");

            try {
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(getPlacementId(), null, "click", taskData);
                }
            } catch (Exception e) {
                DLog.e(e);
            }

        }
    }

}
