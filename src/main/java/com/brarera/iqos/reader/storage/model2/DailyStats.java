/*
 * Holds one day of usage figures for a charger and holder pair: experience and puff counts,
 * battery range, and charger connection time. It is copied from a DailyStatsRealmObject and
 * converted back through that class's constructor, with the id travelling both ways. setDate trims
 * any timestamp to the start of its day in the formatter's time zone, so records for the same day
 * share one date value.
 */
package com.brarera.iqos.reader.storage.model2;

import com.brarera.iqos.reader.storage.realm2.DailyStatsRealmObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyStats {
    /**
     * The pattern carries only day, month and year, so a format-then-parse round trip drops the
     * time of day. The formatter uses the JVM default time zone.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    private long date;
    private String chargerSerialNumber;
    private String holderSerialNumber;
    private int dailyExperiencesCount;
    private int totalExperiencesCount;
    private int dailyPuffCount;
    private int minBatteryLevel;
    private int maxBatteryLevel;
    private long chargerConnectedTime;
    /**
     * -1 until a stored record supplies a real id. The value is passed unchanged into
     * DailyStatsRealmObject as its primary key.
     */
    private int id = -1;

    public DailyStats() {
    }

    /**
     * Copies every field, including the id, so converting back to a DailyStatsRealmObject keeps
     * the same primary key.
     */
    public DailyStats(DailyStatsRealmObject dailyStatsRealmObject) {
        this.id = dailyStatsRealmObject.getId();
        this.date = dailyStatsRealmObject.getDate();
        this.chargerSerialNumber = dailyStatsRealmObject.getChargerSerialNumber();
        this.holderSerialNumber = dailyStatsRealmObject.getHolderSerialNumber();
        this.dailyExperiencesCount = dailyStatsRealmObject.getDailyExperiencesCount();
        this.totalExperiencesCount = dailyStatsRealmObject.getTotalExperiencesCount();
        this.dailyPuffCount = dailyStatsRealmObject.getDailyPuffCount();
        this.minBatteryLevel = dailyStatsRealmObject.getMinBatteryLevel();
        this.maxBatteryLevel = dailyStatsRealmObject.getMaxBatteryLevel();
        this.chargerConnectedTime = dailyStatsRealmObject.getChargerConnectedTime();
    }

    public int getDailyExperiencesCount() {
        return dailyExperiencesCount;
    }

    public void setDailyExperiencesCount(int dailyExperiencesCount) {
        this.dailyExperiencesCount = dailyExperiencesCount;
    }

    public void setChargerConnectedTime(long chargerConnectedTime) {
        this.chargerConnectedTime = chargerConnectedTime;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    public int getTotalExperiencesCount() {
        return totalExperiencesCount;
    }

    public void setTotalExperiencesCount(int totalExperiencesCount) {
        this.totalExperiencesCount = totalExperiencesCount;
    }

    // Keeps only the day part of the timestamp.
    public void setDate(long date) {
        Date d = new Date(date);
        try {
            // A timestamp at 14:30 local time formats to its day string and parses back to 00:00
            // of the same day. If parsing fails, the exception is printed and the untrimmed
            // timestamp is stored instead.
            d = DATE_FORMAT.parse(DATE_FORMAT.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.date = d.getTime();
    }

    public void setHolderSerialNumber(String holderSerialNumber) {
        this.holderSerialNumber = holderSerialNumber;
    }

    public int getDailyPuffCount() {
        return dailyPuffCount;
    }

    public void setDailyPuffCount(int dailyPuffCount) {
        this.dailyPuffCount = dailyPuffCount;
    }

    public int getMinBatteryLevel() {
        return minBatteryLevel;
    }

    public void setMinBatteryLevel(int minBatteryLevel) {
        this.minBatteryLevel = minBatteryLevel;
    }

    public int getMaxBatteryLevel() {
        return maxBatteryLevel;
    }

    public void setMaxBatteryLevel(int maxBatteryLevel) {
        this.maxBatteryLevel = maxBatteryLevel;
    }

    public long getChargerConnectedTime() {
        return chargerConnectedTime;
    }

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public String getHolderSerialNumber() {
        return holderSerialNumber;
    }

    /**
     * Leaves out the id, the battery levels and the charger connection time.
     */
    @Override
    public String toString() {
        return "DailyStats{" +
                "date=" + date +
                ", chargerSerialNumber='" + chargerSerialNumber + '\'' +
                ", holderSerialNumber='" + holderSerialNumber + '\'' +
                ", dailyExperiencesCount=" + dailyExperiencesCount +
                ", totalExperiencesCount=" + totalExperiencesCount +
                ", dailyPuffCount=" + dailyPuffCount +
                '}';
    }
}
