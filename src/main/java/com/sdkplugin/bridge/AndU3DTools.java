package com.sdkplugin.bridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Static helpers for code that Unity reaches without an activity in hand.
 */
public class AndU3DTools {
    public static Activity getCurActivity() {
        return UnityPlayer.currentActivity;
    }
}
