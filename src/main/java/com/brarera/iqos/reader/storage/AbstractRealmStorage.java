/*
 * Base for typed Realm stores. Each public synchronized operation opens a fresh RealmHelper into
 * the shared helper field, works through helper.realm, and closes it in a finally block, which
 * resets helper to null. The two sync readers collect unsynchronized records as JSON, up to a
 * configured limit. updateSynchronizedFlags marks uploaded records by id, and
 * deleteSynchronizedBefore purges old synchronized ones. The protected copy and transaction
 * helpers expect the caller to have opened the store already, and to have begun a write
 * transaction where Realm requires one.
 */
package com.brarera.iqos.reader.storage;

import android.util.Log;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarera.iqos.reader.storage.model.Synchronizable;

public abstract class AbstractRealmStorage<T extends RealmModel> {
    static final String TAG = AbstractRealmStorage.class.getSimpleName();
    /**
     * Set by initRealm and cleared by closeRealm, so it is non-null only between open() and
     * closeRealm(); DeleteSynchronizedTransaction also reads it while executing.
     */
    public RealmHelper helper;

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Realm's copyToRealm must run inside a write transaction on an opened helper; the caller
     * should use the returned managed copy rather than t.
     */
    protected T copyToRealm(T t) {
        return helper.realm.copyToRealm(t);
    }

    /**
     * Inserts or replaces by primary key, so duplicate ids overwrite earlier rows instead of
     * failing; needs an open helper and an active transaction.
     */
    public List<T> copyListToRealm(List<T> list) {
        return helper.realm.copyToRealmOrUpdate(list);
    }

    /**
     * Builds one upload batch by reading unsynchronized rows in result order and examining only
     * the first maxRecordsInRequest of them. With 250 pending rows and a limit of 100, indices 0
     * to 99 are converted. Rows that are not Synchronizable, or whose convertToJson returns null,
     * are skipped, so the array can hold fewer than 100 entries. A limit of zero or less yields an
     * empty array.
     */
    public synchronized JSONArray getObjectsForSync(Class<T> clazz, String storeFiscalId, String phoneId, boolean deviceCountable) {
        JSONArray resultArray = new JSONArray();
        RealmResults resultSet;
        try {
            open();
            resultSet = helper.realm.where(clazz)
                    .equalTo("isSynchronized", false)
                    .findAll();

            int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();
            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + ". resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);

            for (int i = 0; i < resultSet.size() && i < maxRecordsInRequest; i++) {
                Object obj = resultSet.get(i);
                if (obj instanceof Synchronizable) {
                    Synchronizable synchronizableObj = (Synchronizable) obj;
                    JSONObject jsonObj = synchronizableObj.convertToJson(storeFiscalId, phoneId,
                            deviceCountable);
                    if (jsonObj != null) {
                        resultArray.put(jsonObj);
                    }
                }
            }

            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + " resultArray.length() = " + resultArray.length());
        } finally {
            // Closing ends the Realm behind resultSet, so only the JSON already built may leave
            // this method.
            closeRealm();
        }
        return resultArray;
    }

    /**
     * Uses the same batching and limit as getObjectsForSync, but passes target through to the
     * four-argument convertToJson.
     */
    public synchronized JSONArray getObjectsForSyncWithArg(Class<T> clazz, String storeFiscalId, String phoneId, boolean deviceCountable, String target) {
        JSONArray resultArray = new JSONArray();
        RealmResults resultSet;
        try {
            open();
            resultSet = helper.realm.where(clazz)
                    .equalTo("isSynchronized", false)
                    .findAll();

            int maxRecordsInRequest = RealmHelper.getConsumptionMaxRecordsInRequest();
            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + ". resultSet.size() = " + resultSet.size() + "; maxRecordsInRequest = " + maxRecordsInRequest);

            for (int i = 0; i < resultSet.size() && i < maxRecordsInRequest; i++) {
                Object obj = resultSet.get(i);
                if (obj instanceof Synchronizable) {
                    Synchronizable synchronizableObj = (Synchronizable) obj;
                    JSONObject jsonObj = synchronizableObj.convertToJson(storeFiscalId, phoneId,
                            deviceCountable, target);
                    if (jsonObj != null) {
                        resultArray.put(jsonObj);
                    }
                }
            }

            Log.d(TAG, "getObjectsForSync. " + clazz.getName() + " resultArray.length() = " + resultArray.length());
        } finally {
            closeRealm();
        }
        return resultArray;
    }

    /**
     * Replaces helper with a fresh RealmHelper; each open needs a matching closeRealm.
     */
    public void open() {
        initRealm();
    }

    /**
     * Deletes, in one transaction, the rows flagged as synchronized whose creationTimeStamp is
     * below date. Any exception is logged and swallowed, so the caller gets no signal that the
     * delete failed.
     */
    public synchronized void deleteSynchronizedBefore(Class<T> clazz, Date date) {
        // creation time stamps are compared in seconds
        long timeStamp = (date.getTime() / 1000L);
        open();
        try {
            Log.i(TAG, "Try to delete synchronized " + clazz.getSimpleName());
            helper.realm.executeTransaction(DeleteSynchronizedTransaction.create(this, clazz, timeStamp));
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            closeRealm();
        }
    }

    /**
     * ids must hold JSONObjects that each have an int "Id". Each id gets its own transaction, so a
     * bad entry is logged and skipped without undoing earlier ones. An id with no matching row
     * commits with no change. Returns false only for a null or empty array; any non-empty array
     * returns true, even if every entry failed.
     */
    public synchronized boolean updateSynchronizedFlags(Class<T> clazz, JSONArray ids) {
        boolean result = false;
        if (ids != null && ids.length() > 0) {
            open();
            try {
                for (int i = 0; i < ids.length(); i++) {
                    try {
                        int currentId = ((JSONObject) ids.get(i)).getInt("Id");

                        beginTransaction();
                        RealmModel obj = helper.realm.where(clazz)
                                .equalTo("id", currentId)
                                .findFirst();
                        if (obj != null) {
                            if (obj instanceof Synchronizable) {
                                ((Synchronizable) obj).setSynchronized(true);
                            }
                        }
                        commitTransaction();
                    } catch (JSONException je) {
                        Log.e(TAG, "unexpected exception while getting objects from JSON", je);
                    } catch (Exception e) {
                        Log.e(TAG, "unexpected exception while updating flag in db", e);
                        // Rolls back the unfinished write so the next iteration's beginTransaction
                        // is not called while a transaction is still open.
                        cancelTransaction();
                    }
                }
            } finally {
                closeRealm();
            }
            result = true;
        }
        return result;
    }

    protected T copyToRealmOrUpdate(T t) {
        return helper.realm.copyToRealmOrUpdate(t);
    }

    public void beginTransaction() {
        helper.realm.beginTransaction();
    }

    protected void cancelTransaction() {
        helper.realm.cancelTransaction();
    }

    /**
     * executeTransaction commits, or cancels and rethrows on failure; the exception is caught
     * here, so the result reports false instead. An existing primary key is replaced, not
     * rejected.
     */
    public synchronized boolean insert(T object) {
        boolean result = false;
        open();
        try {
            helper.realm.executeTransaction(InsertTransaction.create(object));
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "Can't insert Object", e);
        } finally {
            closeRealm();
        }
        return result;
    }

    protected void commitTransaction() {
        helper.realm.commitTransaction();
    }

    public abstract boolean save(T object);

    /**
     * Unlike commitTransaction, this prints a commit failure and then swallows it, leaving the
     * caller unaware that the commit failed.
     */
    protected void commitTransactionSafely() {
        try {
            helper.realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean update(T obj);

    /**
     * This method creates a new {@code RealmHelper} instance and stores it in {@link #helper} field.
     */
    protected RealmHelper initRealm() {
        // A second open without an intervening closeRealm is logged but not refused; helper is
        // then replaced.
        if (helper != null) {
            Log.e(getClassName(), "Realm was initialized already");
        }
        helper = new RealmHelper();
        return helper;
    }

    /**
     * This method closes a current {@code Realm} instance if not null. Field {@code helper} is null
     * after methods call
     */
    public void closeRealm() {
        // The null check makes repeated closeRealm calls harmless, for example a finally block
        // that runs after an earlier close.
        if (helper != null) {
            helper.realm.close();
            helper = null;
        }
    }
}
