/*
 * Singleton facade that forwards offer checks and action launches to SelfAgent and ActionUtils. It
 * also reads the shown flag held by the single ExitAd instance.
 */
package com.miredor.girl.redfish.ads;

import com.miredor.girl.redfish.adboost.ExitAd;
import com.miredor.girl.redfish.adboost.SelfAgent;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;

public class AdBoostModule {

    private AdBoostModule(){

    }

    public static AdBoostModule getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public void gotoAction(String adType) {
        ActionUtils.gotoAction(adType);
    }

    public boolean hasShowExit() {
        ExitAd exitAd = ExitAd.getInstance();
        return exitAd.hasShowExit;
    }


    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * creates INSTANCE exactly once.
     */
    private static class SingletonHolder{
        private static final AdBoostModule INSTANCE = new AdBoostModule();
    }

}
