/*
 * Hosts one BaseModelView chosen from the intent's view_type and forwards onCreate, onResume,
 * onSaveInstanceState, back presses and onDestroy to it, so each page's behaviour lives in its
 * model view.
 */
package com.miredor.girl.redfish.adboost;

import android.app.Activity;
import android.os.Bundle;

import com.miredor.girl.redfish.adboost.modelview.BaseModelView;
import com.miredor.girl.redfish.adboost.modelview.DetailModelView;
import com.miredor.girl.redfish.adboost.modelview.MoreModelView;
import com.miredor.girl.redfish.adboost.modelview.PageModelView;

/**
 * The self-promotion pages, by the intent's view_type: 1 interstitial or icon page, 2 offer wall,
 * 3 task detail, 4 more wall, 5 a web page.
 */
public class AdActivity extends Activity {
    private BaseModelView modelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int viewType = getIntent().getIntExtra("view_type", 0);
        // view_type 3 gives DetailModelView and 4 gives MoreModelView. Any other value, including
        // a missing extra (0), gives PageModelView, which then serves types 1, 2 and 5.
        modelView = viewType == 3 ? new DetailModelView() : viewType == 4 ? new MoreModelView() : new PageModelView();
        // modelView is set here before any later lifecycle callback, which all use it without a
        // null check.
        modelView.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        modelView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        modelView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The activity closes on back only when the model view returns true; false means the view
        // handled the press itself.
        if (modelView.onBackPressed()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The model view releases its resources before the activity's own teardown.
        modelView.onDestroy();
        super.onDestroy();
    }
}
