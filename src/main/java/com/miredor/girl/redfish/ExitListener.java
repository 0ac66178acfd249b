/*
 * Re-declares the exit and decline callbacks abstract, so every concrete subclass must implement
 * both.
 */
package com.miredor.girl.redfish;

public abstract class ExitListener extends com.miredor.girl.redfish.adboost.listener.ExitListener {

    @Override
    public abstract  void onExit();

    @Override
    public abstract  void onNo();
}
