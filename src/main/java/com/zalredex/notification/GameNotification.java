/*
 * Builds and posts one notification on the "game_notification" channel. Tapping it reopens the
 * activity class named by packageName, with extras telling that activity which notification
 * launched it.
 */
package com.zalredex.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class GameNotification {
	static final String CHANNEL_ID = "game_notification";

	public static void doNotify(Context mContext, String packageName, String ticker, String title, String text, int id, int iconLarge, int iconSmall){
        System.out.println(String.format("====== GameNotification doNotify = [%s] = [%s] = [%s] = [%s] = [%s] = [%s]", mContext, packageName, ticker, title, text, id));
         
		NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Creating a channel that already exists with the same id does nothing, so it can be
		// repeated on every call.
		mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
		builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), iconLarge));
		builder.setSmallIcon(iconSmall);
		builder.setLights(Color.GREEN,1000,2000);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setAutoCancel(true);//设置点击后取消Notification
		
		try {
			// packageName must hold a fully qualified activity class name; MgrNotification stores
			// the current activity's class name there. If the class cannot be loaded, the
			// exception skips posting entirely.
			Intent i = new Intent(mContext, Class.forName(packageName));
			// CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity and clears
			// activities above it rather than stacking a new copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
			i.putExtra("ForNotification", true);
			i.putExtra("NotificationId", id);
	
			// Request code id gives each notification its own tap intent, with its own id extra.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);       
			Notification mNotification = builder.build();
			// defaults are set after build and ask for the system default sound, vibration and
			// lights.
			mNotification.defaults = Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;
			
			// Posting with an id that is already shown replaces that notification, and
			// GameAlarmManager.cancelNotify removes it by the same id.
			mNotificationManager.notify(id, mNotification);
			
			Log.v("GameNotify", "-----------GameNotification" + "----done---");
		
		} catch(Exception e) {
			Log.v("GameNotify", "-----------GameNotification" + "----localClassNotFoundException---");
			e.printStackTrace();
		}
        
    }
}
