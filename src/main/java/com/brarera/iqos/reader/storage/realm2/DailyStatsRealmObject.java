/*
 * Realm storage form of DailyStats, converted both ways through each class's constructor. The
 * string constants name the fields for Realm queries. Date and both serial numbers are indexed so
 * that lookups on them are fast.
 */
package com.brarera.iqos.reader.storage.realm2;

import com.brarera.iqos.reader.storage.model2.DailyStats;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class DailyStatsRealmObject extends RealmObject {
    /**
     * Realm queries refer to fields by name, so each constant must match its field's name exactly;
     * renaming a field means renaming its constant.
     */
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String CHARGER_SERIAL_NUMBER = "chargerSerialNumber";
    public static final String HOLDER_SERIAL_NUMBER = "holderSerialNumber";
    public static final String DAILY_EXPERIENCES_COUNT = "dailyExperiencesCount";
    public static final String TOTAL_EXPERIENCES_COUNT = "totalExperiencesCount";
    public static final String DAILY_PUFF_COUNT = "dailyPuffCount";
    public static final String MIN_BATTERY_LEVEL = "minBatteryLevel";
    public static final String MAX_BATTERY_LEVEL = "maxBatteryLevel";
    public static final String CHARGER_CONNECTED_TIME = "chargerConnectedTime";

    /**
     * Primary key, so each stored row needs a distinct id; a DailyStats that never came from
     * storage carries -1.
     */
    @PrimaryKey
    private int id;
    /**
     * Holds the day-start value produced by DailyStats.setDate, so an equality query on a date
     * matches the whole day.
     */
    @Index
    private long date;
    @Index
    private String chargerSerialNumber;
    @Index
    private String holderSerialNumber;
    private int dailyExperiencesCount;
    private int totalExperiencesCount;
    private int dailyPuffCount;
    private int minBatteryLevel;
    private int maxBatteryLevel;
    private long chargerConnectedTime;

    /**
     * The first setId(-1) is immediately overwritten by the source's id, which is also -1 for
     * stats that were not loaded from storage.
     */
    public DailyStatsRealmObject(DailyStats dailyStats) {
        setId(-1);
        setId(dailyStats.getId());
        setDate(dailyStats.getDate());
        setChargerSerialNumber(dailyStats.getChargerSerialNumber());
        setHolderSerialNumber(dailyStats.getHolderSerialNumber());
        setDailyExperiencesCount(dailyStats.getDailyExperiencesCount());
        setTotalExperiencesCount(dailyStats.getTotalExperiencesCount());
        setDailyPuffCount(dailyStats.getDailyPuffCount());
        setMinBatteryLevel(dailyStats.getMinBatteryLevel());
        setMaxBatteryLevel(dailyStats.getMaxBatteryLevel());
        setChargerConnectedTime(dailyStats.getChargerConnectedTime());
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances; the id starts at
     * -1 until it is set.
     */
    public DailyStatsRealmObject() {
        setId(-1);
    }

    public long getChargerConnectedTime() {
        return chargerConnectedTime;
    }

    public void setChargerConnectedTime(long chargerConnectedTime) {
        this.chargerConnectedTime = chargerConnectedTime;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    public int getDailyExperiencesCount() {
        return dailyExperiencesCount;
    }

    public void setDailyExperiencesCount(int dailyExperiencesCount) {
        this.dailyExperiencesCount = dailyExperiencesCount;
    }

    public int getDailyPuffCount() {
        return dailyPuffCount;
    }

    public void setDailyPuffCount(int dailyPuffCount) {
        this.dailyPuffCount = dailyPuffCount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getHolderSerialNumber() {
        return holderSerialNumber;
    }

    public void setHolderSerialNumber(String holderSerialNumber) {
        this.holderSerialNumber = holderSerialNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxBatteryLevel() {
        return maxBatteryLevel;
    }

    public void setMaxBatteryLevel(int maxBatteryLevel) {
        this.maxBatteryLevel = maxBatteryLevel;
    }

    public int getMinBatteryLevel() {
        return minBatteryLevel;
    }

    public void setMinBatteryLevel(int minBatteryLevel) {
        this.minBatteryLevel = minBatteryLevel;
    }

    public int getTotalExperiencesCount() {
        return totalExperiencesCount;
    }

    public void setTotalExperiencesCount(int totalExperiencesCount) {
        this.totalExperiencesCount = totalExperiencesCount;
    }
}
