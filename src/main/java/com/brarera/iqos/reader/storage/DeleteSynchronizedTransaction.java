/*
 * Realm write transaction that removes rows of one model class that are synchronized and older
 * than a cutoff in seconds. AbstractRealmStorage.deleteSynchronizedBefore builds it through create
 * and runs it with executeTransaction, which commits the delete or rolls it back.
 */
package com.brarera.iqos.reader.storage;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

final class DeleteSynchronizedTransaction implements Realm.Transaction {
    private final AbstractRealmStorage storage;
    private final Class modelClass;
    private final long timestamp;

    private DeleteSynchronizedTransaction(final AbstractRealmStorage storage, final Class clazz, final long timestamp) {
        this.storage = storage;
        this.modelClass = clazz;
        this.timestamp = timestamp;
    }

    public static Realm.Transaction create(final AbstractRealmStorage storage, final Class clazz, final long timestamp) {
        return new DeleteSynchronizedTransaction(storage, clazz, timestamp);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void execute(Realm realm) {
        // Queries through the storage's helper, so the storage must be opened before
        // executeTransaction calls this method.
        RealmResults<RealmModel> results = storage.helper.realm.where(modelClass)
                .lessThan("creationTimeStamp", timestamp)
                .equalTo("isSynchronized", true).findAll();

        Log.i(AbstractRealmStorage.TAG, "date to delete found" + results.size());
        results.deleteAllFromRealm();
    }
}
