/*
 * Deletes every chargerlife ManualDevice in the result set that
 * ConsumerProductStore2.deleteByProductId queried by productId before running this transaction.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteResultsByProductIdTransaction implements Realm.Transaction {
    private final RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results;

    private DeleteResultsByProductIdTransaction(RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        return new DeleteResultsByProductIdTransaction(results);
    }

    @Override
    public void execute(Realm realm) {
        // An empty result set removes nothing, and the transaction still commits.
        results.deleteAllFromRealm();
    }
}
