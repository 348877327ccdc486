/*
 * Reports a request's outcome back to a shared upload scheduler. Each of the three callback paths
 * first runs the base error handler, then sets the scheduler's flags and ends its cycle with
 * finishCycle. Subclasses layer their own handling on top of this.
 */
package com.brarera.iqos.helpers.p.upload.callback;

import com.brarera.iqos.helpers.schedulers.AnalyticsUploadScheduler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import java.net.ConnectException;

public abstract class ScheduledCallback extends ServiceErrorHandler {
    private final AnalyticsUploadScheduler scheduler;

    /**
     * Because the constructor is package-private, only classes in this package can subclass this
     * callback.
     */
    ScheduledCallback(AnalyticsUploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
        // Connection failures are not flagged as errors
        if (!(exception instanceof ConnectException)) {
            scheduler.setError(true);
        }
        // finishCycle runs on every error path, including connection failures, so the cycle ends
        // whatever the exception was.
        scheduler.finishCycle();
    }

    @Override
    public void onSuccess(String content, int responseCode) {
        super.onSuccess(content, responseCode);
        // A success marks the data as uploaded and clears both error flags that earlier failures
        // may have set.
        scheduler.setUploaded(true);
        scheduler.setHttpError(false);
        scheduler.setError(false);
        scheduler.finishCycle();
    }

    @Override
    public void onFailure(String content, int responseCode) {
        super.onFailure(content, responseCode);
        // An HTTP failure sets only the HTTP error flag, leaving the uploaded and general error
        // flags as they were.
        scheduler.setHttpError(true);
        scheduler.finishCycle();
    }
}
