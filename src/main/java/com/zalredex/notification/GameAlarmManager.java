/*
 * Schedules and cancels local-notification alarms. alarmNotify reads a JSON record built by
 * MgrNotification and picks the alarm clock type. It then registers a broadcast PendingIntent to
 * GameBroadcastReceiver that carries the notification fields as extras, using the JSON id as both
 * the request code and the notification id. The cancel methods rebuild an Intent with the same
 * receiver class, action and request code so that FLAG_NO_CREATE finds the matching PendingIntent;
 * a different action finds nothing.
 */
package com.zalredex.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAlarmManager {
	/**
	 * One day in milliseconds, 86,400,000, which fits in an int.
	 */
	static private final int INTERVAL_24H = 24*60*60*1000;

	public static void alarmNotify(Context mContext,JSONObject jo){
		
		AlarmManager mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		
		// Every field has a default, so a missing key never throws; the text fields default to the
		// literal string "null".
		int id = jo.optInt("id",0);
		String packageName = jo.optString("packageName", mContext.getPackageName());
		String ticker = jo.optString("ticker", "null");
		String title = jo.optString("title", "null");
		String text = jo.optString("text", "null");
		String action = jo.optString("action", MgrNotification.ACTION_TIME);
		int timeType = jo.optInt("time_type", 0);
		
		int time = jo.optInt("time_data", 0);
		int triggerOffset = jo.optInt("triggerOffset", 0);
		
		boolean isElapsed = jo.optBoolean("is_elapsed", false);
		boolean isWakeup = jo.optBoolean("is_wakeup", false);

		int iconLarge = jo.optInt("iconLarge", 0);
		int iconSmall = jo.optInt("iconSmall", 0);
		
		// is_elapsed picks the since-boot clock over wall-clock time, and is_wakeup picks the
		// variant that wakes the device.
		int clockType = 0;
		if (isElapsed) {
			if (isWakeup) {
				clockType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
			} else {
				clockType = AlarmManager.ELAPSED_REALTIME;
			}
		} else {
			if (isWakeup) {
				clockType = AlarmManager.RTC_WAKEUP;
			} else {
				clockType = AlarmManager.RTC;
			}
		}

		Intent i = new Intent(mContext, GameBroadcastReceiver.class);
		i.setAction(action);
		
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("packageName", packageName);
		bundle.putString("ticker", ticker);
		bundle.putString("title", title);
		bundle.putString("text", text);
		bundle.putInt("iconLarge", iconLarge);
		bundle.putInt("iconSmall", iconSmall);
		i.putExtras(bundle);

		// Request code id keeps alarms with different ids apart. FLAG_UPDATE_CURRENT lets
		// rescheduling the same id and action replace the extras, and AlarmManager then replaces
		// the earlier alarm.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Log.v("GameNotify", "------------GameAlarmManager" + " id: " + id);
		// Trigger times count on the chosen clock: since boot for the elapsed clocks.
		long now = isElapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis();

		if (timeType == 0) { //once
			Log.v("GameNotify", "------------GameAlarmManager" + " once");

			// Both values are in seconds. For example, triggerOffset 60 and time_data 30 give 90
			// s, so the alarm fires 90000 ms from now on the chosen clock.
			int showTime = triggerOffset + time;
			Log.v("GameNotify", "------------GameAlarmManager" + " time: " + showTime);
			
			long triggerAtMillis = showTime * 1000L;
			Log.v("GameNotify", "------------GameAlarmManager" + " triggerAtMillis: " + triggerAtMillis);
			mAlarmManager.set(clockType, now+triggerAtMillis, pi);
		} else if(timeType == 1) { // 24 hours
			Log.v("GameNotify", "------------GameAlarmManager" + " 24h: " + time);
						
			Calendar calendar = Calendar.getInstance();
		    // With time_data 9 the calendar becomes today at 09:00:00.000, so the first alarm
		    // fires two days later at 09:00 and then every 24 hours.
		    calendar.set(Calendar.HOUR_OF_DAY, time);
		    calendar.set(Calendar.MINUTE, 0);
		    calendar.set(Calendar.SECOND, 0);
		    calendar.set(Calendar.MILLISECOND, 0);
		    
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  calendar.getTimeInMillis() + 2 * INTERVAL_24H, INTERVAL_24H, pi);

			long triggerAtMillis = calendar.getTimeInMillis() + 2 * INTERVAL_24H;
			// The hour count is measured from the epoch and is used only for the log.
			long alarmTimeHour = triggerAtMillis / 1000 / 60 / 60;
			Log.v("GameNotify", "------------GameAlarmManager" + " ditance time hour: " + alarmTimeHour);
			
		} else {
			// Any other time_type repeats every time_data seconds, first firing triggerOffset
			// seconds from now on the chosen clock; offset 10 and time_data 3600 fire after 10 s
			// and then hourly.
			Log.v("GameNotify", "------------GameAlarmManager" + " repeatTime: " + time);
			
			Calendar calendar = Calendar.getInstance(); 
			calendar.setTimeInMillis(now);
			calendar.add(Calendar.SECOND, triggerOffset);

			mAlarmManager.setRepeating(clockType, calendar.getTimeInMillis(), time * 1000L, pi);
		}
	}
	
	public static void cancelNotify(Context mContext, int id, String action) {
		Log.v("GameNotify", "---------GameAlarmManager---cancelNotify id: " + id);
		
		// 取消正在显示的通知
        NotificationManager mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shown notification is removed first, whether or not an alarm is still pending.
        mNM.cancel(id);

        // 取消未显示的通知
        AlarmManager mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(mContext, GameBroadcastReceiver.class);
		i.setAction(action);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists for this id and
		// action, and then there is no alarm to cancel.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (null == pi) {
			return;
		}
        mAlarmManager.cancel(pi);
	}
	
	/**
	 * Expects {"piids":[...]}. Only the first id is used, and it is looked up with the receiver
	 * intent and the current MgrNotification.ACTION_TIME that alarmNotify uses by default.
	 */
	public static void cancelNotify(Context mContext, String jsonStr) {
		Log.v("GameNotify", "---------GameAlarmManager---cancelNotify str:" + jsonStr);
		
        AlarmManager mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonarray = jsonObject.optJSONArray("piids");
			
			if (jsonarray.length() > 0) {				
				Intent i = new Intent(mContext, GameBroadcastReceiver.class);
				i.setAction(MgrNotification.ACTION_TIME);
				// getInt(0) throws JSONException if the first entry is not a number; that
				// exception is logged and ignored.
				PendingIntent pi = PendingIntent.getBroadcast(mContext, jsonarray.getInt(0), i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
				if (null == pi) {
					return;
				}
		        mAlarmManager.cancel(pi);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
