/*
 * Cancels shown notifications once they reach an age limit and drops them from the stored list.
 * Each stored entry is a JSON payload parsed with Gson: its date gives the age, and its tag and id
 * select the system notification to cancel. The entries that remain are written back to
 * AppPreferences in one call.
 */
package com.brarera.iqos.helpers.cleaners;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.main.services.RrpFirebaseMessagingService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class NotificationCleanerService extends IntentService {

    public NotificationCleanerService() {
        super("NotificationCleanerService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {

            Set<String> set = AppPreferences.getInstance().getShowedNotifications();

            // Stays null until the first removal, so an unchanged set is never rewritten.
            Set<String> deletedSet = null;

            if (set != null) {
                for (String json : set) {

                    RrpFirebaseMessagingService.NotificationPayload notification
                            = new Gson().fromJson(json, RrpFirebaseMessagingService.NotificationPayload.class);

                    // Five days unless the HOME section gives a DAYS_TO_LOAD number; a value of
                    // 7.9 becomes 7 through longValue.
                    Long daysToDelete = 5L;

                    final Map<String, Object> homeConfig  = ConfigurationManager2.getInstance()
                            .getSectionMap("HOME");

                    if (homeConfig != null) {
                        Double daysToDeleteDouble = JsonUtils.castOrNull(homeConfig.get("DAYS_TO_LOAD"),
                                Double.class);
                        daysToDelete = daysToDeleteDouble == null ? 5L : daysToDeleteDouble.longValue();
                    }

                    final Long diff = System.currentTimeMillis() - notification.getNotificationDate().getTime();

                    // convert truncates, so an age of 4 days 23 hours counts as 4 and survives a
                    // limit of 5.
                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= daysToDelete) {

                        NotificationManager notificationManager = (NotificationManager)
                                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.cancel(notification.getTag(), notification.getNotificationId());

                        // Removals go to a copy: the preferences set must not be changed in place,
                        // and removing from the set under iteration would break the loop.
                        if (deletedSet == null) {
                            deletedSet = new HashSet<>(set);
                        }

                        deletedSet.remove(json);

                    }

                }
            }

            if (deletedSet != null) {
                AppPreferences.getInstance().setShowedNotifications(deletedSet);
            }

        }

    }

}
