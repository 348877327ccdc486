/*
 * Deletes every PendingChargerDevice with the given serial number, doing the query inside the
 * transaction, so the lookup and the removal commit together in one write.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;
import io.realm.RealmResults;

final class RemoveDeviceBySerialNumberTransaction implements Realm.Transaction {
    private final DeviceStore deviceStore;
    private final String deviceSerialNumber;

    private RemoveDeviceBySerialNumberTransaction(DeviceStore deviceStore, final String deviceSerialNumber) {
        this.deviceStore = deviceStore;
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public static Realm.Transaction create(DeviceStore deviceStore, final String deviceSerialNumber) {
        return new RemoveDeviceBySerialNumberTransaction(deviceStore, deviceSerialNumber);
    }

    @Override
    public void execute(Realm realm) {
        // Uses deviceStore.helper.realm rather than the realm argument.
        // DeviceStore.removeBySerialNumber calls executeTransaction on that same Realm, so they
        // are one instance. When nothing matches, nothing is deleted.
        RealmResults<PendingChargerDevice> result = deviceStore.helper.realm
                .where(PendingChargerDevice.class).equalTo("deviceSerialNumber", deviceSerialNumber).findAll();
        result.deleteAllFromRealm();
    }
}
