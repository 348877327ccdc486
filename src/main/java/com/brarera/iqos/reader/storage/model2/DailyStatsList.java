/*
 * Collects DailyStats entries in insertion order and derives aggregates from them on every call.
 * Each getter recomputes its result from the list and also overwrites the matching field, so the
 * fields hold the last value computed.
 */
package com.brarera.iqos.reader.storage.model2;

import java.util.ArrayList;
import java.util.List;

public class DailyStatsList {
    private int averageDailyExperiencesCount;
    private int totalExperiencesCount;
    private int averageDailyPuffCount;
    private int unusedIndex;
    private int unusedCounter;
    private long timeStamp;
    private List<DailyStats> dailyStats = new ArrayList<>();

    /**
     * Integer mean of the daily experience counts, truncated toward zero, e.g. 3, 4 and 4 give 11
     * / 3 = 3. An empty list returns 0 instead of dividing by zero.
     */
    public int getAverageDailyExperiencesCount() {
        averageDailyExperiencesCount = 0;
        for (DailyStats stat : dailyStats) {
            averageDailyExperiencesCount = averageDailyExperiencesCount + stat.getDailyExperiencesCount();
        }

        if (dailyStats.size() != 0) {
            averageDailyExperiencesCount = averageDailyExperiencesCount / dailyStats.size();
        }
        return averageDailyExperiencesCount;
    }

    /**
     * Matches by substring, not equality, and returns the first hit in insertion order, or null.
     * An entry with a null holder serial throws a NullPointerException, and an empty search string
     * matches the first entry.
     */
    public DailyStats findByHolderSerialNumber(String holderSerialNumber) {
        for (DailyStats stats : dailyStats) {
            if (stats.getHolderSerialNumber().contains(holderSerialNumber)) {
                return stats;
            }
        }
        return null;
    }

    public void add(DailyStats dailyStats) {
        this.dailyStats.add(dailyStats);
    }

    /**
     * Plain sum of the entries' totals; it can overflow int for very large totals.
     */
    public int getTotalExperiencesCount() {
        totalExperiencesCount = 0;
        for (DailyStats dailyStat : dailyStats) {
            totalExperiencesCount = totalExperiencesCount + dailyStat.getTotalExperiencesCount();
        }
        return totalExperiencesCount;
    }

    /**
     * Same truncating integer mean as the experience average, applied to puff counts; an empty
     * list returns 0.
     */
    public int getAverageDailyPuffCount() {
        averageDailyPuffCount = 0;
        for (DailyStats dailyStat : dailyStats) {
            averageDailyPuffCount = averageDailyPuffCount + dailyStat.getDailyPuffCount();
        }

        if (dailyStats.size() > 0) {
            averageDailyPuffCount = averageDailyPuffCount / dailyStats.size();
        }
        return averageDailyPuffCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
