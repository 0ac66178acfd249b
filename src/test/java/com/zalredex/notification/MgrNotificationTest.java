/*
 * Checks the game's local notifications end to end on Robolectric shadows: addNoticfy schedules
 * alarms, firing them posts notifications, and a tap intent carries the id back into the game.
 * Setup builds the main activity, takes the alarm and notification shadows, and calls
 * MgrNotification.init with two icon resources before any scheduling. The other tests check the
 * alarm type, trigger time and repeat interval chosen for each call, cancelling by id, by JSON and
 * all at once, and that the receiver ignores foreign actions.
 */
package com.zalredex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.cysaren.jinx.qx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MgrNotificationTest {
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // init runs before every test, ahead of any addNoticfy, with a framework drawable for both
        // icon arguments.
        MgrNotification.init(android.R.drawable.ic_dialog_info, android.R.drawable.ic_dialog_info);
    }

    /**
     * Reads back the Intent wrapped in the notification's content PendingIntent, which is what a
     * tap would launch.
     */
    private Intent tapIntent(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGameWithItsId() {
        MgrNotification.addNoticfy(5, "Come back", "Your energy is full", 0, 0, 60, false, true);
        MgrNotification.addNoticfy(6, "Daily", "A gift waits", 0, 0, 60, false, true);
        // Firing each scheduled alarm skips the wait, and the main looper is then drained so the
        // posted work finishes before notifications are counted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("Come back", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your energy is full", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(GameNotification.CHANNEL_ID, posted.get(0).getChannelId());
        // Notifications are looked up by id, which shows that addNoticfy's first argument becomes
        // the notification id. Each tap intent opens MainActivity with that id as the
        // NotificationId extra.
        Intent tap5 = tapIntent(shadowOf(notifications).getNotification(5));
        Intent tap6 = tapIntent(shadowOf(notifications).getNotification(6));
        assertEquals(MainActivity.class.getName(), tap5.getComponent().getClassName());
        assertEquals(5, tap5.getIntExtra("NotificationId", 0));
        assertEquals(6, tap6.getIntExtra("NotificationId", 0));

        // Giving the activity the tap intent makes checkNotificationEnterGame read the id from it.
        // Reaching the native call, seen as UnsatisfiedLinkError, shows it got that far.
        activity.setIntent(tap5);
        try {
            MgrNotification.checkNotificationEnterGame();
            fail("the id goes to the game's native code");
        } catch (UnsatisfiedLinkError expected) {
            // notificationEnterGame is the game's own native code, which is not loaded here.
        }
    }

    @Test
    public void eachTimeTypeIsScheduledOnItsClock() {
        // Wall time is read before scheduling, so the RTC check allows up to 10 s of slack:
        // 3000000000 ms ahead, plus less than 10000 ms.
        long wall = System.currentTimeMillis();
        MgrNotification.addNoticfy(1, "t", "x", 10, 0, 5, true, true);
        MgrNotification.addNoticfy(2, "t", "x", 3000000, 0, 0, false, false);
        MgrNotification.addNoticfy(3, "t", "x", 0, 1, 9, false, false);
        MgrNotification.addNoticfy(4, "t", "x", 30, 2, 600, true, false);
        // The four calls must give four alarms. The switch checks each one by its type, and the
        // default branch fails on any type other than ELAPSED_REALTIME.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(4, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            long at = alarm.getTriggerAtMs();
            switch (alarm.getType()) {
                case AlarmManager.ELAPSED_REALTIME_WAKEUP:
                    // Exact equality holds because Robolectric's elapsed-realtime clock does not
                    // move unless the test advances it.
                    assertEquals(SystemClock.elapsedRealtime() + 15000, at);
                    break;
                case AlarmManager.RTC:
                    assertTrue(at - wall >= 3000000000L && at - wall < 3000010000L);
                    break;
                case AlarmManager.RTC_WAKEUP:
                    Calendar day = Calendar.getInstance();
                    day.setTimeInMillis(at);
                    // Only the hour is checked, and it must be 9; the alarm repeats once a day.
                    assertEquals(9, day.get(Calendar.HOUR_OF_DAY));
                    assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                    break;
                default:
                    assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
                    assertEquals(SystemClock.elapsedRealtime() + 30000, at);
                    assertEquals(600000, alarm.getIntervalMs());
            }
        }
    }

    @Test
    public void cancelByIdByJsonAndAll() {
        MgrNotification.addNoticfy(7, "t", "x", 60, 0, 0, false, false);
        MgrNotification.addNoticfy(8, "t", "x", 60, 0, 0, false, false);
        MgrNotification.addNoticfy(9, "t", "x", 60, 0, 0, false, false);
        // Alarm 7 is cancelled through MgrNotification and alarm 8 through a JSON object whose
        // piids array lists the ids, which leaves only alarm 9 scheduled.
        MgrNotification.cancelNotify(7);
        GameAlarmManager.cancelNotify(activity, "{\"piids\":[8]}");
        assertEquals(1, alarms.getScheduledAlarms().size());
        MgrNotification.cancelNotifyAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void otherActionsAreIgnoredByTheReceiver() {
        // An intent with an unrelated action is passed straight to onReceive and must post
        // nothing.
        new GameBroadcastReceiver().onReceive(activity, new Intent("other"));
        assertFalse(shadowOf(notifications).getAllNotifications().size() > 0);
    }
}
