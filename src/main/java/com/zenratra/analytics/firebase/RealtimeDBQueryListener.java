package com.zenratra.analytics.firebase;

/**
 * The result of a Realtime Database read: the stored JSON text, or the object of the class asked
 * for; or why there is none.
 */
public interface RealtimeDBQueryListener {
    void onQuerySuccess(Object data);

    void onQueryFailed(String message);
}
