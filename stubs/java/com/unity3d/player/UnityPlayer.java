// Stand-in for Unity's com.unity3d.player.UnityPlayer (ships with the Unity engine, not on Maven).
// Only what the project calls: the current activity and UnitySendMessage, which prints each call
// and keeps it, in order, for the host driver and the tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every UnitySendMessage call as "object.method(arg)", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String call = gameObject + "." + method + "(" + arg + ")";
        synchronized (messages) {
            messages.add(call);
        }
        System.out.println("UnitySendMessage " + call);
    }
}
