/*
 * Confirm handler for the age-policy dialog that acts only once a birth date has been picked. It
 * closes the dialog and stores the cleared show-age-policy flag under "age_policy". Then it passes
 * AdManager's computed age to BaseAgent and starts ad data initialisation with
 * NGAdsAgent.initData.
 */
package com.miredor.girl.redfish.nads;

import android.app.Dialog;
import android.view.View;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;

class AgePolicyConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final AdManager adManager;

    AgePolicyConfirmListener(AdManager adManager, Dialog dialog) {
        this.adManager = adManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // "MM/YYYY " is the placeholder DateResetClickListener writes; while it is shown, the
        // click does nothing and the dialog stays open.
        if (!"MM/YYYY ".equals(this.adManager.birthDateView.getText())) {
            this.dialog.dismiss();
            Constant.isShowAgePolicy = false;
            AppStart.cache.putBoolean("age_policy", Constant.isShowAgePolicy);
            BaseAgent.setAge(this.adManager.age);
            NGAdsAgent.initData(AppStart.mApp);
        }
    }
}
