/*
 * Handles the response to a device data upload. On success it marks the sent error, experience,
 * holder and charger records as synchronized in their local stores, using the same arrays that
 * were uploaded. On a 201 it also stores the response through the data manager and then fetches
 * and stores the consumer progress message. Scheduler bookkeeping for success, failure and error
 * comes from the parent class, which runs before these steps.
 */
package com.brarera.iqos.helpers.p.upload.callback;

import android.content.Context;

import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.schedulers.AnalyticsUploadScheduler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.helpers.p.content.ConsumerProgressMessageRequest;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.realm.ChargerLifeDataStore;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.storage.realm.ExperienceStorage;
import com.brarera.iqos.reader.storage.realm.HolderLifeDataStore;

import org.json.JSONArray;

public class StorageSyncCallback extends ScheduledCallback {

    private JSONArray errors;
    private JSONArray experiences;
    private JSONArray holderLifeData;
    private JSONArray chargerLifeData;
    /**
     * The context is kept only to build the follow-up progress request in syncDeviceData.
     */
    private Context context;

    public StorageSyncCallback(JSONArray errors,
                               JSONArray experiences,
                               JSONArray holderLifeData,
                               JSONArray chargerLifeData,
                               AnalyticsUploadScheduler scheduler,
                               Context context) {
        super(scheduler);

        this.errors = errors;
        this.experiences = experiences;
        this.holderLifeData = holderLifeData;
        this.chargerLifeData = chargerLifeData;
        this.context = context;
    }

    private void syncDeviceData() {
        // This fires a separate GET whose success content is stored as progress. Its handler is a
        // plain ServiceErrorHandler that is not tied to the scheduler, so this request's outcome
        // does not change the scheduler's flags.
        new ConsumerProgressMessageRequest(new ServiceErrorHandler() {
            @Override
            public void onSuccess(String content, int responseCode) {
                super.onSuccess(content, responseCode);
                DataManager.getInstance().storeProgress(content);
            }
        }, context).execute();
    }

    @Override
    public void onSuccess(String content, int responseCode) {
        // The parent runs first, so the scheduler's cycle has already finished before the local
        // stores are updated.
        super.onSuccess(content, responseCode);
        ErrorStore.getInstance().updateSynchronizedFlags(ErrorObject.class, errors);
        ExperienceStorage.getInstance().updateSynchronizedFlags(ExperienceObject.class, experiences);
        HolderLifeDataStore.getInstance().updateSynchronizedFlags(HolderLifeDataObject.class, holderLifeData);
        ChargerLifeDataStore.getInstance().updateSynchronizedFlags(ChargerLifeDataObject.class, chargerLifeData);
        // Any other code reaching onSuccess, such as 200, still marks the records synchronized but
        // skips storing the response and the progress fetch.
        if (responseCode == 201) {
            DataManager.getInstance().storeUploadResponse(content);
            syncDeviceData();
        }
    }
}
