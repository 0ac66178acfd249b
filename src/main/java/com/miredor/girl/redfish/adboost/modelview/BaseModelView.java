/*
 * Lifecycle contract for ad screens hosted by an Activity. The host forwards create, save, back,
 * resume and destroy, and getPlacementId gives the placement name used in events.
 */
package com.miredor.girl.redfish.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

import com.zenratra.utils.jsbridge.JsModel;

/**
 * 视图与接口的基类
 */
public interface BaseModelView extends JsModel {

    public void onCreate(Activity activity, Bundle savedInstanceState);
    public String getPlacementId();
    public void onSaveInstanceState(Bundle outState);
    public boolean onBackPressed();
    public void onResume();
    public void onDestroy();
}
