/*
 * onReceive runs on each alarm broadcast. It returns early when push notifications are off or no
 * NotificationManager is available. Otherwise it builds an intent that opens LoginActivity and
 * posts a single auto-cancelling notification with it. On Android O and later a channel is
 * required, so it is created before the builder.
 */
package com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welritia.sueca.LoginActivity;
import com.welritia.sueca.R;

/**
 * Receives the twice-daily alarm that DashBoard schedules and raises the reminder notification,
 * which opens the game. Nothing is shown while push notifications are turned off.
 */
public class NotifyUser extends BroadcastReceiver {
	/**
	 * A fixed ID, so each reminder replaces the previous one rather than stacking; it also serves
	 * as the PendingIntent request code.
	 */
	private static final int NOTIFICATION_ID = 11;
	private static final String CHANNEL_ID = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PreferenceManager.isPushNotificationEnabled()) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Intent openIntent = new Intent(context, LoginActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP drops
		// activities above an existing LoginActivity.
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_IMMUTABLE is required on recent Android versions, and FLAG_UPDATE_CURRENT refreshes
		// a PendingIntent that already exists for this request code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, openIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists leaves its settings unchanged, so doing this
			// on every alarm is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.noti_icon : R.mipmap.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Your free chips are waiting. Come back and play!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
		Logger.log("NotifyUser : reminder shown");
	}
}
