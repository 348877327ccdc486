/*
 * Runs a repeating consumer-products sync for as long as an auth token is stored. scheduleSync
 * queues a SyncTask on a single-thread scheduled executor after intervalSeconds. Each run either
 * starts a ConsumerProductsRequest2 or skips it, then queues the next run, so the chain keeps
 * going on its own. lastSyncTime, intervalSeconds and syncInProgress are static, so all instances
 * share them: a second scheduler built with a new interval changes the delay for every instance,
 * and all of them see the same in-progress flag.
 */
package com.brarera.iqos.helpers.schedulers;

import android.content.Context;

import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SyncScheduler {

    private Context context;

    private ScheduledExecutorService executor;

    // Long.MIN_VALUE means no successful sync yet
    private static Long lastSyncTime = Long.MIN_VALUE;

    /**
     * One hour, that is 3600 seconds.
     */
    private static final Double DEFAULT_INTERVAL_SECONDS = 60.0 * 60.0;

    private static Double intervalSeconds = DEFAULT_INTERVAL_SECONDS;

    private static boolean syncInProgress = false;

    public SyncScheduler(Context context, Double intervalHours) {
        // A null or negative argument keeps whatever interval is already stored, while zero is
        // accepted and makes runs fire back to back; for example 0.5 hours becomes 1800 seconds.
        if (intervalHours != null && intervalHours >= 0.0) {
            SyncScheduler.intervalSeconds = intervalHours * 60.0 * 60.0;
        }

        this.context = context;
    }

    public void scheduleSync() {
        if (context != null) {

            Runnable syncTask = new SyncTask();

            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }

            // longValue truncates, so fractional seconds are dropped: 0.0001 hours is 0.36 seconds
            // and schedules with a delay of 0.
            executor.schedule(syncTask, intervalSeconds.longValue(), TimeUnit.SECONDS);
        }
    }

    private class SyncTask implements Runnable {

        private boolean isLoggedIn() {
            return AppPreferences.getInstance().getAuthToken() != null;
        }

        @Override
        public void run() {
            // Sends a request only when logged in, when no request is outstanding, and when there
            // has been no success yet or at least interval × 1000 ms have passed since the last
            // one. lastSyncTime moves only on success, so after an error or failure the next tick
            // tries again.
            if (isLoggedIn() && !syncInProgress &&
                    (lastSyncTime == Long.MIN_VALUE
                            || System.currentTimeMillis() - lastSyncTime >= intervalSeconds * 1000L)) {

                // Each of the three request callbacks clears this flag again.
                syncInProgress = true;

                // if request was successful update lastSyncTime
                new ConsumerProductsRequest2(new DeviceSyncTask() {
                    @Override
                    public void onError(Exception exception) {
                        super.onError(exception);
                        syncInProgress = false;
                    }

                    @Override
                    public void onSuccess(String result, int statusCode) {
                        super.onSuccess(result, statusCode);
                        syncInProgress = false;
                        lastSyncTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        super.onFailure(error, statusCode);
                        syncInProgress = false;
                    }
                }, context).execute();

                // Queues the next run at once, without waiting for the response; until a callback
                // arrives, the in-progress flag keeps later runs from sending a second request.
                scheduleSync();

            } else {
                scheduleSync();
            }
        }
    }
}
