package com.welrevio.core.listener;

/**
 * Where a manager's result goes back to the game: a JSON string on success, a code and a message on
 * failure.
 */
public interface IBridgeListener {
    void onSuccess(String json);

    void onError(int code, String message);
}
