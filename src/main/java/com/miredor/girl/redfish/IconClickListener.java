/*
 * Re-exposes the adboost icon click listener in this package, keeping its single onIconClick
 * callback.
 */
package com.miredor.girl.redfish;

public interface IconClickListener extends com.miredor.girl.redfish.adboost.listener.IconClickListener {

    @Override
    void onIconClick();
}
