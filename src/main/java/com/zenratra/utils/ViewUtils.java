/*
 * Thin static wrappers that pass one float to the matching View setter: translation in pixels,
 * scale as a factor where 1 leaves the size unchanged, rotation in degrees.
 */
package com.zenratra.utils;

import android.view.View;

/** View transforms used by the ad views' animations. */
public class ViewUtils {
    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }
}
