// Stand-in for the game's Java side of the exit dialog: Unity's AndroidJavaProxy cannot extend the
// abstract ExitListener, so the game hands SelfAgent.showExit one written in Java. This one prints
// each callback, as the driver prints a proxy's: com.unity3d.player.GameExitListener.create()
package com.unity3d.player;

import com.miredor.girl.redfish.ExitListener;

public class GameExitListener extends ExitListener {
    public static ExitListener create() {
        return new GameExitListener();
    }

    @Override
    public void onExit() {
        System.out.println("callback ExitListener.onExit()");
    }

    @Override
    public void onNo() {
        System.out.println("callback ExitListener.onNo()");
    }

    @Override
    public void onAdLoaded() {
        System.out.println("callback ExitListener.onAdLoaded()");
    }

    @Override
    public void onAdClicked() {
        System.out.println("callback ExitListener.onAdClicked()");
    }

    @Override
    public void onAdError(String errorMsg) {
        System.out.println("callback ExitListener.onAdError(" + errorMsg + ")");
    }

    @Override
    public String toString() {
        return "GameExitListener";
    }
}
