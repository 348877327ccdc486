/*
 * Keeps, as one Realm record per charger serial number, the indices that bound a range of records
 * in the charger's memory. It holds the oldest and last index, the capacity, whether the memory
 * wraps, how many experiences have been checked, a time correction, and a completion flag. The
 * public string constants repeat the field names so that Realm queries can refer to fields by
 * name. The constructor sets the id to -1, so a caller has to assign a real id before storing more
 * than one range.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class ExperienceIndexRange extends RealmObject {

    /**
     * Realm queries match fields by these exact strings, so renaming a field without updating its
     * constant would break any query that uses it.
     */
    public static final String CHARGER_SERIAL_NUMBER = "chargerSerialNumber";
    public static final String ID = "id";
    public static final String IS_COMPLETED = "isCompleted";
    public static final String CHECKED_EXPERIENCES_COUNT = "checkedExperiencesCount";
    public static final String IS_CIRCULAR_MEMORY = "isCircularMemory";
    public static final String OLDEST_RECORD_INDEX = "oldestRecordIndex";
    public static final String LAST_RECORD_INDEX = "lastRecordIndex";
    public static final String MAX_RECORDS_CAPACITY = "maxRecordsCapacity";
    public static final String TIME_CORRECTION = "timeCorrection";

    /**
     * Realm primary key; inserting a second object with the same id, including the default -1, is
     * rejected by Realm's primary key rule.
     */
    @PrimaryKey
    private int id;

    /**
     * Indexed so that lookups by charger, the usual way to find a range, avoid a full scan.
     */
    @Index
    private String chargerSerialNumber;

    private int oldestRecordIndex;
    private int lastRecordIndex;
    private int maxRecordsCapacity;
    private int checkedExperiencesCount;
    /**
     * Stored as a long, unlike the int index fields.
     */
    private long timeCorrection;
    private boolean isCircularMemory;

    /**
     * Indexed so that queries filtering on completion, such as finding unfinished ranges, stay
     * fast.
     */
    @Index
    private boolean isCompleted;

    public ExperienceIndexRange() {
        // Marks the object as not yet given a real id; callers set one before saving it.
        setId(-1);
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public int getCheckedExperiencesCount() {
        return checkedExperiencesCount;
    }

    public int getId() {
        return id;
    }

    public int getLastRecordIndex() {
        return lastRecordIndex;
    }

    public int getMaxRecordsCapacity() {
        return maxRecordsCapacity;
    }

    public int getOldestRecordIndex() {
        return oldestRecordIndex;
    }

    public long getTimeCorrection() {
        return timeCorrection;
    }

    public boolean isCircularMemory() {
        return isCircularMemory;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    public void setCheckedExperiencesCount(int checkedExperiencesCount) {
        this.checkedExperiencesCount = checkedExperiencesCount;
    }

    public void setCircularMemory(boolean circularMemory) {
        isCircularMemory = circularMemory;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastRecordIndex(int lastRecordIndex) {
        this.lastRecordIndex = lastRecordIndex;
    }

    public void setMaxRecordsCapacity(int maxRecordsCapacity) {
        this.maxRecordsCapacity = maxRecordsCapacity;
    }

    public void setOldestRecordIndex(int oldestRecordIndex) {
        this.oldestRecordIndex = oldestRecordIndex;
    }

    public void setTimeCorrection(long timeCorrection) {
        this.timeCorrection = timeCorrection;
    }
}
