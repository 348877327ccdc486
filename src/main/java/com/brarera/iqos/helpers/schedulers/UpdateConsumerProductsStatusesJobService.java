/*
 * Runs one delayed registration status check through JobScheduler. scheduleJob sets only a minimum
 * latency, so the job runs once after at least that delay, and onStartJob hands off to the
 * DeviceRegistrationScheduler singleton. The fixed JOB_ID means a new schedule replaces one still
 * pending, and cancelJob removes it.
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

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UpdateConsumerProductsStatusesJobService extends JobService {
    public static final int JOB_ID = 77728;
    private static final String TAG = UpdateConsumerProductsStatusesJobService.class.getSimpleName();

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(@NonNull Context context, long delay) {
        ComponentName serviceComponent = new ComponentName(context, UpdateConsumerProductsStatusesJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
        // The delay is in milliseconds, as converted by scheduleRetry from its seconds value.
        builder.setMinimumLatency(delay);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        } else {
            FirebaseCrash.report(new NullPointerException("Can't register, JobScheduler is null"));
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // fetchAndUpdateStatuses returns after starting its request, and the scheduler's callbacks
        // handle the result, so the job can be marked finished right away.
        DeviceRegistrationScheduler.getInstance(getApplicationContext()).fetchAndUpdateStatuses();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to reschedule this run if it is stopped early.
        return false;
    }
}
