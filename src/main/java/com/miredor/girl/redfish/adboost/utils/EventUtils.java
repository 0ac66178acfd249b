/*
 * Forwards ad and push events to the DataAgent analytics service, filling in defaults from the ad
 * data and from Constant.
 */
package com.miredor.girl.redfish.adboost.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.analytics.DataAgent;
import com.zenratra.analytics.utils.YiException;
import com.zenratra.core.plugin.Constant;
import com.miredor.girl.redfish.adboost.model.SelfAdData;

import java.util.concurrent.ConcurrentHashMap;

public class EventUtils {

    /**
     * 展示事件
     */
    public static final String SHOW = "show";

    /**
     * 点击事件
     */
    public static final String CLICK = "click";

    /**
     * 关闭事件
     */
    public static final String CLOSE = "close";

    /**
     * 安装事件
     */
    public static final String INSTALL = "install";

    /**
     * Sends a self-ad event. With null adData the package, publisher id and res are empty, and an
     * empty publisher id falls back to Constant.pubid. Every event carries the fixed label
     * fineadboost.
     */
    public static void event(String event, String type, String value, SelfAdData adData) {

        String ad_pubid = "";
        String pkgname
                = "";
        String res
                = "";

        if (adData != null) {
            pkgname
                    = adData.pkgname;
            ad_pubid = adData.ad_pubid;
            res = adData.res;
        }

        if(TextUtils.isEmpty(ad_pubid)){
            ad_pubid = Constant.pubid;
        }

        DataAgent.trackSelfEvent(event,res,value,type,pkgname,ad_pubid,"fineadboost");
    }

    /**
     * 推送消息事件
     */
    public static void eventPush(int eType) {

        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(1);
        map.put("etype", String.valueOf(eType));

        try {
            // A YiException from tracking is printed and not rethrown.
            DataAgent.trackEvent("app_msg_push", map);
        } catch (YiException e) {
            e.printStackTrace();
        }

    }

    public static void exit(Context context){
        DataAgent.onExit(context);
    }
}
