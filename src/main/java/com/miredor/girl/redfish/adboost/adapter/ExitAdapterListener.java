package com.miredor.girl.redfish.adboost.adapter;

/** Hears the exit dialog's answers besides the ad's callbacks. */
public class ExitAdapterListener extends AdAdapterListener {
    public void onExitClicked(AdAdapter adapter) {
    }

    public void onNoClicked(AdAdapter adapter) {
    }
}
