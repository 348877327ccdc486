/*
 * Deletes every chargerlife ManualDevice in a result set that
 * ConsumerProductStore2.deleteByCodeIdentify queried before running this transaction, so all rows
 * sharing one codeIdentify go at once.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteResultsByCodeIdentifyTransaction implements Realm.Transaction {
    private final RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results;

    private DeleteResultsByCodeIdentifyTransaction(
            RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults<com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice> results) {
        return new DeleteResultsByCodeIdentifyTransaction(results);
    }

    @Override
    public void execute(Realm realm) {
        // An empty result set deletes nothing and the transaction still commits.
        results.deleteAllFromRealm();
    }
}
