/*
 * Plays a short haptic tick on Android for Unity code. A lazily created singleton fetches the
 * system vibrator through Unity's current activity, and each ZhengDong call cancels any running
 * vibration before starting the tick.
 */
package com.ellanor.util;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class UnityAndroidVibrator
{
    private static Vibrator _vibrator;

    public static UnityAndroidVibrator instance() {
        return Holder.sInstance;
    }

    private UnityAndroidVibrator() {
        Activity activity = UnityPlayer.currentActivity;
        _vibrator = (Vibrator) activity.getApplicationContext().getSystemService(activity.VIBRATOR_SERVICE);
    }

    /**
     * Construction waits until instance() is first called, so UnityPlayer.currentActivity must
     * already be set by then.
     */
    private static class Holder {
        private static final UnityAndroidVibrator sInstance = new UnityAndroidVibrator();
    }

    public void ZhengDong(int bengDong) {
        _vibrator.cancel();
        // Predefined effects need Android Q or later, so older devices get a 2 ms one-shot
        // vibration instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            _vibrator.vibrate(2);
        } else {
            _vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        }
    }
}
