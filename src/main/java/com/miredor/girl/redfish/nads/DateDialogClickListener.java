/*
 * Click handler that calls AdManager.showDateDialog with the activity captured at construction;
 * the clicked view is ignored.
 */
package com.miredor.girl.redfish.nads;

import android.app.Activity;
import android.view.View;

class DateDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final AdManager adManager;

    DateDialogClickListener(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.adManager.showDateDialog(this.activity);
    }
}
