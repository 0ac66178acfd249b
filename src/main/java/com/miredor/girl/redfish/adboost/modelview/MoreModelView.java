/*
 * Shows a wall of "more" ads in a web view from the local morewall.htm template and broadcasts
 * displayed and dismissed actions suffixed with the intent's unique_id. onResume re-registers
 * MoreModule on the global JSBridge under "MoreBridge" and reloads the page. getMoreDatas fetches
 * the list into the static moreDataList and turns each ad into JSON with an icon address.
 * gotoMarketByMore indexes that same list, so positions refer to the list built by the last
 * getMoreDatas call. Show and close events are sent from onCreate and onDestroy, and a click event
 * on each handled tap.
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
import com.zenratra.utils.JsonUtils;
import com.zenratra.utils.jsbridge.JSBridge;
import com.miredor.girl.redfish.R;
import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.AdConfig;
import com.miredor.girl.redfish.adboost.model.ConditionStyle;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.module.MoreModule;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多程序视图与接口
 */
public class MoreModelView extends WebviewModelView {

    private Activity activity;
    private String uniqueId;

    /**
     * Static, so it is shared across instances and replaced on every getMoreDatas call;
     * gotoMarketByMore does nothing until it is set.
     */
    private static List<SelfAdData> moreDataList;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        this.activity = activity;

        if (activity != null && activity.getIntent() != null) {
            uniqueId = activity.getIntent().getStringExtra("unique_id");// 用于埋点的ID
        }

        try {
            webView.loadUrl(getMoreUrl());
            // Broadcasts go through the application object; the action format is
            // "<package>.more.displayed:<uniqueId>".
            String packageName = AppStart.mApp.getPackageName();
            String actionDisplayed = packageName + ".more.displayed" + ":" + uniqueId;
            Intent intent = new Intent(actionDisplayed);
            AppStart.mApp.sendBroadcast(intent);// 启动广播
        } catch (Exception e) {
            DLog.e(e);
        }

        try {
            DLog.d("adboost", "more", null, "show");
            if (SelfConstant.hasDataAgent) {
                // Sent once per screen creation, not on each data load or reload.
                EventUtils.event("more", null, "show", null);
            }
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        // Done on every resume because the bridge config is global and another view may have
        // replaced it. The reload then makes the page run again against the fresh registration.
        JSBridge.getConfig().clear();
        JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
        webView.reload();
    }

    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            String packageName = AppStart.mApp.getPackageName();
            String actionDismissed = packageName + ".more.dismissed" + ":" + uniqueId;
            Intent intent = new Intent(actionDismissed);
            AppStart.mApp.sendBroadcast(intent);// 关闭广播
        } catch (Exception e) {
            DLog.e(e);
        }

        try {
            DLog.d("adboost", "more", null, "close");
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("more", null, "close", null);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 更多程序墙html
     */
    private String getMoreUrl() {
        return "file:///" + SelfConstant.upZipTemplatePath + File.separator + "morewall.htm";
    }

    /**
     * 更多程序数据
     */
    public JSONObject getMoreDatas() {
        //更多程序数据
        moreDataList = DataAdapter.getSelfAdData("more");
        //更多程序墙标题
        String moreStr = activity.getString(R.string.slashgirl_more_classic_apps);
        // A 50/50 choice between two button labels, made again on each call.
        String installTitle = new Random().nextInt(2)==0?activity.getString(R.string.slashgirl_play_now):activity.getString(R.string.slashgirl_start_now);

        String moreTipFree = activity.getString(R.string.slashgirl_offer_tip_free);
        JSONObject jsonObject = new JSONObject();
        // A non-empty title from the "more" ConditionStyle replaces the default wall title.
        ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("more");
        if (conditionStyle != null && !TextUtils.isEmpty(conditionStyle.title)) {
            moreStr = conditionStyle.title;
        }

        try {
            jsonObject.putOpt("moreTitle", moreStr);
            jsonObject.putOpt("installTitle", installTitle);
            jsonObject.putOpt("moreTipFree", moreTipFree);

            JSONArray jsonArray = new JSONArray();
            for (SelfAdData ad : moreDataList) {
                // Each ad is serialized in full through JsonUtils and then given an icon field.
                // The inner catch keeps the entry in the list even when setting the icon fails.
                JSONObject obj = new JSONObject(JsonUtils.toJSON(ad));
                boolean exists = ImgLoader.getInstance().exists(ad.iconurl);
                try {
                    if (exists) {
                        // Same icon rule as the offer detail screen: the MD5 of the text after the
                        // last "/" names the cached file under Constant.publicResourceDir.
                        int endIndex = ad.iconurl.lastIndexOf("/") == -1 ? 0 : ad.iconurl.lastIndexOf("/") + 1;
                        String imgName = EncryptUtils.encryptMD5(ad.iconurl.substring(endIndex));
                        String icon = "file://" + Constant.publicResourceDir + imgName;
                        obj.putOpt("icon", icon);
                    } else if (!TextUtils.isEmpty(ad.iconurl)) {
                        obj.putOpt("icon", ad.iconurl);
                    } else {
                        String icon = "file:///android_res/drawable/slashgirl_placeholder.png";
                        obj.putOpt("icon", icon);
                    }
                } catch (JSONException e) {
                    DLog.e(e);
                }
                jsonArray.put(obj);
            }
            jsonObject.putOpt("list", jsonArray);
        } catch (JSONException e) {
            DLog.e(e);
        }

        return jsonObject;
    }

    /**
     * 点击更多程序条目
     */
    public void gotoMarketByMore(int position) {
        // Positions at or past the list size, or a list never loaded, are ignored.
        if (moreDataList != null && moreDataList.size() > position) {
            SelfAdData adData = moreDataList.get(position);
            // res is set to the icon before the action runs, as in DetailModelView.gotoFollow.
            adData.res = adData.icon;
            ActionUtils.gotoAction(activity, adData, "more");
            try {
                DLog.d("adboost", "more", null, "click==>"+adData.pkgname);
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(getPlacementId(), null, "click", adData);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

}
