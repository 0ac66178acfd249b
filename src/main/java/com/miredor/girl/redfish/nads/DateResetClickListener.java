/*
 * Click handler that puts AdManager's birthDateView back to the "MM/YYYY " placeholder, which
 * AgePolicyConfirmListener treats as no date chosen.
 */
package com.miredor.girl.redfish.nads;

import android.view.View;

class DateResetClickListener implements View.OnClickListener {
    final AdManager adManager;

    DateResetClickListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onClick(View view) {
        this.adManager.birthDateView.setText("MM/YYYY ");
    }
}
