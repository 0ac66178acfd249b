/*
 * An adapter kind that supplies a View to place in a banner slot.
 */
package com.miredor.girl.redfish.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {

    public abstract View getBannerView();
}
