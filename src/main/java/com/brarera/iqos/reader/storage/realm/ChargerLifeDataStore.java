/*
 * Keeps one process-wide store that records charger life readings in Realm. saveChargerLifeData
 * opens the Realm, builds a record from a response and a device, and links it to the charger with
 * the same serial number. It writes the record only when no stored record has the same three
 * totals, and it closes the Realm afterwards. The method is synchronized because it reads and
 * advances the shared id counter.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

public class ChargerLifeDataStore extends AbstractRealmStorage {
    private static final String TAG = ChargerLifeDataStore.class.getSimpleName();

    private static ChargerLifeDataStore instance;

    // Next id to assign; loaded lazily from the stored records
    private int idCounter = -1;

    private ChargerLifeDataStore() {}

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building a store.
     */
    public static ChargerLifeDataStore getInstance() {
        if (instance == null) {
            synchronized (ChargerLifeDataStore.class) {
                if (instance == null) {
                    instance = new ChargerLifeDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the record was written or an identical one already exists, and false when
     * the write threw; an exception thrown before the write still escapes, after the finally block
     * closes the Realm.
     */
    public synchronized boolean saveChargerLifeData(ChargerLifeDataResponse lifeDataResponse, ChargerDevice device) {
        open();
        boolean result;
        try {
            // Seconds rather than milliseconds: 1234567 ms becomes 1234 after integer division,
            // and the same value stamps a newly created charger.
            long timeStamp = System.currentTimeMillis() / 1000;

            ChargerLifeDataObject chargerLifeDataObject = new ChargerLifeDataObject();

            // Seeded from RealmHelper.getIdNumber on the first save only; later saves advance it
            // in memory without reading the Realm again.
            if (idCounter == -1) {
                idCounter = RealmHelper.getIdNumber(ChargerLifeDataObject.class, helper.realm);
            }

            // Post-increment: with the counter at 5 this record gets id 5 and the counter becomes
            // 6, even when the record turns out to be a duplicate and is not written.
            chargerLifeDataObject.setId(idCounter++);
            chargerLifeDataObject.setCreationTimeStamp(timeStamp);
            chargerLifeDataObject.setTotalEnergy(lifeDataResponse.getLifeSeconds());
            chargerLifeDataObject.setTotalNumberOfCleans(lifeDataResponse.getTotalUses());
            chargerLifeDataObject.setTotalNumberOfRecharging(lifeDataResponse.getChargeCycles());


            String serialNumber = device.getSerialNumber();

            ChargerObject chargerObject = helper.realm.where(ChargerObject.class)
                    .equalTo("serialNumber", serialNumber)
                    .findFirst();

            // When no stored charger has this serial number, a new unmanaged one is attached, and
            // copyToRealmOrUpdate writes it along with the record.
            if (chargerObject == null) {
                chargerObject = new ChargerObject();
                chargerObject.setCreationTimeStamp(timeStamp);
                chargerObject.setSerialNumber(serialNumber);
            }

            chargerLifeDataObject.setChargerObject(chargerObject);

            chargerLifeDataObject.setSoftwareRevision(device.getSoftwareRevision());
            chargerLifeDataObject.setHolderSoftwareRevision(device.getHolderSoftwareRevision());

            // An identical record already stored counts as saved
            RealmResults<ChargerLifeDataObject> query = helper.realm
                    .where(ChargerLifeDataObject.class)
                    .equalTo("totalEnergy", chargerLifeDataObject.getTotalEnergy())
                    .equalTo("totalNumberOfRecharging", chargerLifeDataObject.getTotalNumberOfRecharging())
                    .equalTo("totalNumberOfCleans", chargerLifeDataObject.getTotalNumberOfCleans())
                    .findAll();

            // The match ignores the charger, so equal totals from a different serial number also
            // count as already saved.
            if (query.isEmpty()) {
                try {
                    beginTransaction();
                    copyToRealmOrUpdate(chargerLifeDataObject);
                    commitTransaction();
                    result = true;
                } catch (Exception e) {
                    Log.e(TAG, "Can't insert ChargerLifeDataObject", e);
                    // Rolls back the partly written transaction before the finally block closes
                    // the Realm.
                    cancelTransaction();
                    result = false;
                }
            } else {
                result = true;
            }
        } finally {
            closeRealm();
        }

        return result;
    }

    @Override
    public boolean insert(RealmModel model) {
        return canInsert((ChargerLifeDataObject) model);
    }

    @Override
    public boolean save(RealmModel model) {
        return canInsert((ChargerLifeDataObject) model);
    }

    @Override
    public boolean update(RealmModel model) {
        return canUpdate((ChargerLifeDataObject) model);
    }

    public boolean canInsert(ChargerLifeDataObject insertModel) {
        return false;
    }

    public boolean canUpdate(ChargerLifeDataObject updateModel) {
        return false;
    }

    public boolean canDelete(ChargerLifeDataObject deleteModel) {
        return false;
    }
}
