/*
 * Realm transaction body that flags one already-fetched notification as dismissed;
 * NotificationStore.dismissNotification runs it through executeTransaction, which provides the
 * open write transaction the setter needs.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.ErrorLogObject;

import io.realm.Realm;

final class DismissNotificationTransaction implements Realm.Transaction {
    private final ErrorLogObject notification;

    private DismissNotificationTransaction(ErrorLogObject notification) {
        this.notification = notification;
    }

    public static Realm.Transaction create(ErrorLogObject notification) {
        return new DismissNotificationTransaction(notification);
    }

    @Override
    public void execute(Realm realm) {
        notification.setDismissed(true);
    }

}
