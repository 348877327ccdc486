/*
 * Deletes every PendingChargerDevice in the result set that DeviceStore.deleteByProductId queried
 * by productId before running this transaction.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteDevicesByProductIdTransaction implements Realm.Transaction {
    private final RealmResults<PendingChargerDevice> results;

    private DeleteDevicesByProductIdTransaction(RealmResults<PendingChargerDevice> results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults<PendingChargerDevice> results) {
        return new DeleteDevicesByProductIdTransaction(results);
    }

    @Override
    public void execute(Realm realm) {
        // When nothing matched, this removes nothing and the transaction still commits.
        results.deleteAllFromRealm();
    }
}
