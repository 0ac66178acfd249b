package com.zenratra.analytics.firebase;

/** The result of a Realtime Database write. */
public interface RealtimeDBSaveListener {
    void onSaveSuccess();

    void onSaveFailed(String message);
}
