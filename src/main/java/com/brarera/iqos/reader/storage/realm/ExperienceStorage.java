package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataResponse;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model.PuffTimeStampObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.RecordBuffer;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceStorage extends AbstractRealmStorage {

    /**
     * Log tag shared by every message this storage writes.
     */
    static final String TAG11 = ExperienceStorage.class.getSimpleName();
    /**
     * Lazily created in getInstance; the field is not volatile, so the double check relies on the
     * class lock for the write.
     */
    static private ExperienceStorage instance = null;
    /**
     * Next id handed to a new ExperienceObject; -1 means it has not been read from the database
     * yet, and it is then only incremented in memory.
     */
    private static int nextId = -1;

    private ExperienceStorage() { }

    /**
     * True when any stored experience already starts heating at exactly this time; callers use it
     * to avoid duplicate experiences.
     */
    private boolean hasStartHeatingAt(long startHeatingTime) {
        return helper.realm.where(ExperienceObject.class)
                .equalTo("startHeating", startHeatingTime)
                .count() != 0;
    }

    static public ExperienceStorage getInstance() {
        if(instance == null) {
            synchronized(ExperienceStorage.class) {
                if(instance == null) {
                    instance = new ExperienceStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the charger serial numbers of experiences created after startTime, which is in
     * milliseconds, skipping experiences without a charger object.
     */
    synchronized public List<String> getSerialNumbersSince(long startTime){
        open();
        try {
            beginTransaction();
            // Creation timestamps are stored in seconds, so 1700000000123 ms compares as
            // 1700000000 s.
            RealmResults<ExperienceObject> experienceArray =
                    helper.realm.where(ExperienceObject.class)
                            .greaterThan("creationTimeStamp", startTime / 1000) // convert Android timestamp in milliseconds to UNIX timestamp in seconds
                            .findAll();
                            return Stream.of(experienceArray)
                                    .filter(x -> x.getChargerObject() != null)
                                    .map(x -> x.getChargerObject().getSerialNumber())
                                    .collect(Collectors.toList());
        } finally {
            // Runs even when the query throws, so the transaction opened above is always ended
            // before the realm is closed.
            commitTransactionSafely();
            closeRealm();
        }
    }

    /**
     * Collects at most getConsumptionMaxRecordsInRequest() unsynchronized experiences whose start
     * time has been recalculated; experiences still waiting for an epoch are never sent.
     */
    @Override
    synchronized public JSONArray getObjectsForSync(Class clazz, String firstFilterName, String firstFilterValue, boolean iterative){
        JSONArray resultsArray = new JSONArray();
        try {
            open();
            RealmResults<ExperienceObject> resultSet =
                    helper.realm.where(clazz)
                            .equalTo("isSynchronized", false)
                            .equalTo("isStartTimeRecalculated", true)
                            .findAll();
            int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();
            Log.d(TAG11, "getObjectsForSync. resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);
            // The loop stops at the limit even when some objects convert to null, so the array may
            // hold fewer entries than the limit.
            for (int i=0; i<resultSet.size() && i<maxRecordsInRequest; i++){
                ExperienceObject experienceObject = resultSet.get(i);
                JSONObject jsonObject = experienceObject.convertToJson(firstFilterName, firstFilterValue, iterative);
                if(jsonObject != null) {
                    resultsArray.put(jsonObject);
                }
            }
            Log.d(TAG11, "getObjectsForSync. resultArray.length() = " + resultsArray.length());
        } finally {
            closeRealm();
        }
        return resultsArray;
    }

    /**
     * Builds one experience from a holder usage response and stores it unless another experience
     * already starts heating at the same time. Returns its JSON, or null when it was skipped or an
     * error occurred.
     */
    synchronized public JSONObject insertExperience(ExtendedHolderUsageDataResponse response,
                                                    ChargerDevice charger, int index,
                                                    RecordBuffer recordBuffer){
        JSONObject jobject = null;
        open();
        try {
            // One timestamp in seconds is shared by the experience and any charger or holder
            // created here, so they carry the same creation time.
            final long creationTimestamp = System.currentTimeMillis() / 1000;

            ExperienceObject experienceObject = new ExperienceObject();
            experienceObject.setExperienceIndex(index);
            //set charger object with check
            String chargerSerial = charger.getSerialNumber();
            ChargerObject chargerObject = helper.realm.where(ChargerObject.class)
                    .equalTo("serialNumber", chargerSerial)
                    .findFirst();
            // Reuses a stored charger with the same serial number, so repeated reads do not create
            // duplicate chargers.
            if(chargerObject == null){//does not exist - create new one
                Log.d(TAG11, "Creating new charger");
                chargerObject = new ChargerObject();
                chargerObject.setCreationTimeStamp(creationTimestamp);
                chargerObject.setSerialNumber(chargerSerial);
            }
            experienceObject.setChargerObject(chargerObject);
            experienceObject.setSoftwareRevision(charger.getSoftwareRevision());
            experienceObject.setHolderSoftwareRevision(charger.getHolderSoftwareRevision());
            //set holder object with check
            long startvalue = response.getStartValue();
            HolderObject holderObject = helper.realm.where(HolderObject.class)
                    .equalTo("deviceNumber", startvalue)
                    .findFirst();
            HolderDevice holder = charger.getHolderDevice();
            // The holder is matched by device number; its serial number is filled in only when the
            // currently attached holder has the same device number.
            if(holderObject == null){//does not exist - create new one
                holderObject = new HolderObject();
                holderObject.setCreationTimeStamp(creationTimestamp);
                holderObject.setDeviceNumber(startvalue);
                if(holder != null && startvalue == holder.getDeviceNumber()) {
                    holderObject.setHolderSerialNumber(holder.getSerialNumber());
                }
            } else if(holder != null && startvalue == holder.getDeviceNumber()){
                // The object is already managed by Realm, so changing it needs its own write
                // transaction.
                beginTransaction();
                holderObject.setHolderSerialNumber(holder.getSerialNumber());
                commitTransactionSafely();
            }

            experienceObject.setHolderObject(holderObject);

            //fill other fields
            int puffCount = response.getHighValue();

            // The id is read from the database only on the first insert since startup; later
            // inserts keep counting in memory.
            if (nextId == -1) {
                nextId = RealmHelper.getIdNumber(ExperienceObject.class, helper.realm);
            }
            experienceObject.setId(nextId++);

            Long epoch = charger.getEpoch();
            // With an epoch the start time is final and the record is marked recalculated; without
            // it, the raw end value is stored and recalculateStartTimes fixes it later.
            if(epoch != null) {
                long startTimeInSeconds = response.getAdjustedTime(epoch);
                Log.v(TAG11, "Start time recounted is " + startTimeInSeconds + ". Charger time correction:" + charger.getLastConnectionTime());
                // The correction saved with the record buffer's range is preferred over the
                // charger's last connection time.
                Long chargerTimeCorrection = recordBuffer != null
                        ? recordBuffer.getTimeCorrection() : charger.getLastConnectionTime();
                // correct the start time unless it is later than the last sync time plus 600 seconds
                if (response.getEndValue() + chargerTimeCorrection > charger.getLastSyncTime() + 600L) {
                    experienceObject.setStartHeating(startTimeInSeconds);
                    experienceObject.setInitialStartHeating(startTimeInSeconds);
                } else {
                    Log.i(TAG11, "Time was corrected");
                    experienceObject.setStartHeating(startTimeInSeconds + chargerTimeCorrection);
                    experienceObject.setInitialStartHeating(startTimeInSeconds);
                }
                experienceObject.setStartTimeRecalculated(true);
            } else {
                Log.w(TAG11, "Epoch was not read");
                experienceObject.setStartHeating(response.getEndValue());
                experienceObject.setInitialStartHeating(response.getEndValue());
            }
            experienceObject.setEnergyConsumed(response.getSecondCount());
            experienceObject.setExperienceDuration(response.getLowValue());
            experienceObject.setPuffCount(puffCount);
            experienceObject.setEndOfHeatingReason(response.getFirstCount());
            experienceObject.setCreationTimeStamp(creationTimestamp);
            //set puff timestamps
            RealmList<PuffTimeStampObject> puffTimeStamps = new RealmList<>();
            PuffTimeStampObject puffTimeStampObject;
            // Puff timestamps are shared: an existing object with the same value is reused instead
            // of a new one being created.
            for(int pushTimestamp : response.getUsageValues()) {
                puffTimeStampObject = helper.realm.where(PuffTimeStampObject.class)
                        .equalTo("puffTimeStamp", pushTimestamp)
                        .findFirst();
                if (puffTimeStampObject == null) {//does not exist - create new one
                    Log.d(TAG11, "Creating new puff timestamp");
                    puffTimeStampObject = new PuffTimeStampObject();
                    puffTimeStampObject.setPuffTimeStamp(pushTimestamp);
                }
                puffTimeStamps.add(puffTimeStampObject);
            }
            experienceObject.setPuffTimeStamps(puffTimeStamps);

            //check if there is any other record with such date
            if(hasStartHeatingAt(experienceObject.getStartHeating())) {
                Log.w(TAG11, "Start heating time exists");
            } else {
                beginTransaction();
                copyToRealmOrUpdate(experienceObject);
                commitTransaction();
                jobject = experienceObject.convertToJson(null, null, false);
                Log.d(TAG11, "ExperienceObject inserted index = " + index);
            }
        } catch ( Exception e ) {
            Log.e(TAG11,"Can't insert ExperienceObject", e);
            e.printStackTrace();
            // Rolls back whichever transaction was open when the error occurred.
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return jobject;
    }

    /**
     * Recalculates the start times of the charger's experiences whose start time was not recalculated yet.
     * @param charger the charger whose experiences are recalculated
     * @return boolean value - true if any start times were recalculated
     */
    synchronized public boolean recalculateStartTimes(ChargerDevice charger) {
        boolean result = false;
        if (charger.getEpoch() != null && charger.getSerialNumber() != null) {
            open();
            try {
                // Only experiences of this charger still waiting for recalculation; an experience
                // without a charger object would throw here.
                List<ExperienceObject> experiences = Stream.of(helper.realm.where(ExperienceObject.class)
                        .equalTo("isStartTimeRecalculated", false)
                        .findAll())
                        .filter(x -> charger.getSerialNumber().equals(x.getChargerObject().getSerialNumber()))
                        .collect(Collectors.toList());
                if(!experiences.isEmpty()) {
                    helper.realm.executeTransaction(realm -> {
                        Stream.of(experiences).forEach(h -> {
                            // The epoch is in milliseconds and the initial start is relative to
                            // it, so an epoch of 1600000000000 ms with a start of 120 gives
                            // 1600000120 s.
                            long startHeatingTime = h.getInitialStartHeating() + charger.getEpoch() / 1000;
                            // A recalculated time that already exists means a duplicate, so that
                            // experience is deleted instead of updated.
                            if(hasStartHeatingAt(startHeatingTime)) {
                                Log.w(TAG11, "Start heating time exists for recalculated value");
                                h.deleteFromRealm();
                            } else {
                                h.setStartHeating(startHeatingTime);
                                h.setInitialStartHeating(startHeatingTime);
                                h.setStartTimeRecalculated(true);
                            }
                        });
                    });
                    // True when any waiting experience was found, including one that was only
                    // deleted.
                    result = true;
                }
            } finally {
                closeRealm();
            }
        }
        return result;
    }

    public boolean isInsertable(ExperienceObject object) {
        return false;
    }

    public boolean isUpdatable(ExperienceObject object) {
        return false;
    }

    public boolean isRemovable(ExperienceObject object) {
        return false;
    }

    @Override
    public boolean canInsert(io.realm.RealmModel object) {
        return isInsertable((ExperienceObject) object);
    }

    @Override
    public boolean canUpdate(io.realm.RealmModel object) {
        return isUpdatable((ExperienceObject) object);
    }

    @Override
    public boolean canRemove(io.realm.RealmModel object) {
        return isRemovable((ExperienceObject) object);
    }
}
