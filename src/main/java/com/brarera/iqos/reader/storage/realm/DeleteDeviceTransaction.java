/*
 * Deletes one managed PendingChargerDevice when executeTransaction runs it;
 * DeviceStore.deleteDevice passes the row it looked up by serial number.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;

final class DeleteDeviceTransaction implements Realm.Transaction {
    private final PendingChargerDevice device;

    private DeleteDeviceTransaction(PendingChargerDevice pendingChargerDevice) {
        this.device = pendingChargerDevice;
    }

    public static Realm.Transaction create(PendingChargerDevice pendingChargerDevice) {
        return new DeleteDeviceTransaction(pendingChargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        // If deleteFromRealm throws, the exception leaves through executeTransaction.
        device.deleteFromRealm();
    }
}
