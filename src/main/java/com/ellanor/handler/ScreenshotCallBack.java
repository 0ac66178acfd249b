/*
 * Callback for a finished screenshot with routing identifiers, or for a denied permission.
 */
package com.ellanor.handler;

public interface ScreenshotCallBack {
    void screenshotTaken(int resultID, int gameObjectID, String methodName);

    void onPermissionDenied();
}
