/*
 * Static entry points that the more-wall page reaches through JSBridge. Each one forwards to the
 * MoreModelView passed as its first argument.
 */
package com.miredor.girl.redfish.adboost.module;

import com.miredor.girl.redfish.adboost.modelview.MoreModelView;

import org.json.JSONObject;

/** What the more wall (morewall.htm) calls through JSBridge as "MoreBridge". */
public class MoreModule {
    public static JSONObject getMoreDatas(MoreModelView view) {
        return view.getMoreDatas();
    }

    public static void gotoMarketByMore(MoreModelView view, int position) {
        view.gotoMarketByMore(position);
    }

    public static void finish(MoreModelView view) {
        view.finish();
    }
}
