/*
 * Walks backwards through a charger's record buffer, starting just before the records already
 * checked, and wraps around when the memory is circular. The caller uses previousIndex to get the
 * next index to request. After that request succeeds, markChecked commits the index and passes the
 * buffer to ExperienceRangeStorage. discardRecord instead marks the whole range as completed.
 * hasNext returns true while the buffer is not within capacity.
 */
package com.brarera.iqos.reader.service;

import android.util.Log;

import com.brarera.iqos.reader.storage.realm.ExperienceRangeStorage;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.RecordBuffer;

/**
 * Tracks the index of the last checked experience record within a range
 */
class RecordIndexTracker {

    private final String logTag;

    private int index;
    private int maxRecords;
    private boolean circular;
    private int lastIndex;
    private RecordBuffer experience;

    RecordIndexTracker(ChargerDevice account, RecordBuffer experience) {
        this.logTag = RecordIndexTracker.class.getSimpleName() + " " + account.getName();
        this.maxRecords = experience.getMaxRecordsCapacity();
        this.index = computeDistance(experience);
        this.circular = experience.getCircularMemory();
        this.experience = experience;
    }

    /**
     * Computes the starting index: the last record index moved back by the checked count,
     * wrapping around the capacity
     */
    private int computeDistance(RecordBuffer experiences) {
        // With last index 10 and 3 checked this gives 7. With last index 2, 5 checked and capacity
        // 100, it wraps to 100 - (5 - 2) = 97.
        return  experiences.getLastRecordIndex() >= experiences.getCheckedExperiencesCount() ? experiences.getLastRecordIndex() - experiences.getCheckedExperiencesCount() : experiences.getMaxRecordsCapacity() - (experiences.getCheckedExperiencesCount() - experiences.getLastRecordIndex());
    }

    public boolean hasNext() {
        boolean status = !experience.isWithinCapacity();
        Log.d(logTag, "hasNext: " + status);
        return status;
    }

    int previousIndex() {

        // Only the candidate is stored here, and index stays unchanged until markChecked. Calling
        // this twice without a success therefore returns the same value.
        lastIndex = index - 1;

        // With index 0 and capacity 50 in circular memory, the result is 49. In non-circular
        // memory the result is -1, returned as is.
        if (lastIndex < 0 && circular) {
            lastIndex = maxRecords - 1;
        }
        return lastIndex;
    }

    /**
     * Marks the last requested record as checked and stores the range
     */
    void markChecked() {

        Log.d(logTag, "lastSuccessfulRequestedIndex = " + lastIndex);

        // Moving index here makes the next previousIndex call step one further back from the
        // record just confirmed.
        index = lastIndex;
        ExperienceRangeStorage.getInstance().updateOrDeleteRange(experience);

        Log.d(logTag, "Experience record was checked index=" + index + " checked number from range = " + experience.getCheckedExperiencesCount());
    }

    public int getIndex() {
        return index;
    }

    public void discardRecord() {
        ExperienceRangeStorage.getInstance().markRangeAsCompleted(experience);
    }

    public RecordBuffer getExperience() {
        return experience;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("isCircularMemory=").append(circular);
        sb.append(", index=").append(index);
        sb.append(", maxRecords=").append(maxRecords);
        return sb.toString();
    }
}
