/*
 * Reports presses of the home key to one listener. It watches the system broadcast that closes
 * system dialogs and checks that broadcast's "reason" extra. startWatch registers the receiver on
 * the given context and stopWatch unregisters it. The listener is read on each broadcast, so it
 * can be set before or after watching starts.
 */
package com.miredor.girl.redfish.nads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeWatcher {
    private Context context;
    private IntentFilter filter;
    private OnHomePressedListener listener;
    private HomeRecevier receiver;

    public HomeWatcher(Context context) {
        this.context = context;
        this.receiver = new HomeRecevier();
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    class HomeRecevier extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // A missing reason, any reason other than "homekey", or no listener set means
                // nothing is called.
                if (reason != null && listener != null) {
                    if (reason.equals("homekey")) {
                        listener.onHomePressed();
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            // unregisterReceiver throws if the receiver is not registered. That is swallowed, so
            // calling stopWatch without startWatch, or twice, is harmless.
            try {
                context.unregisterReceiver(receiver);
            }catch (Exception e){
                // ignored
            }

        }
    }

}
