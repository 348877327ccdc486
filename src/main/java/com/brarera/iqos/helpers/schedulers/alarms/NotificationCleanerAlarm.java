/*
 * Registers NotificationCleanerService with AlarmManager to run about once a day near 1 o'clock,
 * and can remove that registration. Both methods build PendingIntents with the same component and
 * request code 0, so cancelAlarm matches the alarm that scheduleAlarm set.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.cleaners.NotificationCleanerService;

import java.util.Calendar;

public class NotificationCleanerAlarm {

    private final static String TAG = NotificationCleanerAlarm.class.getSimpleName();

    private Context context;

    public NotificationCleanerAlarm(Context context) {
        this.context = context;
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, NotificationCleanerService.class);
        // FLAG_IMMUTABLE is passed only from API 23, where the constant exists; older releases get
        // no flags.
        return PendingIntent.getService(context, 0, intent, android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    public void scheduleAlarm() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent();
        try {
            // Cancels the previous alarm before setting a new one, so calling this again does not
            // add a second repeating alarm.
            manager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }

        Calendar calendar = Calendar.getInstance();
        // Keeps the current minutes and seconds and changes only the hour. If 1 o'clock has
        // already passed, the first trigger time is in the past and fires promptly.
        calendar.set(Calendar.HOUR_OF_DAY, 1);

        // RTC alarms do not wake the device, and inexact repeating lets the system shift delivery.
        manager.setInexactRepeating(
                AlarmManager.RTC,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        );
    }

    public void cancelAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }
    }
}
