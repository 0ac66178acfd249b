/*
 * Fills AdActivity with a web page chosen by the intent's view_type extra. For the template pages,
 * the JSBridge config is cleared and set to the "PageBridge" protocol with PageModule, whose calls
 * come back to getPageData, gotoAction and finish. The records kept in ads drive the page's list
 * and the show, click and close events. At create and at destroy, a broadcast built from placement
 * and unique_id tells an AdReceiver subclass that the page was displayed or dismissed. Plain URL
 * pages skip all of this.
 */
package com.miredor.girl.redfish.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miredor.girl.redfish.adboost.SelfConstant;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.module.PageModule;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.adboost.utils.EventUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.JsonUtils;
import com.zenratra.utils.jsbridge.JSBridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of AdActivity's view_type 1 (interstitial.htm: the intent's icon_data, or the next
 * "interstitial" record), 2 (offerwall.htm: the tasks of the ad_task_type offer wall) and 5 (the
 * web page of the url extra).
 */
public class PageModelView extends WebviewModelView {
    private Activity activity;
    private String uniqueId;
    private String placement;
    /**
     * This starts as an empty list, so the loops in onCreate, getPageData and onDestroy run zero
     * times when no record is found.
     */
    private List<SelfAdData> ads = new ArrayList<>();

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        this.activity = activity;
        Intent intent = activity.getIntent();
        uniqueId = intent.getStringExtra("unique_id");
        // An intent without view_type is treated as a plain web page.
        int viewType = intent.getIntExtra("view_type", 5);
        // The early return skips the bridge setup, the broadcast and the show events; onDestroy
        // skips its part for the same placement.
        if (viewType == 5) {
            placement = "webview";
            webView.loadUrl(String.valueOf(intent.<Uri>getParcelableExtra("url")));
            return;
        }
        String page;
        if (viewType == 2) {
            placement = "offer";
            page = "offerwall.htm";
            // The offer list replaces the empty list; a missing ad_task_type is passed as 0.
            ads = DataAdapter.getOffer(intent.getIntExtra("ad_task_type", 0));
        } else {
            SelfAdData ad = (SelfAdData) intent.getSerializableExtra("icon_data");
            // A record carried in the intent makes the placement "icon", which changes both the
            // broadcast action and the event placement.
            placement = ad != null ? "icon" : "interstitial";
            page = "interstitial.htm";
            // When neither the intent nor DataAdapter yields a record, the interstitial page loads
            // with an empty list.
            if (ad == null) ad = DataAdapter.getNextSelfAdData("interstitial");
            if (ad != null) ads.add(ad);
        }
        // The config is cleared and PageModule is registered before the page loads, so the page's
        // "PageBridge" calls reach PageModule.
        JSBridge.getConfig().clear();
        JSBridge.getConfig().setProtocol("PageBridge").registerModule(PageModule.class);
        // The template is read from local storage, which relies on the file access the base class
        // turns on.
        webView.loadUrl("file:///" + SelfConstant.upZipTemplatePath + File.separator + page);
        broadcast(".displayed");
        for (SelfAdData ad : ads) event("show", ad);
    }

    /** {"list": [records, coins times the exchange], "showCoins", "unit"}. */
    public JSONObject getPageData() {
        JSONObject data = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (SelfAdData ad : ads) {
                JSONObject obj = new JSONObject(JsonUtils.toJSON(ad));
                // The coins are scaled for display and cut to an int; for example, coins 15 with
                // exchange 2 gives 30, and a fractional product is truncated toward zero.
                obj.put("coins", (int) (ad.coins * SelfConstant.exchange));
                list.put(obj);
            }
            // putOpt leaves "unit" out when the currency unit is null.
            data.put("list", list).put("showCoins", SelfConstant.showCoins).putOpt("unit", SelfConstant.currencyUnit);
        } catch (Exception e) {
            DLog.e(e);
        }
        return data;
    }

    /** Runs the action of the list's entry. */
    public void gotoAction(int position) {
        // The position comes from page script; a value outside the list is ignored.
        if (position < 0 || position >= ads.size()) return;
        SelfAdData ad = ads.get(position);
        ActionUtils.gotoAction(activity, ad, placement);
        event("click", ad);
    }

    public void finish() {
        // This is guarded so that a call after the activity is already finishing does nothing.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    @Override
    public String getPlacementId() {
        return placement;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestroy() {
        // This mirrors onCreate: a plain web page sends no ".dismissed" broadcast and logs no
        // close events.
        if ("webview".equals(placement)) return;
        broadcast(".dismissed");
        for (SelfAdData ad : ads) event("close", ad);
    }

    private void broadcast(String what) {
        // For example, placement "offer" and id "a1" produce "<package>.offer.dismissed:a1", the
        // action an OfferAdReceiver built with id "a1" filters for.
        activity.sendBroadcast(new Intent(activity.getPackageName() + "." + placement + what + ":" + uniqueId));
    }

    private void event(String value, SelfAdData ad) {
        // This debug line is written on every event, even when no data agent is present.
        DLog.d("adboost", placement, null, value + "==>" + ad.pkgname);
        if (SelfConstant.hasDataAgent) EventUtils.event(placement, null, value, ad);
    }
}
