/*
 * Runs a repeating background cycle that collects unsynced error, experience, holder life and
 * charger life records from local stores and uploads them. Each cycle runs on a single-thread
 * scheduled executor: UploadRunnable checks sync flags, stored credentials and connectivity, then
 * uploadPendingData asks the backend for an upload URL and hands the four arrays to
 * DeviceDataZipRequest. Most paths end in finishCycle, which reports the outcome from the
 * uploaded, httpError and error flags and then calls scheduleNext. After a usable upload URL
 * arrives, the scheduler is passed to StorageSyncCallback instead of calling finishCycle here. The
 * cycle delay and the backoff are static, so all instances share them.
 */
package com.brarera.iqos.helpers.schedulers;

import android.content.Context;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.data.upload.S3UploadUrl;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.p.upload.UploadUrlRequest;
import com.brarera.iqos.helpers.p.upload.callback.DeviceDataZipRequest;
import com.brarera.iqos.helpers.p.upload.callback.StorageSyncCallback;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceUploadEvent;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.realm.ChargerLifeDataStore;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.storage.realm.ExperienceStorage;
import com.brarera.iqos.reader.storage.realm.HolderLifeDataStore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AnalyticsUploadScheduler {
    /**
     * Static, so the constructor of any instance overwrites it for every instance.
     */
    private static Double initialDelaySeconds = 10.0;
    /**
     * Starts at 60 and is doubled by scheduleNext after a failed cycle; it is shared across
     * instances.
     */
    private static Double backoffSeconds = 60.0;
    private Context context;
    private ScheduledExecutorService executor;

    /**
     * Outcome flags of the current cycle, read by reportStatus and scheduleNext; uploaded is
     * cleared at the start of each run, while httpError and error change only through their
     * setters.
     */
    private boolean uploaded;

    private boolean httpError;

    private boolean error;

    public AnalyticsUploadScheduler(Context context, Double uploadIntervalSec) {
        this.context = context;
        // A null interval or one below 1 second keeps the current delay, e.g. 0.5 leaves 10.0 in
        // place.
        if (uploadIntervalSec != null && uploadIntervalSec >= 1) {
            initialDelaySeconds = uploadIntervalSec;
        }
    }

    private void uploadPendingData() {
        // Becomes true when at least one category has records; if none does, no request is made
        // and the cycle ends at once.
        boolean syncNeeded = false;
        JSONArray errorsArray = null;
        String consumerId = EncryptedDataManager.getInstance().getConsumerId();

        // The error category needs both the base and main flags, and an empty result clears only
        // the main flag, so the category is skipped until something sets that flag again.
        if (SyncFlags.isSyncBase() && SyncFlags.isSyncMain() && consumerId != null) {
            // anonymize data depending on configuration
            boolean isAnonymizedData = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("ENABLE_DATA_ANONYMIZATION_ERRORS"));

            errorsArray = ErrorStore.getInstance().getObjectsForSync(ErrorObject.class,
                    consumerId, "1.137.0", isAnonymizedData);

            if (errorsArray.length() == 0) {
                SyncFlags.setSyncMain(false);
            } else {
                syncNeeded = true;
            }
        }

        // A category whose flag is off stays null here and is passed as null to
        // DeviceDataZipRequest and StorageSyncCallback.
        JSONArray experiencesArray = null;

        if (SyncFlags.isSyncExtra() && consumerId != null) {
            // anonymize data depending on configuration
            boolean isAnonymizedData = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("ENABLE_DATA_ANONYMIZATION_EXPERIENCE"));

            experiencesArray = ExperienceStorage.getInstance().getObjectsForSync(ExperienceObject.class,
                    consumerId, "1.137.0", isAnonymizedData);

            if (experiencesArray.length() == 0) {
                SyncFlags.setSyncExtra(false);
            } else {
                syncNeeded = true;
            }
        }

        JSONArray holderLifeDataArray = null;

        if (SyncFlags.isSyncCard() && consumerId != null) {
            // anonymize data depending on configuration
            boolean isAnonymizedData = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("ENABLE_DATA_ANONYMIZATION_HOLDER_LIFE_DATA"));

            holderLifeDataArray = HolderLifeDataStore.getInstance().getObjectsForSync(HolderLifeDataObject.class,
                    consumerId, "1.137.0", isAnonymizedData);
            if (holderLifeDataArray.length() == 0) {
                SyncFlags.setSyncCard(false);
            } else {
                syncNeeded = true;
            }
        }

        JSONArray chargerLifeDataArray = null;

        if (SyncFlags.isSyncAux() && consumerId != null) {
            // anonymize data depending on configuration
            boolean isAnonymizedData = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("ENABLE_DATA_ANONYMIZATION_CHARGER_LIFE_DATA"));

            chargerLifeDataArray = ChargerLifeDataStore.getInstance().getObjectsForSync(ChargerLifeDataObject.class,
                    consumerId, "1.137.0", isAnonymizedData);
            if (chargerLifeDataArray.length() == 0) {
                SyncFlags.setSyncAux(false);
            } else {
                syncNeeded = true;
            }
        }

        if (syncNeeded) {
            // The anonymous handler can only capture effectively final locals, and the four arrays
            // are reassigned above, so final copies are taken.
            JSONArray finalErrorsArray = errorsArray;
            JSONArray finalExperiencesArray = experiencesArray;
            JSONArray finalHolderLifeDataArray = holderLifeDataArray;
            JSONArray finalChargerLifeDataArray = chargerLifeDataArray;
            UploadUrlRequest uploadUrlRequest = new UploadUrlRequest(new ServiceErrorHandler() {
                @Override
                public void onError(Exception error) {
                    super.onError(error);
                    // A thrown error sets error, so the next delay comes from the backoff instead
                    // of initialDelaySeconds.
                    setError(true);
                    finishCycle();
                }

                @Override
                public void onSuccess(String body, int responseCode) {
                    super.onSuccess(body, responseCode);
                    Gson gson = new Gson();
                    S3UploadUrl s3UploadUrl = GsonInstrumentation.fromJson(gson, body, S3UploadUrl.class);
                    // A null parse result, a null URL or an empty URL ends the cycle without
                    // uploading and without setting an error flag, so the normal delay applies.
                    if (s3UploadUrl != null && s3UploadUrl.getUrl() != null && !s3UploadUrl.getUrl().isEmpty()) {
                        // finishCycle is not called on this path; the scheduler reference goes to
                        // StorageSyncCallback together with the same four arrays.
                        new DeviceDataZipRequest(s3UploadUrl.getUrl(), finalErrorsArray,
                                finalExperiencesArray, finalHolderLifeDataArray, finalChargerLifeDataArray,
                                new StorageSyncCallback(finalErrorsArray, finalExperiencesArray,
                                        finalHolderLifeDataArray, finalChargerLifeDataArray,
                                        AnalyticsUploadScheduler.this, context),
                                context).execute();
                    } else {
                        finishCycle();
                    }
                }

                @Override
                public void onFailure(String body, int code) {
                    super.onFailure(body, code);
                    // A non-success HTTP response sets httpError, which reportStatus ranks above
                    // error.
                    setHttpError(true);
                    finishCycle();
                }
            }, context);
            uploadUrlRequest.execute();
        } else {
            finishCycle();
        }
    }

    /**
     * Tracks at most one event, checked in the order httpError, error, uploaded; if none of them
     * is set, nothing is tracked.
     */
    private void reportStatus() {
        DeviceUploadEvent status = null;
        if (httpError) {
            status = new DeviceUploadEvent(DeviceUploadEvent.UploadStatus.HTTP_ERROR);
        } else if (error) {
            status = new DeviceUploadEvent(DeviceUploadEvent.UploadStatus.ERROR);
        } else if (uploaded) {
            status = new DeviceUploadEvent(DeviceUploadEvent.UploadStatus.UPLOADED);
        }
        if (status != null) {
            AnalyticsTracker.getInstance().trackEvent(status);
        }
    }

    /**
     * After a failed cycle the delay is the backoff, which doubles on each failure up to a cap of
     * 3600, for example 120, 240 and so on; otherwise it is initialDelaySeconds.
     */
    public void scheduleNext() {
        Runnable uploadRunnable = new UploadRunnable();
        // Created on first use and then reused, so runs execute one after another on the same
        // thread.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Trace for repeated failures: 60 → 120 → 240 → 480 → 960 → 1920 → 3840, because 1920 is
        // below 3600 and is doubled, then 3600 on the next failure. A cycle without either error
        // flag resets the backoff to 60.
        if (httpError || error) {
            if (backoffSeconds >= 3600) {
                backoffSeconds = 3600.0;
            } else {
                backoffSeconds *= 2;
            }
        } else {
            backoffSeconds = 60.0;
        }
        // longValue drops the fraction, e.g. an interval of 10.7 gives a 10 second delay.
        long delay = (httpError || error ? backoffSeconds : initialDelaySeconds).longValue();
        executor.schedule(uploadRunnable, delay, TimeUnit.SECONDS);
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Synchronized on the instance, like setHttpError and setError, so those setters cannot run
     * while the outcome is reported and the next run is scheduled.
     */
    public synchronized void finishCycle() {
        reportStatus();
        scheduleNext();
    }

    public synchronized void setHttpError(boolean httpError) {
        this.httpError = httpError;
    }

    public synchronized void setError(boolean error) {
        this.error = error;
    }

    private class UploadRunnable implements Runnable {

        @Override
        public void run() {
            // Cleared on every run so a past success is not reported again; the error flags are
            // not cleared here.
            uploaded = false;
            // When the run is skipped, scheduleNext still reads the error flags left from the last
            // cycle, so the backoff keeps growing while they stay set.
            if (!SyncFlags.isAnySyncEnabled() || !AppPreferences.getInstance().hasPinAndCredentials() || !NetworkStateHelper.isOnline()) {
                scheduleNext();
            } else {
                uploadPendingData();
            }
        }
    }
}
