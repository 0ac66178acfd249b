package com.ellanor.handler;

/**
 * The result of a share: whether it succeeded, and a message (empty on success).
 */
public interface OnFinishShareCallback {
    void onFinishShare(boolean success, String message);
}
