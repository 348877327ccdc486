/*
 * Turns incoming Firebase data messages into system notifications, but only when a PIN and
 * credentials are stored and notifications are enabled. The title, body, content ID and send
 * timestamp are read from the data map. A message without a SendTS value, or with one that fails
 * to parse, shows nothing. Each notification that is shown gets the next ID from preferences and a
 * PendingIntent that opens GlobalActivity with its parent stack. A JSON record of its ID, date and
 * tag is saved before it is posted.
 */
package com.brarera.iqos.main.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM04624.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class RrpFirebaseMessagingService extends FirebaseMessagingService {
	private static final String logTag = RrpFirebaseMessagingService.class.getSimpleName();
	public static final String CHANNEL_ID = "com.brarera.iqos.PUSH_NOTIFICATION_CHANNEL_ID";

	/**
	 * Parsed in the device's default time zone, since the pattern has no zone field; the text must
	 * include milliseconds.
	 */
	private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);

	/**
	 * Gson-serialised record of a shown notification; the SerializedName values fix the JSON keys
	 * of the stored string.
	 */
	public static class NotificationPayload {
		@SerializedName("id")
		private int notificationId;
		@SerializedName("notificationDate")
		private Date notificationDate;
		@SerializedName("tag")
		private String tag;

		NotificationPayload(int notificationId, Date notificationDate, String tag) {
			this.notificationId = notificationId;
			this.notificationDate = notificationDate;
			this.tag = tag;
		}

		public int getNotificationId() {
			return notificationId;
		}

		public Date getNotificationDate() {
			return notificationDate;
		}

		public String getTag() {
			return tag;
		}
	}

	/**
	 * Show downstream notification from FCM to user
	 *
	 * @param message to be displayed
	 */
	private void showNotification(RemoteMessage message) {
		if (AppPreferences.getInstance().isNotificationEnabled()) {
			Notification notification;

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);


			String title;
			String body;
			Intent intent = new Intent(this, GlobalActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// CLEAR_TOP removes activities above an existing GlobalActivity instead of adding
			// another copy of it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			String sendTimestampString = null;
			// With an empty data map no timestamp is read, so the method returns below without
			// notifying.
			if (message.getData().size() > 0) {
				Map<String, String> data = message.getData();
				sendTimestampString = data.get("SendTS");

				// A missing EntityID puts a null content_id extra on the intent.
				intent.putExtra("content_id", data.get("EntityID"));

				title = data.get("NotificationTitle");
				body = data.get("NotificationBody");


				notificationBuilder
						.setSmallIcon(R.drawable.notification)
						.setTicker(title)
						.setLights(Color.BLUE, 300, 300).setAutoCancel(true)
						.setDefaults(3)
						.setContentTitle(title)
						.setContentText(body)
						.setStyle(new NotificationCompat.BigTextStyle()
								.setBigContentTitle(title)
								.bigText(body));
			}

			if (sendTimestampString == null) {
				return;
			}

			Date notificationDate = null;
			try {
				notificationDate = dateFormat.parse(sendTimestampString);
			} catch (ParseException e) {
				Log.e(logTag, "Wrong notification date format");
				return;
			}

			// This preferences class is a different one from the one checked above. Its ID serves
			// as both the PendingIntent request code and the notification ID. Each notification
			// therefore gets its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the
			// extras of an earlier one.
			int notificationId = com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().nextNotificationId();

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(GlobalActivity.class);
			stackBuilder.addNextIntent(intent);

			// FLAG_IMMUTABLE is added only from API 23, the level where that flag exists.
			notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
			notification = notificationBuilder.build();

			NotificationManager notificationManager = (NotificationManager)
					getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

			// The record's tag is logTag, the same tag passed to notify, so tag and ID together
			// match the posted notification.
			NotificationPayload notificationPayload = new NotificationPayload(notificationId, notificationDate, logTag);

			com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().addShowedNotification(new Gson().toJson(notificationPayload));

			notificationManager.notify(logTag, notificationId, notification);
		}
	}


	@Override
	public void onMessageReceived(RemoteMessage message) {
		// Messages that arrive while no PIN and credentials are stored are dropped.
		if (AppPreferences.getInstance().hasPinAndCredentials()) {
			showNotification(message);
		}
	}
}
