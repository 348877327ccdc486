/*
 * Snapshot of a charger's experience record index range, read from an ExperienceIndexRange. It
 * tracks how many records have been checked and tells whether that count covers the span between
 * the oldest and the last record index. The span calculation handles the case where the indexes
 * have wrapped around a fixed-capacity memory.
 */
package com.brarera.iqos.reader.storage.model2;

import com.brarera.iqos.reader.storage.model.ExperienceIndexRange;

public class RecordBuffer {
    private String chargerSerialNumber;
    private int id;
    private int checkedExperiencesCount;
    private int lastRecordIndex;
    private int oldestRecordIndex;
    private boolean circularMemory;
    private int maxRecordsCapacity;
    /**
     * Copied from the source range and only exposed through its getter.
     */
    private long timeCorrection;

    public RecordBuffer(ExperienceIndexRange experienceIndexRange) {
        id = experienceIndexRange.getId();
        lastRecordIndex = experienceIndexRange.getLastRecordIndex();
        oldestRecordIndex = experienceIndexRange.getOldestRecordIndex();
        timeCorrection = experienceIndexRange.getTimeCorrection();
        chargerSerialNumber = experienceIndexRange.getChargerSerialNumber();
        checkedExperiencesCount = experienceIndexRange.getCheckedExperiencesCount();
        circularMemory = experienceIndexRange.isCircularMemory();
        maxRecordsCapacity = experienceIndexRange.getMaxRecordsCapacity();

    }

    public int getLastRecordIndex() {
        return lastRecordIndex;
    }

    public int getOldestRecordIndex() {
        return oldestRecordIndex;
    }

    public int getId() {
        return id;
    }

    // The second branch handles the wrap-around of the circular record memory.
    public boolean isWithinCapacity() {
        // Without wrap-around, the span is the plain difference, e.g. oldest 4 and last 10 give 6,
        // which is within capacity once 6 or more records are checked.
        if (lastRecordIndex >= oldestRecordIndex) {
            return lastRecordIndex - oldestRecordIndex <= checkedExperiencesCount;
        } else {
            // After wrap-around, the span counts from the oldest index up to the capacity and then
            // from 0 up to the last index. For example, capacity 100, oldest 95 and last 3 give 3
            // + 5 + 1 = 9.
            return lastRecordIndex + (maxRecordsCapacity - oldestRecordIndex) + 1 <= checkedExperiencesCount;
        }
    }

    public long getTimeCorrection() {
        return timeCorrection;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public int getCheckedExperiencesCount() {
        return checkedExperiencesCount;
    }

    /**
     * The only mutator; each call moves isWithinCapacity one record closer to true.
     */
    public void incrementCheckedExperiencesCount() {
        ++checkedExperiencesCount;
    }

    public boolean getCircularMemory() {
        return circularMemory;
    }

    public int getMaxRecordsCapacity() {
        return maxRecordsCapacity;
    }
}
