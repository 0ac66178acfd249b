package com.zenratra.core.plugin;

import android.content.Context;

/** Hears the coins earned by finished self-promotion tasks. */
public interface TaskActiveListener {
    void onReward(Context context, int count);
}
