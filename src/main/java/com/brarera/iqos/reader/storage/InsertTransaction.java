/*
 * Realm transaction holding one model; when executeTransaction runs it, the model is inserted, or
 * replaced if its primary key already exists, through copyToRealmOrUpdate.
 */
package com.brarera.iqos.reader.storage;

import io.realm.Realm;
import io.realm.RealmModel;

final class InsertTransaction implements Realm.Transaction {
    private final RealmModel model;

    private InsertTransaction(RealmModel model) {
        this.model = model;
    }

    public static Realm.Transaction create(RealmModel model) {
        return new InsertTransaction(model);
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(model);
    }
}
