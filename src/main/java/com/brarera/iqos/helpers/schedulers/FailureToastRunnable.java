/*
 * Shows a long toast with a failure message using the scheduler's application context;
 * broadcastFailure posts it to the main looper.
 */
package com.brarera.iqos.helpers.schedulers;

import android.widget.Toast;

final class FailureToastRunnable implements Runnable {
    private final DeviceRegistrationScheduler scheduler;
    private final String message;

    private FailureToastRunnable(DeviceRegistrationScheduler scheduler, String message) {
        this.scheduler = scheduler;
        this.message = message;
    }

    public static Runnable create(DeviceRegistrationScheduler scheduler, String message) {
        return new FailureToastRunnable(scheduler, message);
    }

    @Override
    public void run() {
        // The context is read when the runnable runs, from the scheduler's package-private field.
        Toast.makeText(scheduler.context, message, Toast.LENGTH_LONG).show();
    }
}
