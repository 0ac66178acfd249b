/*
 * Re-exposes the plugin task listener's reward callback, which receives a context and an integer
 * count.
 */
package com.miredor.girl.redfish;

import android.content.Context;

public interface TaskActiveListener extends com.zenratra.core.plugin.TaskActiveListener {
    @Override
    void onReward(Context context, int count);
}
