package com.welrevio.core.base;

import android.app.Activity;

import com.welrevio.core.listener.IBridgeListener;

/**
 * A manager that the bridge sets up with the current activity and the listener its results go to.
 */
public interface IManager {
    void init(Activity activity, IBridgeListener listener);
}
