/*
 * Deletes every PendingChargerDevice in a result set that DeviceStore.deleteByParentProductId
 * queried by parentProductId before starting the transaction.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteDevicesByParentProductIdTransaction implements Realm.Transaction {
    private final RealmResults<PendingChargerDevice> results;

    private DeleteDevicesByParentProductIdTransaction(RealmResults<PendingChargerDevice> results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults<PendingChargerDevice> results) {
        return new DeleteDevicesByParentProductIdTransaction(results);
    }

    @Override
    public void execute(Realm realm) {
        // An empty result set deletes nothing, and the transaction still commits.
        results.deleteAllFromRealm();
    }
}
