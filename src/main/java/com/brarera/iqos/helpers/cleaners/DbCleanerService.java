/*
 * Purges older rows from four local stores in the background. IntentService runs onHandleIntent on
 * its worker thread, and each store gets the same cutoff of five days before now, so holder,
 * charger, experience and error records are all cleaned against one instant.
 */
package com.brarera.iqos.helpers.cleaners;

import android.app.IntentService;
import android.content.Intent;

import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.realm.ChargerLifeDataStore;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.storage.realm.ExperienceStorage;
import com.brarera.iqos.reader.storage.realm.HolderLifeDataStore;

import org.joda.time.DateTime;

public class DbCleanerService extends IntentService {


    public DbCleanerService() {
        super("DbCleanerService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // The intent can be null when the system restarts the service; then nothing is deleted.
        if (intent != null) {
            // Computed once so every store gets the same cutoff; run at noon, it is noon five days
            // earlier.
            final DateTime timeToDelete = new DateTime().minusDays(5);

            HolderLifeDataStore.getInstance()
                    .deleteSynchronizedBefore(HolderLifeDataObject.class, timeToDelete.toDate());

            ChargerLifeDataStore.getInstance()
                    .deleteSynchronizedBefore(ChargerLifeDataObject.class, timeToDelete.toDate());

            ExperienceStorage.getInstance()
                    .deleteSynchronizedBefore(ExperienceObject.class, timeToDelete.toDate());

            ErrorStore.getInstance()
                    .deleteSynchronizedBefore(ErrorObject.class, timeToDelete.toDate());
        }

    }
}
