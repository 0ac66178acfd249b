package com.miredor.girl.redfish.adboost.listener;

/** Hears a click on the floating icon. */
public interface IconClickListener {
    void onIconClick();
}
