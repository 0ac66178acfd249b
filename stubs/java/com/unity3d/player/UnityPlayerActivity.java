// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain Activity that makes itself
// UnityPlayer.currentActivity, as Unity's does. Unity's own player view is not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
