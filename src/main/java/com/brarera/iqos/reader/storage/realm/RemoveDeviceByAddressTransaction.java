/*
 * Deletes every PendingChargerDevice whose address matches, running the query inside the
 * transaction so that the lookup and the delete form one write.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;
import io.realm.RealmResults;

final class RemoveDeviceByAddressTransaction implements Realm.Transaction {
    private final DeviceStore deviceStore;
    private final String address;

    private RemoveDeviceByAddressTransaction(DeviceStore deviceStore, final String address) {
        this.deviceStore = deviceStore;
        this.address = address;
    }

    public static Realm.Transaction create(DeviceStore deviceStore, final String address) {
        return new RemoveDeviceByAddressTransaction(deviceStore, address);
    }

    @Override
    public void execute(Realm realm) {
        // Queries through deviceStore.helper.realm, not the realm argument.
        // DeviceStore.removeByAddress runs this through executeTransaction on that same Realm, so
        // both are one instance. An empty match deletes nothing.
        RealmResults<PendingChargerDevice> result = deviceStore.helper.realm
                .where(PendingChargerDevice.class).equalTo("address", address).findAll();
        result.deleteAllFromRealm();
    }
}
