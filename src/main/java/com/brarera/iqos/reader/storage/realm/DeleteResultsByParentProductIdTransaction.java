/*
 * Deletes every chargerlife ManualDevice in the result set that
 * ConsumerProductStore2.deleteByParentProductId queried by parentProductId before starting the
 * transaction.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteResultsByParentProductIdTransaction implements Realm.Transaction {
    private final RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results;

    private DeleteResultsByParentProductIdTransaction(RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        return new DeleteResultsByParentProductIdTransaction(results);
    }

    @Override
    public void execute(Realm realm) {
        // If nothing matched, this removes nothing and the write transaction still commits.
        results.deleteAllFromRealm();
    }
}
