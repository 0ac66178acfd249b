package com.miredor.girl.redfish.adboost.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miredor.girl.redfish.adboost.SelfConstant;
import com.zenratra.utils.DLog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The push notifications: the records of the config's "cfg.push" (AdConfig loads them). Each is
 * posted once; a tap opens the game with the extras push_intent_click and push_time (SelfAgent
 * reads them).
 */
public class Push {
    private static final Push INSTANCE = new Push();
    private List<SelfAdData> pushes = new ArrayList<>();

    public static Push getInstance() {
        return INSTANCE;
    }

    /** Takes the pushes: a JSON array of records. */
    public void loadPush(String json) {
        try {
            pushes = Campaign.records(TextUtils.isEmpty(json) ? null : new JSONArray(json));
        } catch (Exception e) {
            DLog.e("bad push", e);
            pushes = new ArrayList<>();
        }
    }

    public boolean hasPush() {
        return SelfConstant.pushEnable && !pushes.isEmpty();
    }

    /** Posts the next push: its title and short description. */
    public static void showPush(Context context) {
        if (!INSTANCE.hasPush()) return;
        SelfAdData ad = INSTANCE.pushes.remove(0);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) return;
        long time = System.currentTimeMillis();
        open.putExtra("push_intent_click", true).putExtra("push_time", time);
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("adboost_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify("adboost_push", 1, new Notification.Builder(context, "adboost_push")
                .setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(ad.title)
                .setContentText(ad.sdesc).setContentIntent(tap).setAutoCancel(true).build());
    }
}
