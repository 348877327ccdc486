/*
 * Stores holder life counters from a HolderLifeDataMessage as HolderLifeDataObject rows, each
 * linked to a HolderObject that is found or created by deviceNumber. saveLifeData opens the realm,
 * builds the record and hands it to insertLifeData. insertLifeData assigns the next id, skips the
 * write when a row with the same four counters exists, and closes the realm in finally. Ids come
 * from a static counter seeded once from the stored rows.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.brarera.iqos.reader.holder.message.HolderLifeDataMessage;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

import io.realm.RealmModel;
import io.realm.RealmResults;

public class HolderLifeDataStore extends AbstractRealmStorage {

    private final static String TAG = HolderLifeDataStore.class.getSimpleName();

    private static HolderLifeDataStore instance;
    /**
     * Next id to assign; -1 means it has not yet been seeded from RealmHelper.getIdNumber.
     */
    private static volatile int nextId = -1;

    private HolderLifeDataStore()
    {

    }

    public static HolderLifeDataStore getInstance()
    {
        if (instance == null)
        {
            synchronized (HolderLifeDataStore.class) {
                if (instance == null)
                    instance = new HolderLifeDataStore();
            }
        }
        return instance;
    }

    /**
     * chargerDeviceData must be non-null because its revisions are read unconditionally, while a
     * null deviceData files the record under deviceNumber 0 with no serial number; the realm
     * opened here is closed by the finally block in insertLifeData.
     */
    public synchronized boolean saveLifeData(HolderLifeDataMessage message, HolderDevice deviceData, ChargerDevice chargerDeviceData)
    {
        open();
        boolean success;
        HolderLifeDataObject holderLifeDataObject = new HolderLifeDataObject();
        // Creation time is whole seconds, so 5,999 ms becomes 5.
        long timestamp = System.currentTimeMillis() / 1000;
        holderLifeDataObject.setCreationTimeStamp(timestamp);
        holderLifeDataObject.setNumberOfCleaning(message.getResetCount());
        holderLifeDataObject.setTotalEnergyCleaning(message.getLifetimeEnergy());
        holderLifeDataObject.setNumberOfExperiences(message.getSessionCount());
        holderLifeDataObject.setTotalEnergyExperience(message.getTotalRuntime());

        long deviceNumber = 0;
        if (deviceData != null) {
            deviceNumber = deviceData.getDeviceNumber();
        }

        HolderObject holderObject = helper.realm.where(HolderObject.class).equalTo("deviceNumber", deviceNumber).findFirst();

        if (holderObject == null) {
            holderObject = new HolderObject();
            holderObject.setCreationTimeStamp(timestamp);
            holderObject.setDeviceNumber(deviceNumber);
            if (deviceData != null) {
                holderObject.setHolderSerialNumber(deviceData.getSerialNumber());
            }
        } else if (holderObject.getHolderSerialNumber() == null && deviceData != null) {
            // An existing managed HolderObject can only be changed inside a transaction, so a
            // missing serial number is filled in within its own short transaction.
            beginTransaction();
            holderObject.setHolderSerialNumber(deviceData.getSerialNumber());
            commitTransactionSafely();
        }

        holderLifeDataObject.setHolderObject(holderObject);
        holderLifeDataObject.setSoftwareRevision(chargerDeviceData.getSoftwareRevision());
        holderLifeDataObject.setHolderSoftwareRevision(chargerDeviceData.getHolderSoftwareRevision());

        success = insertLifeData(holderLifeDataObject);
        return  success;
    }

    /**
     * Opens the realm only when helper is null, so it also works when called directly through
     * insert.
     */
    public boolean insertLifeData(HolderLifeDataObject dao)
    {
        if (helper == null) {
            open();
        }
        // Seeding happens on first use only; later calls keep counting in memory.
        if (nextId == -1) {
            nextId = RealmHelper.getIdNumber(HolderLifeDataObject.class, helper.realm);
        }
        // The id is taken before the duplicate check, so a skipped duplicate still uses up a
        // number: 7 assigned, then a duplicate takes 8, then the next new record gets 9.
        dao.setId(nextId++);
        // A row counts as a duplicate when all four of its counters equal those of the new record;
        // holder and timestamp are not compared.
        final RealmResults<HolderLifeDataObject> lifeData = helper.realm.where(HolderLifeDataObject.class)
                .equalTo("totalEnergyExperience", dao.getTotalEnergyExperience())
                .equalTo("totalEnergyCleaning", dao.getTotalEnergyCleaning())
                .equalTo("numberOfExperiences", dao.getNumberOfExperiences())
                .equalTo("numberOfCleaning", dao.getNumberOfCleaning()).findAll();
        try {
            // a record with the same counters is already stored
            if (lifeData.isEmpty()) {
                beginTransaction();
                copyToRealm(dao);
                commitTransaction();
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't insert HolderLifeDataObject", e);
            cancelTransaction();
            return false;
        } finally {
            closeRealm();
        }
        return false;
    }

    /**
     * Performs no write and always returns false.
     */
    public boolean updateLifeData(HolderLifeDataObject dao)
    {
        return false;
    }

    public boolean deleteLifeData(HolderLifeDataObject dao)
    {
        return false;
    }

    @Override
    public boolean insert(RealmModel dao) {
        return insertLifeData((HolderLifeDataObject) dao);
    }

    @Override
    public boolean save(RealmModel dao) {
        return updateLifeData((HolderLifeDataObject) dao);
    }

    @Override
    public boolean update(RealmModel dao) {
        return deleteLifeData((HolderLifeDataObject) dao);
    }

}
