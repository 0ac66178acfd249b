/*
 * Listens for the two actions that one page broadcasts, displayed and dismissed, and passes them
 * to the listener with the adapter given at construction. Both actions are built from the package
 * name, the kind and a unique id, so each receiver only matches the page opened with that id. Call
 * register before the page opens and unregister afterwards.
 */
package com.miredor.girl.redfish.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.miredor.girl.redfish.adboost.adapter.AdAdapter;
import com.miredor.girl.redfish.adboost.adapter.AdAdapterListener;

/**
 * Turns a page's broadcasts "&lt;package&gt;.&lt;kind&gt;.displayed:&lt;id&gt;" and
 * ".dismissed:&lt;id&gt;" into the adapter listener's onAdShow and onAdClose.
 */
class AdReceiver extends BroadcastReceiver {
    private final Context context;
    private final String displayed;
    private final String dismissed;
    private final AdAdapter adapter;
    private final AdAdapterListener listener;
    private boolean registered;

    AdReceiver(Context context, String kind, String uniqueId, AdAdapter adapter, AdAdapterListener listener) {
        this.context = context;
        // For example, kind "interstitial" and id "7" give "<package>.interstitial.displayed:7".
        this.displayed = context.getPackageName() + "." + kind + ".displayed:" + uniqueId;
        this.dismissed = context.getPackageName() + "." + kind + ".dismissed:" + uniqueId;
        this.adapter = adapter;
        this.listener = listener;
    }

    public void register() {
        // The registered flag makes repeated register calls add the receiver only once, and lets
        // unregister skip the framework call when nothing is registered.
        if (registered) return;
        IntentFilter filter = new IntentFilter(displayed);
        filter.addAction(dismissed);
        register(context, this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) context.unregisterReceiver(this);
        registered = false;
    }

    static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, a receiver for these broadcasts needs an export flag;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions take the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, both actions are dropped.
        if (listener == null) return;
        if (displayed.equals(intent.getAction())) {
            listener.onAdShow(adapter);
        } else if (dismissed.equals(intent.getAction())) {
            listener.onAdClose(adapter);
        }
    }
}
