/*
 * Receives the alarm broadcasts scheduled by GameAlarmManager and turns each into a posted
 * notification through GameNotification.doNotify.
 */
package com.zalredex.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GameBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) { 
    	String action = intent.getAction();
    	// Only the current MgrNotification.ACTION_TIME is handled, so alarms set with another
    	// action reach this receiver but post nothing. The extras keys match the bundle built in
    	// alarmNotify.
    	if (MgrNotification.ACTION_TIME.equals(action)) {
			Bundle extras = intent.getExtras();
			int id = extras.getInt("id");
			String packageName = extras.getString("packageName");
			String ticker = extras.getString("ticker");
			String title = extras.getString("title");
			String text = extras.getString("text");
			
			int iconLarge = extras.getInt("iconLarge");
			int iconSmall = extras.getInt("iconSmall");
			
	    	GameNotification.doNotify(context, packageName, ticker, title, text, id, iconLarge, iconSmall);
    	}
    }
}
