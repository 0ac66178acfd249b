/*
 * Abstract listener that narrows the base ad listener. Load success, no-fill and error stay
 * abstract, so every concrete subclass must handle them. Start, show, close, reward, click,
 * view-end, init and view callbacks get empty bodies that a subclass may override as needed.
 */
package com.miredor.girl.redfish;

import com.miredor.girl.redfish.ads.model.AdBase;

public abstract class AdListener extends com.miredor.girl.redfish.ads.AdListener {

    @Override
    public abstract void onAdLoadSucceeded(AdBase adBase);

    @Override
    public abstract void onAdNoFound(AdBase adBase);

    @Override
    public void onAdStartLoad(AdBase adBase) {

    }

    @Override
    public abstract void onAdError(AdBase adBase, String message, Exception exception);

    @Override
    public void onAdShow(AdBase adBase) {

    }

    @Override
    public void onAdClosed(AdBase adBase) {

    }

    @Override
    public void onRewarded(AdBase adBase) {

    }

    @Override
    public void onAdClicked(AdBase adBase) {

    }

    @Override
    public void onAdViewEnd(AdBase adBase) {

    }

    @Override
    public void onAdInit(AdBase adBase, String message) {

    }

    @Override
    public void onAdView(AdBase adBase) {

    }

}
