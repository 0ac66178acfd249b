package com.zenratra.core.plugin;

/** Called on the main thread when BaseAgent.updateInfo has finished (fetched or not). */
public interface InfoUpdateCallback {
    void onCall();
}
