/*
 * Registers a periodic JobScheduler job that, when it runs, starts the Bluetooth LE service if a
 * device is paired. scheduleJob and cancelJob share the fixed JOB_ID, so cancelling removes the
 * job scheduled here. Scheduling again with that ID replaces the pending job.
 */
package com.brarera.iqos.helpers.schedulers;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.google.firebase.crash.FirebaseCrash;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.reader.service.BluetoothLeService;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AppStartJobService extends JobService {

    public static final String TAG = AppStartJobService.class.getSimpleName();

    public static final int JOB_ID = 43365;
    public static final long PERIOD_MILLIS = 3_600_000L; // 1 hour

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(@NonNull Context context) {
        ComponentName serviceComponent = new ComponentName(context, AppStartJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
        builder.setPeriodic(PERIOD_MILLIS);
        // The job runs only while the device is idle, on top of the hourly period.
        builder.setRequiresDeviceIdle(true);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A null scheduler service and a non-success result both take the else branch, which logs
        // and reports to Firebase Crash.
        if (jobScheduler != null && jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
            AppLogger.logDebug(TAG, "Scheduled successfully");
        } else {
            AppLogger.logDebug(TAG, "Scheduling failed");
            FirebaseCrash.report(new NullPointerException("Can't schedule, JobScheduler is null"));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancelJob(@NonNull Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(JOB_ID);
            AppLogger.logDebug(TAG, "Canceled successfully");
        } else {
            AppLogger.logDebug(TAG, "Canceling failed");
            FirebaseCrash.report(new NullPointerException("Can't cancel, JobScheduler is null"));
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AppLogger.logDebug(TAG, "Starting BLE service");
        BluetoothLeService.startServiceIfPaired(getApplicationContext());
        // Returning false tells JobScheduler the work is finished on return; any service start
        // happens inside startServiceIfPaired.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to reschedule this run if it is stopped early.
        return false;
    }
}
