/*
 * Static entry point for scheduling game notifications; init must run first to store icon resource
 * ids, the action string and optionally an activity. addNoticfy builds a JSON record for each id,
 * keeps it in allNotifys for cancelNotifyAll, and passes it to GameAlarmManager. Cancels go back
 * through GameAlarmManager with the recorded or given action. checkNotificationEnterGame reads the
 * launch-intent extras that GameNotification puts on its tap intent and reports the id through the
 * native notificationEnterGame callback.
 */
package com.zalredex.notification;

import android.app.Activity;
import android.content.Intent;

import com.sdkplugin.bridge.AndU3DTools;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MgrNotification {

	// 用户进入游戏的回调
	static public final native void notificationEnterGame(int id);
	/**
	 * init can replace this value, and GameBroadcastReceiver compares against whatever value is
	 * current when an alarm fires.
	 */
	static public String ACTION_TIME = "TIMER_ACTION";
	/**
	 * Kept in memory only and keyed by notification id; cancelling does not remove records from
	 * it.
	 */
	static Map<Integer,JSONObject> allNotifys = new HashMap<Integer, JSONObject>();

	static Activity m_activity = null;

	static int iconSmall = -1;
	static int iconLarge = -1;

	static boolean isInited = false;

	public static void init(int small, int big) {
		MgrNotification.init(small, big, MgrNotification.ACTION_TIME, null);
	}

	public static void init(int small, int big, String action, Activity activity) {
		iconSmall = small;
		iconLarge = big;
		ACTION_TIME = action;
		m_activity = activity;

		isInited = true;
	}

	/**
	 * Falls back to AndU3DTools' current activity when init was given no activity.
	 */
	static final Activity getCurActivity() {
		if (m_activity == null) {
			return AndU3DTools.getCurActivity();
		}
		return m_activity;
	}

	public static final void addNoticfy(int id, String title, String ticker, int time, int timeType, int repeatTime,
			boolean isElapsed, boolean isWakeup) {
		addNoticfy(id, title, ticker, time, timeType, repeatTime, isElapsed, isWakeup, MgrNotification.ACTION_TIME);
	}

	public static final void addNoticfy(int id, String title, String ticker, int time, int timeType, int repeatTime,
			boolean isElapsed, boolean isWakeup, String action) {
		if (!isInited) {
			System.out.println("======== addNoticfy ===MgrNotification is not inited");
			return;
		}

		try {
			JSONObject jsonObj = allNotifys.get(id);
			if (jsonObj == null) {
				jsonObj = new JSONObject();
			}

			jsonObj.put("id", id);
			// The current activity's class name becomes the tap target that GameNotification
			// launches.
			jsonObj.put("packageName", MgrNotification.getCurActivity().getClass().getName());
			jsonObj.put("ticker", ticker);
			jsonObj.put("title", title);
			// ticker doubles as the body text.
			jsonObj.put("text", ticker);

			jsonObj.put("time_type", timeType);
			// Parameters are renamed here: repeatTime becomes time_data and time becomes
			// triggerOffset. So for timeType 0 the delay is time plus repeatTime seconds, for
			// timeType 1 repeatTime is the hour, and otherwise repeatTime is the period in
			// seconds.
			jsonObj.put("time_data", repeatTime);
			jsonObj.put("triggerOffset", time);
			jsonObj.put("is_elapsed", isElapsed);
			jsonObj.put("is_wakeup", isWakeup);
			jsonObj.put("action", action);
			jsonObj.put("iconSmall", iconSmall);
			jsonObj.put("iconLarge", iconLarge);

			allNotifys.put(id, jsonObj);

			GameAlarmManager.alarmNotify(MgrNotification.getCurActivity(), jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static final void cancelNotify(int id) {
		cancelNotify(id, MgrNotification.ACTION_TIME);
	}

	public static final void cancelNotify(int id, String action) {
		if (!isInited) {
			System.out.println("======== cancelNotify ===MgrNotification is not inited");
			return;
		}
		try {
			GameAlarmManager.cancelNotify(MgrNotification.getCurActivity(), id, action);
		} catch (Exception e) {
			System.out.println(String.format("======== cancelNotify error ===[%s],[%s]", id, action));
			e.printStackTrace();
		}
	}

	public static final void cancelNotifyAll() {
		if (!isInited) {
			System.out.println("======== cancelNotifyAll ===MgrNotification is not inited");
			return;
		}
		// all value
		Collection<JSONObject> allValue = allNotifys.values();
		// Each stored record is cancelled with its own action, so ids scheduled under different
		// actions are all found.
		for (JSONObject object : allValue) {
			int mid = object.optInt("id", -1);
			if(mid == -1){
				continue;
			}
			String action = object.optString("action", MgrNotification.ACTION_TIME);
			MgrNotification.cancelNotify(mid, action);
		}
	}

	public static final void checkNotificationEnterGame() {
		if (!isInited) {
			System.out.println("======== checkNotificationEnterGame ===MgrNotification is not inited");
			return;
		}
		Intent intent = MgrNotification.getCurActivity().getIntent();
		// These extras come from GameNotification's tap intent; a missing NotificationId gives 0.
		if (intent.getBooleanExtra("ForNotification", false)) {
			int id = intent.getIntExtra("NotificationId", 0);
			notificationEnterGame(id);
		} else {
			System.out.println("============checkNotificationEnterGame===false");
		}
	}
}
