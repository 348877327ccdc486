/*
 * Reads and writes per-day statistics records in Realm, keyed by charger serial, holder serial and
 * a normalized date, and tells registered listeners when experience counts change. Every public
 * query or write runs under the instance lock, opens the Realm, does its work and closes the Realm
 * in finally. The private finders assume the Realm is already open. Dates are normalized by
 * formatting and re-parsing with DailyStats.DATE_FORMAT, and holder records are matched by
 * substring containment rather than by equality. Listener registration is static and guarded by
 * the listener map's own lock.
 */
package com.brarera.iqos.reader.storage.realm;

import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.DailyStats;
import com.brarera.iqos.reader.storage.realm2.DailyStatsRealmObject;

import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyStatsStore extends AbstractRealmStorage<DailyStatsRealmObject> {

    private static final String TAG = DailyStatsStore.class.getSimpleName();
    /**
     * Type tags passed to listeners: saveDailyStats sends EXPERIENCE_TYPE and
     * updateTotalExperiences sends TOTAL_EXPERIENCE_TYPE.
     */
    public static final String EXPERIENCE_TYPE = "TYPE_EXPERIENCE";
    public static final String TOTAL_EXPERIENCE_TYPE = "TYPE_TOTAL_EXPERIENCE";
    public static final String BATTERY_INFO_TYPE = "TYPE_BATTERY_INFO";
    /**
     * Next id to give a new record, where -1 means not yet seeded. The first insert in either
     * saveDailyStats or saveTodayTotalExperiences seeds it from RealmHelper.getIdNumber. After
     * that, each insert takes the current value and increments it in memory without querying
     * again.
     */
    private static volatile int nextId = -1;

    /**
     * Listener lists keyed by charger serial. Every access synchronizes on this map, which is a
     * lock separate from the instance lock held by the store methods.
     */
    private static final Map<String, List<DailyStatsListener>> listeners = new HashMap<>();

    public static DailyStatsStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final DailyStatsStore INSTANCE = new DailyStatsStore();
    }


    public interface DailyStatsListener {
        void onStatsChanged(final String chargerSerialNumber, final long date);
    }

    /**
     * Returns the total-experiences count of the charger's record with the latest date, whatever
     * its holder. It returns 0 when the serial is null, no record exists or the query fails.
     */
    public synchronized int getTotalExperiences(String chargerSerialNumber) {
        int resultExperiences = 0;
        if (chargerSerialNumber != null) {
            open();
            try {
                resultExperiences = getLatestTotalExperiences(chargerSerialNumber);
            } finally {
                closeRealm();
            }
        }
        return resultExperiences;

    }

    /**
     * Creates the list on first use for a serial. Adding the same listener twice stores it twice,
     * so it is then called twice per change.
     */
    public static void addListener(@android.support.annotation.NonNull final String chargerSerialNumber, DailyStatsListener listener) {
        synchronized (listeners) {
            List<DailyStatsListener> list = listeners.get(chargerSerialNumber);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(chargerSerialNumber, list);
            }
            list.add(listener);
        }
    }

    /**
     * Iterates over a copy of the list, so a listener that adds or removes listeners from its
     * callback does not disturb the loop. Callbacks run while the listeners lock is held, and when
     * called from the write methods, the instance lock as well. Each listener receives the type
     * and date through StatsNotifier.
     */
    private void notifyListeners(@android.support.annotation.NonNull final String chargerSerialNumber, final String type, long date) {
        synchronized (listeners) {
            List<DailyStatsListener> list = listeners.get(chargerSerialNumber);
            if (list != null) {
                Stream.of(new ArrayList<>(list))
                        .forEach(StatsNotifier.of(type, date));
            }
        }
    }

    /**
     * Normalizes the date through DATE_FORMAT, so timestamps that format to the same string map to
     * the same stored key. It then finds the charger's record whose holder serial overlaps
     * holderSerialNumber. The new DailyStats is built before closeRealm runs in finally. Returns
     * null when parsing fails, the charger is null or nothing matches.
     */
    public synchronized DailyStats getDailyStats(long date, String chargerSerialNumber, String holderSerialNumber) {
        long dateWithoutTime = -1;
        try {
            dateWithoutTime = DailyStats.DATE_FORMAT.parse(DailyStats.DATE_FORMAT.format(date)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateWithoutTime != -1L && chargerSerialNumber != null) {
            open();
            try {
                DailyStatsRealmObject dailyStats =
                        findDailyStatsForHolder(dateWithoutTime, chargerSerialNumber, holderSerialNumber);
                return dailyStats != null ? new DailyStats(dailyStats) : null;
            } finally {
                closeRealm();
            }
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getDailyStats, using the current system time as the date.
     */
    public synchronized DailyStats getTodayStats(String chargerSerialNumber, String holderSerialNumber) {
        long currentDate = -1;
        try {
            currentDate = DailyStats.DATE_FORMAT.parse(DailyStats.DATE_FORMAT.format(System.currentTimeMillis())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentDate != -1L && chargerSerialNumber != null) {
            open();
            try {
                DailyStatsRealmObject dailyStats =
                        findDailyStatsForHolder(currentDate, chargerSerialNumber, holderSerialNumber);
                return dailyStats != null ? new DailyStats(dailyStats) : null;
            } finally {
                closeRealm();
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the charger's records whose stored date equals one of the given values exactly, so
     * callers must pass dates that are already normalized. The result is never null; it is empty
     * for a null serial, a null or empty date list, or a failed query.
     */
    public synchronized List<DailyStats> getDailyStatsForDates(String chargerSerialNumber, List<Long> dailyDatesMillis) {
        List<DailyStats> stats = new ArrayList<>();
        if (chargerSerialNumber != null && dailyDatesMillis != null && !dailyDatesMillis.isEmpty()) {
            open();
            try {
                List<DailyStatsRealmObject> dailyStatsRealmObjects =
                        findDailyStatsByDates(chargerSerialNumber, dailyDatesMillis.toArray(new Long[dailyDatesMillis.size()]));
                for (DailyStatsRealmObject obj : dailyStatsRealmObjects) {
                    stats.add(new DailyStats(obj));
                }
            } finally {
                closeRealm();
            }
        }
        return stats;
    }

    /**
     * Inserts or updates the given DailyStats. A new entry (id -1) is rejected
     * if one with the same CHARGER_SERIAL, HOLDER_SERIAL and DATE already exists.
     *
     * @param stats - DailyStats with all data filled
     * @return DailyStats - the saved DailyStats, or null if data is missing or saving failed
     */
    public synchronized DailyStats saveDailyStats(DailyStats stats) {
        DailyStats resultStats = null;
        open();
        try {
            // Only records with a nonzero date and both serials are written; otherwise the method
            // returns null without touching the database. The date is used as given and is not
            // normalized here.
            if (stats.getDate() != 0 && stats.getChargerSerialNumber() != null && stats.getHolderSerialNumber() != null) {
                DailyStatsRealmObject newStats = new DailyStatsRealmObject(stats);
                // An id of -1 marks a new record. It is first checked for a duplicate with the
                // holder containment match and then given the next id.
                if (newStats.getId() == -1) {
                    DailyStatsRealmObject foundStats =
                            findDailyStatsForHolder(stats.getDate(), stats.getChargerSerialNumber(), stats.getHolderSerialNumber());
                    if (foundStats != null) {
                        // Throwing sends control to the catch below, which logs and cancels, so a
                        // duplicate gives null instead of a second record.
                        throw new Exception("Can't insert or Update DailyStats" +
                                " with same CHARGER_SERIAL and DATE already exists");
                    }
                    if (nextId == -1) {
                        nextId = RealmHelper.getIdNumber(DailyStatsRealmObject.class, helper.realm);
                    }
                    newStats.setId(nextId++);
                }
                beginTransaction();
                copyToRealmOrUpdate(newStats);
                commitTransaction();
                // Listeners are told only after the commit succeeds, so a failed write skips the
                // notification.
                notifyListeners(stats.getChargerSerialNumber(), EXPERIENCE_TYPE, stats.getDate());
                resultStats = new DailyStats(newStats);
            }
        } catch (Exception exc) {
            // Any failure ends here, including the duplicate check: the transaction is cancelled
            // and resultStats stays null.
            Log.e(TAG, "Can't insert or Update DailyStats" + exc.getMessage(), exc);
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return resultStats;
    }

    private List<DailyStatsRealmObject> findDailyStats(long date, String chargerSerialNumber) {
        List<DailyStatsRealmObject> dailyStatsRealmObjects = null;
        try {
            dailyStatsRealmObjects = helper.realm.where(DailyStatsRealmObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .equalTo("date", date)
                    .findAll();
        } catch (Exception exc) {
            Log.e(TAG, "Can't find DailyStats" + exc.getMessage(), exc);
        }
        return dailyStatsRealmObjects;
    }

    /**
     * The in clause matches any of the dates in one query. On failure the list stays empty rather
     * than null.
     */
    private List<DailyStatsRealmObject> findDailyStatsByDates(String chargerSerialNumber, Long[] date) {
        List<DailyStatsRealmObject> dailyStatsRealmObjects = new ArrayList<>();
        try {
            RealmResults<DailyStatsRealmObject> results =
                    helper.realm.where(DailyStatsRealmObject.class)
                            .equalTo("chargerSerialNumber", chargerSerialNumber)
                            .in("date", date)
                            .findAll();
            if (results.size() > 0) {
                dailyStatsRealmObjects.addAll(results);
            }
        } catch (Exception exc) {
            Log.e(TAG, "Can't find DailyStats" + exc.getMessage(), exc);
        }
        return dailyStatsRealmObjects;
    }


    // Holder serial numbers match if either one contains the other
    private DailyStatsRealmObject findDailyStatsForHolder(long date, String chargerSerialNumber, String holderSerialNumber) {
        DailyStatsRealmObject resultObject = null;
        try {
            RealmResults<DailyStatsRealmObject> results =
                    helper.realm.where(DailyStatsRealmObject.class)
                            .equalTo("chargerSerialNumber", chargerSerialNumber)
                            .equalTo("date", date)
                            .findAll();
            // Takes the first match in Realm's result order. For example, a stored holder ABC123
            // matches a query for ABC, and a stored ABC matches a query for ABC123, so when
            // several holders overlap, that order decides which one wins. A null
            // holderSerialNumber throws inside the loop, and the catch then returns null.
            for (DailyStatsRealmObject obj : results) {
                if (obj.getHolderSerialNumber().contains(holderSerialNumber)
                        || holderSerialNumber.contains(obj.getHolderSerialNumber())) {
                    resultObject = obj;
                    break;
                }
            }
        } catch (Exception exc) {
            Log.e(TAG, "Can't find DailyStats" + exc.getMessage(), exc);
        }
        return resultObject;
    }

    /**
     * Sorts the charger's records by date, newest first, and reads the count from the first one. A
     * count of 0 on the newest day is returned as it is; the method does not fall back to an older
     * day.
     */
    private int getLatestTotalExperiences(String chargerSerialNumber) {
        int totalExperiences = 0;
        try {
            RealmResults<DailyStatsRealmObject> resultDailyStats =
                    helper.realm.where(DailyStatsRealmObject.class)
                            .equalTo("chargerSerialNumber", chargerSerialNumber)
                            .findAllSorted("date", Sort.DESCENDING);
            if (resultDailyStats != null && !resultDailyStats.isEmpty()) {
                DailyStatsRealmObject latestStatsRealmObject = resultDailyStats.get(0);
                if (latestStatsRealmObject != null) {
                    totalExperiences = latestStatsRealmObject.getTotalExperiencesCount();
                }
            }
        } catch (Exception exc) {
            Log.e(TAG, "Can't find DailyStats where TotalExp is not 0" + exc.getMessage(), exc);
        }
        return totalExperiences;
    }

    /**
     * Sets the same total on every record for the charger today, across all holders, then notifies
     * TOTAL_EXPERIENCE_TYPE listeners with today's normalized date. When no record exists for
     * today, nothing is created and no one is notified.
     */
    public synchronized void updateTotalExperiences(String chargerSerialNumber, int experiencesCount) {
        open();
        try {
            // toStartOfDay returns -1 on a parse failure, which the check below treats as having
            // no date.
            long currentDate = toStartOfDay(System.currentTimeMillis());
            if (chargerSerialNumber != null && currentDate != -1L) {
                List<DailyStatsRealmObject> resultDailyStats =
                        findDailyStats(currentDate, chargerSerialNumber);
                if (resultDailyStats != null && !resultDailyStats.isEmpty()) {
                    beginTransaction();
                    for (DailyStatsRealmObject obj : resultDailyStats) {
                        obj.setTotalExperiencesCount(experiencesCount);
                    }
                    copyListToRealm(resultDailyStats);
                    commitTransaction();
                    notifyListeners(chargerSerialNumber, TOTAL_EXPERIENCE_TYPE, currentDate);
                }
            }
        } catch (Exception exc) {
            Log.e(TAG, "Can't update DailyStats" + exc.getMessage(), exc);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Writes today's total for one holder. It updates the matching record inside a transaction, or
     * creates a new record with only the id, date, serials and count set. Returns true on success
     * and false when the date cannot be built, the charger is null or the write throws. No
     * listener is notified here.
     */
    public synchronized boolean saveTodayTotalExperiences(int experiencesCount, String chargerSerialNumber, String holderSerialNumber) {
        long currentDate = -1;
        try {
            currentDate = DailyStats.DATE_FORMAT.parse(DailyStats.DATE_FORMAT.format(System.currentTimeMillis())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentDate != -1L && chargerSerialNumber != null) {
            open();
            DailyStatsRealmObject dailyStats =
                    findDailyStatsForHolder(currentDate, chargerSerialNumber, holderSerialNumber);
            try {
                if (dailyStats != null) {
                    beginTransaction();
                    // dailyStats is a managed result of the query, so setting the field inside the
                    // transaction stores it without a copy step.
                    dailyStats.setTotalExperiencesCount(experiencesCount);
                    commitTransaction();
                } else {
                    dailyStats = new DailyStatsRealmObject();
                    if (nextId == -1) {
                        nextId = RealmHelper.getIdNumber(DailyStatsRealmObject.class, helper.realm);
                    }
                    dailyStats.setId(nextId++);
                    dailyStats.setDate(currentDate);
                    dailyStats.setChargerSerialNumber(chargerSerialNumber);
                    dailyStats.setHolderSerialNumber(holderSerialNumber);
                    dailyStats.setTotalExperiencesCount(experiencesCount);
                    beginTransaction();
                    copyToRealmOrUpdate(dailyStats);
                    commitTransaction();
                }
                return true;
            } catch (Exception exc) {
                Log.e(TAG, "Can't insert or Update DailyStats for current day" + exc.getMessage(), exc);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * Widens today's min and max battery levels on every record of the charger to include the new
     * reading. For example, min 40 and max 80 with a reading of 30 become min 30 and max 80, while
     * a reading of 60 changes nothing. Records for other days are left alone and no listener is
     * notified.
     */
    public synchronized void updateBatteryLevels(String chargerSerialNumber, int levelOfBattery) {
        open();
        try {
            long currentDate = toStartOfDay(System.currentTimeMillis());
            if (chargerSerialNumber != null && currentDate != -1L) {
                List<DailyStatsRealmObject> resultDailyStats =
                        findDailyStats(currentDate, chargerSerialNumber);
                if (resultDailyStats != null && !resultDailyStats.isEmpty()) {
                    beginTransaction();
                    for (DailyStatsRealmObject obj : resultDailyStats) {
                        if (obj.getMinBatteryLevel() > levelOfBattery) {
                            obj.setMinBatteryLevel(levelOfBattery);
                        }
                        if (obj.getMaxBatteryLevel() < levelOfBattery) {
                            obj.setMaxBatteryLevel(levelOfBattery);
                        }
                    }
                    copyListToRealm(resultDailyStats);
                    commitTransaction();
                }
            }
        } catch (Exception exc) {
            Log.e(TAG, "Can't update DailyStats" + exc.getMessage(), exc);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Removes one occurrence of the listener, then drops the serial's entry once its list is
     * empty, so the map does not keep empty lists.
     */
    public static void removeListener(@android.support.annotation.NonNull final String chargerSerialNumber, DailyStatsListener listener) {
        synchronized (listeners) {
            List<DailyStatsListener> list = listeners.get(chargerSerialNumber);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(chargerSerialNumber);
                }
            }
        }
    }

    /**
     * Formats and re-parses with DailyStats.DATE_FORMAT, which drops every field the pattern does
     * not hold. Returns -1 when parsing fails, and the callers treat that value as the invalid
     * marker.
     */
    public static long toStartOfDay(long timestamp) {
        long date = -1;
        try {
            date = DailyStats.DATE_FORMAT.parse(DailyStats.DATE_FORMAT.format(timestamp)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public boolean save(DailyStatsRealmObject stats) {
        return false;
    }

    @Override
    public boolean update(DailyStatsRealmObject stats) {
        return false;
    }
}
