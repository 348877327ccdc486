/*
 * Declares getter and setter pairs through which Realm reads and writes a stored record. The
 * record tracks a range of experience indices for one charger serial number, plus capacity, a time
 * correction and progress flags.
 */
package io.realm;

public interface ExperienceIndexRangeToReadObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$chargerSerialNumber();
    public void realmSet$chargerSerialNumber(String value);
    public int realmGet$oldestRecordIndex();
    public void realmSet$oldestRecordIndex(int value);
    public int realmGet$lastRecordIndex();
    public void realmSet$lastRecordIndex(int value);
    public int realmGet$maxRecordsCapacity();
    public void realmSet$maxRecordsCapacity(int value);
    /**
     * The time correction is a long, while the index, capacity and count fields are int.
     */
    public long realmGet$timeCorrection();
    public void realmSet$timeCorrection(long value);
    /**
     * The circular-memory and completion flags are primitive booleans and cannot be null.
     */
    public boolean realmGet$isCircularMemory();
    public void realmSet$isCircularMemory(boolean value);
    public boolean realmGet$isCompleted();
    public void realmSet$isCompleted(boolean value);
    public int realmGet$checkedExperiencesCount();
    public void realmSet$checkedExperiencesCount(int value);
}
