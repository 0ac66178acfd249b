package com.ellanor.launch;

import android.app.Activity;

/**
 * Holds the activity the game was launched in.
 */
public class LaunchChange {
    private static final LaunchChange instance = new LaunchChange();
    private Activity launchActivity;

    public static LaunchChange getInstance() {
        return instance;
    }

    public void setLaunchActivity(Activity activity) {
        launchActivity = activity;
    }
}
