package com.miredor.girl.redfish.adboost.module;

import com.miredor.girl.redfish.adboost.modelview.PageModelView;

import org.json.JSONObject;

/** What the interstitial and offer list pages call through JSBridge as "PageBridge". */
public class PageModule {
    public static JSONObject getPageData(PageModelView view) {
        return view.getPageData();
    }

    public static void gotoAction(PageModelView view, int position) {
        view.gotoAction(position);
    }

    public static void finish(PageModelView view) {
        view.finish();
    }
}
