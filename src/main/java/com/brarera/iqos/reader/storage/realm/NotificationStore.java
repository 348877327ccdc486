/*
 * Reads, adds and dismisses stored error notifications (ErrorLogObject rows) for a charger serial
 * number, through one instance held by a lazily loaded holder class. Every public method that
 * touches Realm opens it, does its work and closes it in finally. Query results come back as
 * ErrorNotification objects built while the realm is still open. Dismissing only sets a flag, so
 * getActiveChargerNotifications leaves dismissed rows out while the other getters still return
 * them.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.AbstractRealmStorage;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ErrorLogObject;
import com.brarera.iqos.reader.storage.model2.ErrorNotification;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NotificationStore extends AbstractRealmStorage {

    /**
     * Next notification id, kept separate from ErrorStore's counter; -1 means not yet loaded, and
     * addNotification reads it from RealmHelper.getIdNumber on first use.
     */
    private volatile static int nextId = -1;

    /**
     * The JVM initializes this nested class, and so the instance, once, on the first getInstance
     * call, with no explicit locking.
     */
    private static class SingletonHolder {
        static final NotificationStore INSTANCE = new NotificationStore();
    }

    private NotificationStore() {
        super();
    }

    /**
     * Returns every notification for the serial number, dismissed or not; an unknown serial gives
     * an empty list. The read sits in a transaction that is committed in finally.
     */
    public synchronized List<ErrorNotification> getChargerNotifications(final String chargerSerialNumber) {
        open();
        final List<ErrorNotification> result = new ArrayList<>();
        try {
            beginTransaction();
            final RealmResults<ErrorLogObject> tempList = helper.realm.where(ErrorLogObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .findAll();

            for (final ErrorLogObject storedNotification : tempList) {
                result.add(new ErrorNotification(storedNotification));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    /**
     * Works like getChargerNotifications but also requires an exact match on the description key.
     */
    public synchronized List<ErrorNotification> getChargerNotificationsByKey(final String chargerSerialNumber, final String errorDescriptionKey) {
        open();
        final List<ErrorNotification> result = new ArrayList<>();
        try {
            beginTransaction();
            final RealmResults<ErrorLogObject> tempList = helper.realm.where(ErrorLogObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .equalTo("errorDescriptionKey", errorDescriptionKey)
                    .findAll();

            for (final ErrorLogObject storedNotification : tempList) {
                result.add(new ErrorNotification(storedNotification));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    /**
     * Marks the notification with the given id as dismissed; it is not removed.
     */
    public synchronized boolean dismissNotification(final int notificationId) {
        open();
        try {
            final ErrorLogObject objectToDelete = helper.realm.where(ErrorLogObject.class)
                    .equalTo("id", notificationId)
                    .findFirst();
            // Returns false without writing when no row has this id; the finally block still
            // closes the realm.
            if (objectToDelete == null) {
                return false;
            }
            // executeTransaction begins, runs and commits the write that
            // DismissNotificationTransaction makes on the fetched row.
            helper.realm.executeTransaction(DismissNotificationTransaction.create(objectToDelete));
        } finally {
            closeRealm();
        }
        return true;
    }

    public boolean deleteNotification(final ErrorLogObject notification) {
        return false;
    }

    /**
     * Returns only rows not yet dismissed, the counterpart of dismissNotification.
     */
    public synchronized List<ErrorNotification> getActiveChargerNotifications(final String chargerSerialNumber) {
        open();
        final List<ErrorNotification> result = new ArrayList<>();
        try {
            beginTransaction();
            final RealmResults<ErrorLogObject> tempList = helper.realm.where(ErrorLogObject.class)
                    .equalTo("chargerSerialNumber", chargerSerialNumber)
                    .equalTo("isDismissed", false)
                    .findAll();

            for (final ErrorLogObject storedNotification : tempList) {
                result.add(new ErrorNotification(storedNotification));
            }
        } finally {
            commitTransactionSafely();
            closeRealm();
        }
        return result;
    }

    public boolean updateNotification(final ErrorLogObject notification) {
        return false;
    }

    /**
     * Assigns the next id and inserts the row with copyToRealm. Any exception cancels the
     * transaction and yields false, and the realm is closed on both paths.
     */
    public synchronized boolean addNotification(final ErrorLogObject notification) {
        open();
        try {
            if (nextId == -1) nextId = RealmHelper.getIdNumber(ErrorLogObject.class, helper.realm);

            // The counter advances before the write, so a failed insert still uses up its id.
            notification.setId(nextId++);
            beginTransaction();
            copyToRealm(notification);
            commitTransactionSafely();
            return true;
        } catch (final Exception e) {
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return false;
    }

    @Override
    public boolean save(final RealmModel model) {
        return addNotification((ErrorLogObject) model);
    }

    public boolean deleteModel(final RealmModel model) {
        return deleteNotification((ErrorLogObject) model);
    }

    @Override
    public boolean update(final RealmModel model) {
        return updateNotification((ErrorLogObject) model);
    }

    public static NotificationStore getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
