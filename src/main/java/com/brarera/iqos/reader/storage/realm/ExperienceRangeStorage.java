/*
 * Persists per-charger ranges of record indexes (ExperienceIndexRange) in Realm and hands them out
 * wrapped in RecordBuffer. saveRange derives a range from the charger's life-data and capability
 * responses through buildRange. buildRange may return the newest stored range for the same serial,
 * or continue after it and purge older completed ranges. The result is then stored under an id
 * from RealmHelper. Callers read unfinished ranges with getNonCompletedRanges, record progress
 * with updateOrDeleteRange and close a range with markRangeAsCompleted, each finding the stored
 * row by the buffer's id. Every public synchronized method opens the shared helper realm and
 * closes it in finally, and the private helpers run their own transactions on the realm the caller
 * opened.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.brarera.iqos.reader.charger.message.ChargerCapabilitiesResponse;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.RecordBuffer;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ExperienceRangeStorage extends AbstractRealmStorage {

    private static final String TAG12 = ExperienceRangeStorage.class.getSimpleName();

    /**
     * Overwritten with RealmHelper.getIdNumber on every saveRange call and read only there, as the
     * id given to a newly stored range.
     */
    private static volatile int nextRangeId = -1;

    /**
     * Removes, in its own transaction, the completed ranges of one charger whose lastRecordIndex
     * is at or below the bound; incomplete ranges and ranges of other serial numbers stay.
     * Failures are logged and the transaction cancelled, so the caller carries on without an
     * exception.
     */
    private void deleteCompletedRanges(String serialNumber, int lastRecordIndex) {
        try {
            beginTransaction();
            helper.realm.where(ExperienceIndexRange.class)
                    .equalTo("chargerSerialNumber", serialNumber)
                    .equalTo("isCompleted", true)
                    .lessThanOrEqualTo("lastRecordIndex", lastRecordIndex)
                    .findAll().deleteAllFromRealm();
            commitTransaction();
            Log.d(TAG12, "Delete deleteAllCompletedRangesBeforeFlashMemory");
        } catch (Exception e) {
            Log.e(TAG12, "Can't deleteAllCompletedRangesBeforeFlashMemory" + e.getMessage(), e);
            cancelTransaction();
        }
    }

    // Builds the index range of the charger's records, continuing from the last saved range if there is one
    private ExperienceIndexRange buildRange(ChargerDevice chargerDevice, ChargerLifeDataResponse chargerLifeDataResponse, ChargerCapabilitiesResponse chargerCapabilitiesResponse) {
        boolean hasCapabilityFlag = chargerCapabilitiesResponse.hasCapabilityFlag();
        int chargerEndMemoryRecordIndex = chargerLifeDataResponse.getExtraValue();
        int chargerLastValueIndex = chargerLifeDataResponse.getExtraCount();
        int capacity = chargerCapabilitiesResponse.getCapability();
        // The stored lastRecordIndex is one past the charger's end index, e.g. end index 9 gives
        // 10.
        int nextRecordIndex = chargerEndMemoryRecordIndex+1;
        int rangeStartIndex = 0;
        ExperienceIndexRange experienceIndexRange = new ExperienceIndexRange();
        // Only when the capability flag is set and end+1 differs from the record count is the
        // start shifted by the capacity: end 9, count 5, capacity 20 gives 10 - 5 + 20 = 25;
        // otherwise the range starts at 0.
        if(hasCapabilityFlag && chargerEndMemoryRecordIndex + 1 != chargerLastValueIndex) {
            rangeStartIndex = chargerEndMemoryRecordIndex + 1 - chargerLastValueIndex + capacity;
        }
        experienceIndexRange.setMaxRecordsCapacity(capacity);
        experienceIndexRange.setLastRecordIndex(nextRecordIndex);
        experienceIndexRange.setCircularMemory(hasCapabilityFlag);
        experienceIndexRange.setOldestRecordIndex(rangeStartIndex);
        experienceIndexRange.setChargerSerialNumber(chargerDevice.getSerialNumber());

        // The newest stored range for this serial decides whether the fresh range is replaced by
        // it or continues from it.
        ExperienceIndexRange lastSavedRange = findLastSavedRange(chargerDevice.getSerialNumber());
        if(lastSavedRange != null) {
            boolean rangesTheSame = lastSavedRange.getOldestRecordIndex() == rangeStartIndex &&
                    lastSavedRange.getLastRecordIndex() == nextRecordIndex;
            // The stored object already carries an id, which saveRange detects and therefore does
            // not write it again.
            if(rangesTheSame) {
                return lastSavedRange;
            }

            // Both conditions must hold: the computed start lies after the end index (as in the 25
            // > 9 example) and the saved range has last above oldest; then completed ranges up to
            // the saved last index are removed.
            boolean eraseEverythingBeforeIt = chargerEndMemoryRecordIndex < rangeStartIndex && lastSavedRange.getLastRecordIndex() > lastSavedRange.getOldestRecordIndex();
            if (eraseEverythingBeforeIt) {
                deleteCompletedRanges(chargerDevice.getSerialNumber(), lastSavedRange.getLastRecordIndex());
            }

            // The new range resumes one below the saved lastRecordIndex, which is the saved end
            // index: saved last 10 gives oldest 9. Whenever any saved range exists, this overrides
            // the start computed above.
            rangeStartIndex = lastSavedRange.getLastRecordIndex() - 1;
            experienceIndexRange.setOldestRecordIndex(rangeStartIndex);
        }
        return experienceIndexRange;
    }
    
    /**
     * Returns the stored range with the highest id for the serial, or null when none exists or the
     * query throws. The read sits inside a begin/commit pair, and the returned object belongs to
     * the realm the caller opened.
     */
    private ExperienceIndexRange findLastSavedRange(String serialNumber) {
        try {
            beginTransaction();
            RealmResults<ExperienceIndexRange> allBySerialNumber =
                    helper.realm.where(ExperienceIndexRange.class)
                    .equalTo("chargerSerialNumber", serialNumber)
                    .findAll();
            commitTransaction();
            if(allBySerialNumber != null && !allBySerialNumber.isEmpty()) {
                allBySerialNumber = allBySerialNumber.sort("id", Sort.DESCENDING);
                return allBySerialNumber.get(0);
            }
        } catch ( Exception e ) {
            Log.e(TAG12,"Can't findLastSavedRangeBeforeFlash " + e.getMessage(), e);
            cancelTransaction();
        }
        return null;
    }

    /**
     * Gets a fresh id, builds the range, then either wraps an already stored range or writes the
     * new one with the charger's last connection time as its time correction. Returns null if
     * anything throws; the realm is closed in every case.
     */
    synchronized public RecordBuffer saveRange(ChargerDevice chargerDevice, ChargerLifeDataResponse chargerLifeDataResponse, ChargerCapabilitiesResponse chargerCapabilitiesResponse) {
        open();
        try {
            // Read before buildRange, whose helpers work on the same open realm.
            nextRangeId = RealmHelper.getIdNumber(ExperienceIndexRange.class, helper.realm);
            ExperienceIndexRange range = buildRange(chargerDevice, chargerLifeDataResponse, chargerCapabilitiesResponse);
            // An id other than -1 marks the range returned from findLastSavedRange, so it is
            // wrapped without another write.
            if(range.getId() != -1) {
                return new RecordBuffer(range);
            }
            range.setTimeCorrection(chargerDevice.getLastConnectionTime());
            // buildRange has finished its own transactions by this point, so this one does not
            // overlap them.
            beginTransaction();
            range.setId(nextRangeId);
            copyToRealmOrUpdate(range);
            commitTransaction();
            return new RecordBuffer(range);
        } catch (Exception e) {
            Log.e(TAG12,"Can't insert ExperienceIndexRange" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return null;
    }

    /**
     * Wraps each stored range of the serial whose isCompleted is false. On error the list holds
     * whatever was added before the failure, possibly nothing.
     */
    synchronized public List<RecordBuffer> getNonCompletedRanges(String chargerSerialNumber) {
        List<RecordBuffer> result = new ArrayList<>();
        open();
        try {
            RealmResults<ExperienceIndexRange> uncompletedRanges =
                    helper.realm
                            .where(ExperienceIndexRange.class)
                            .equalTo("chargerSerialNumber", chargerSerialNumber)
                            .equalTo("isCompleted", false)
                            .findAll();
            for (ExperienceIndexRange range : uncompletedRanges) {
                result.add(new RecordBuffer(range));
            }
        } catch (Exception ex) {
            Log.e(TAG12,"Unexpected exception while getting non completed ranges" + ex.getMessage(), ex);
        } finally {
            closeRealm();
        }
        return result;
    }

    synchronized public void updateOrDeleteRange(RecordBuffer recordBuffer) {
        open();
        try {
            // The buffer's count goes up before the transaction, so it stays incremented even when
            // the write fails or no stored range has this id.
            recordBuffer.incrementCheckedExperiencesCount();
            beginTransaction();
            ExperienceIndexRange experienceIndexRange = helper.realm.where(ExperienceIndexRange.class)
                    .equalTo("id", recordBuffer.getId())
                    .findFirst();

            // A missing id leaves the store unchanged; no row is deleted here.
            if(experienceIndexRange != null) {
                experienceIndexRange.setCheckedExperiencesCount(recordBuffer.getCheckedExperiencesCount());
            }

            commitTransaction();
        } catch ( Exception e ) {
            Log.e(TAG12,"Can't insert updateOrDeleteRange" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Always false, so save, which delegates here, reports false for every object.
     */
    public boolean isInsertableRange(ExperienceIndexRange range) {
        return false;
    }

    synchronized public void markRangeAsCompleted(RecordBuffer recordBuffer) {
        open();
        try {
            beginTransaction();
            Log.d(TAG12, "markRangeAsCompleted range oldestIndex=" + recordBuffer.getOldestRecordIndex() + " latestIndex=" + recordBuffer.getLastRecordIndex());
            ExperienceIndexRange experienceIndexRange = helper.realm.where(ExperienceIndexRange.class)
                    .equalTo("id", recordBuffer.getId())
                    .findFirst();

            if(experienceIndexRange != null) {
                Log.d(TAG12, "markRangeAsCompleted completed" + recordBuffer.isWithinCapacity());
                // The stored flag takes the buffer's isWithinCapacity result, so this can also set
                // isCompleted to false; deleteCompletedRanges only removes ranges marked true.
                experienceIndexRange.setCompleted(recordBuffer.isWithinCapacity());
            }

            commitTransaction();
        } catch ( Exception e ) {
            Log.e(TAG12,"Can't insert updateOrDeleteRange" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Always false; update delegates here.
     */
    public boolean isUpdatableRange(ExperienceIndexRange range) {
        return false;
    }

    /**
     * Models other than ExperienceIndexRange make the cast throw ClassCastException.
     */
    @Override
    public boolean save(io.realm.RealmModel object) {
        return isInsertableRange((ExperienceIndexRange) object);
    }

    @Override
    public boolean update(io.realm.RealmModel object) {
        return isUpdatableRange((ExperienceIndexRange) object);
    }


    /**
     * The JVM initialises this holder once, on the first getInstance call, which creates the
     * shared instance lazily.
     */
    private static class InstanceHolder {
        static final ExperienceRangeStorage INSTANCE = new ExperienceRangeStorage();
    }

    static public ExperienceRangeStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
