/*
 * Registers DbCleanerService with AlarmManager to run about once a day near 2 o'clock, and can
 * remove that registration. Both methods build PendingIntents with the same component and request
 * code 0, so cancelAlarm matches the alarm that scheduleAlarm set.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.cleaners.DbCleanerService;

import java.util.Calendar;

public class DbCleanerAlarm {

    private final static String TAG = DbCleanerAlarm.class.getSimpleName();

    private Context context;

    public DbCleanerAlarm(Context context) {
        this.context = context;
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, DbCleanerService.class);
        // FLAG_IMMUTABLE is passed only from API 23, where the constant exists; older releases get
        // no flags.
        return PendingIntent.getService(context, 0, intent, android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    public void scheduleAlarm() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent();
        try {
            // Clears any earlier registration first, so repeated calls leave a single daily
            // schedule.
            manager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }

        Calendar calendar = Calendar.getInstance();
        // Only the hour is set and minutes and seconds keep their current values. If 2 o'clock has
        // already passed today, the first trigger time lies in the past and the alarm is delivered
        // promptly.
        calendar.set(Calendar.HOUR_OF_DAY, 2);

        // RTC does not wake a sleeping device, and the inexact repeat lets the system move
        // delivery to batch it with other alarms.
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
