/*
 * Polls the backend for the registration status of the user's products and reconciles the local
 * device list with it. fetchAndUpdateStatuses sends one status request at a time, guarded by the
 * registering flag. The response goes through handleRegistrationResponse, where
 * DeviceRemovalConsumer and DeviceStatusConsumer walk each local device and record, in shared
 * one-element arrays, whether a products refresh or another poll is needed. Retries go through
 * scheduleRetry with a delay that grows fourfold. Failures are tracked, broadcast locally and
 * shown as a toast.
 */
package com.brarera.iqos.helpers.schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsStatusRequest;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.main.analytics.errors.BackendError;
import com.brarera.iqos.main.analytics.errors.ErrorEvent;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceRegistrationScheduler {
    static final String TAG = DeviceRegistrationScheduler.class.getSimpleName();
    public static final String ACTION_REGISTRATION_FAIL = "ACTION_DEVICE_REGISTRATION_FAIL";
    public static final String EXTRA_FAIL_MESSAGE = "FAIL_MESSAGE_KEY";
    private static final Double DEFAULT_RETRY_SECONDS = 30.0;
    /**
     * Static and shared; repeated failures give 30 → 120 → 480 → 1920 → 3600, where it stays until
     * resetBackoff.
     */
    private static Double retryDelaySeconds = DEFAULT_RETRY_SECONDS;
    /**
     * Holds only the application context, so the singleton does not keep an activity alive.
     */
    private static DeviceRegistrationScheduler instance;
    final Context context;
    private ScheduledExecutorService executor;
    /**
     * True while a status request is in flight; volatile because it is read and written from
     * request callbacks, the job service and the executor thread.
     */
    private volatile boolean registering = false;

    private DeviceRegistrationScheduler(Context context) {
        this.context = context;
    }

    public static synchronized DeviceRegistrationScheduler getInstance(@NonNull Context context) {
        if (null == instance) {
            instance = new DeviceRegistrationScheduler(context.getApplicationContext());
        }
        return instance;
    }

    private void handleRegistrationResponse(String response) {
        Type listType = new TypeToken<ArrayList<ProductInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // These are the backend's products, searched for each local device; a backend product with
        // no local device is ignored.
        List<ProductInfo> list = GsonInstrumentation.fromJson(gson, response, listType);

        List<Device> devices = DeviceRepository.getInstance().getDevices();

        // set when a local device is missing from the response or is registered; triggers a products refresh
        boolean[] deletedFlags = new boolean[]{false};

        // set when a device is still registering; schedules another status check
        boolean[] failedFlags = new boolean[]{false};

        // The one-element arrays let the consumers set flags that this method reads afterwards;
        // failedFlags is passed as the removal consumer's last array and reaches
        // DeviceStatusConsumer as its failedFlags.
        Stream.of(devices)
                .forEach(DeviceRemovalConsumer.create(this, list, deletedFlags, failedFlags));

        if (deletedFlags[0]) {
            ConsumerProductsRequest2 consumerProductsRequest = new ConsumerProductsRequest2(new DeviceSyncTask(), context);
            consumerProductsRequest.execute();
        }

        // Any other outcome ends polling by clearing registering without scheduling anything; the
        // backoff is left where it is.
        if (failedFlags[0]) {
            increaseBackoff();
            scheduleRetry();
        } else {
            registering = false;
        }
    }

    final void broadcastFailure(String message) {
        AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REGISTRATION_ERROR));
        Intent broadcastIntent = new Intent(ACTION_REGISTRATION_FAIL);

        // Reported with the raw key before localization, since reportFailureReason switches on the
        // key itself.
        reportFailureReason(message);

        if (message != null) {
            // The key is looked up as a localized string; if none exists, the raw key is broadcast
            // and shown.
            String localized = ConfigurationManager2.getInstance().getString(message);
            if (localized != null) {
                message = localized;
            }
        }
        broadcastIntent.putExtra(EXTRA_FAIL_MESSAGE, message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        // Posted to the main looper so the toast is created on the main thread, whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(FailureToastRunnable.create(this, message));
    }

    private void increaseBackoff() {
        // E.g. 30 becomes 120 on the first failure, so the first retry after a failure already
        // waits 120 seconds.
        retryDelaySeconds *= 4;
        if (retryDelaySeconds > 3600) {
            retryDelaySeconds = 3600.0;
        }
    }

    private void reportFailureReason(String message) {
        if (message != null) {
            // Only these two keys get their own error event; any other key, or null, counts as a
            // denied registration.
            switch (message) {
                case "DEVICE_ALREADY_REGISTERED":
                    AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(BackendError.DEVICE_ALREADY_REGISTERED));
                    break;
                case "DEVICE_ALREADY_OWNED":
                    AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(BackendError.DEVICE_ALREADY_REGISTERED_FOR_ANOTHER_USER));
                    break;
                default:
                    reportDenied();
                    break;
            }
        } else {
            reportDenied();
        }
    }

    private void resetBackoff() {
        retryDelaySeconds = DEFAULT_RETRY_SECONDS;
    }

    private void reportDenied() {
        AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(BackendError.DEVICE_REGISTRATION_DENIED));
    }

    private void scheduleRetry() {
        // Cleared first so the scheduled fetch is not blocked by the guard in
        // fetchAndUpdateStatuses.
        registering = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The job takes milliseconds, e.g. 120 seconds becomes 120000; scheduling with the
            // same job ID replaces any pending retry.
            UpdateConsumerProductsStatusesJobService.scheduleJob(context, retryDelaySeconds.longValue() * 1000L);
        } else {
            Runnable fetchRunnable = new FetchRunnable();
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            // The fraction of the delay is dropped; on this path each call queues a separate run
            // on the same single-thread executor.
            executor.schedule(fetchRunnable, (long) retryDelaySeconds.doubleValue(), TimeUnit.SECONDS);
        }
    }

    void fetchAndUpdateStatuses() {
        // Without a stored PIN and credentials, or with a request already in flight, the call does
        // nothing and schedules nothing.
        if (AppPreferences.getInstance().hasPinAndCredentials() && !registering) {
            Log.i(TAG, "Started UpdateConsumerProductsStatuses");
            registering = true;
            ConsumerProductsStatusRequest consumerProductsRequest = new ConsumerProductsStatusRequest(new ServiceErrorHandler() {
                @Override
                public void onError(Exception error) {
                    super.onError(error);
                    increaseBackoff();
                    scheduleRetry();
                }

                @Override
                public void onSuccess(String body, int responseCode) {
                    super.onSuccess(body, responseCode);
                    handleRegistrationResponse(body);
                }

                @Override
                public void onFailure(String body, int code) {
                    super.onFailure(body, code);
                    increaseBackoff();
                    scheduleRetry();
                }
            }, context);
            consumerProductsRequest.execute();
        }
    }

    public void handleFailure(ProductInfo product) {
        broadcastFailure(product.getStatusMessage());
    }

    public void restartRegistration() {
        // While a request is in flight, only the reset applies and that request's outcome decides
        // the next step.
        resetBackoff();
        if (!registering) {
            scheduleRetry();
        }
    }

    private class FetchRunnable implements Runnable {
        @Override
        public void run() {
            fetchAndUpdateStatuses();
        }
    }
}
