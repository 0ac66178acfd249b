package com.miredor.girl.redfish.adboost.module;

import com.miredor.girl.redfish.adboost.modelview.DetailModelView;

import org.json.JSONObject;

/** What the task detail page (taskdetail.htm) calls through JSBridge as "OfferBridge". */
public class DetailModule {
    public static JSONObject getTaskDetailData(DetailModelView view) {
        return view.getTaskDetailData();
    }

    public static void gotoFollow(DetailModelView view) {
        view.gotoFollow();
    }

    public static void finish(DetailModelView view) {
        view.finish();
    }
}
