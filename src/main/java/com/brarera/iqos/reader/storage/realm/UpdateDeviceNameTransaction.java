/*
 * Sets the name of one managed PendingChargerDevice inside executeTransaction;
 * DeviceStore.updateName creates it only after seeing that the name is null or changed.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;

final class UpdateDeviceNameTransaction implements Realm.Transaction {
    private final PendingChargerDevice device;
    private final String name;

    private UpdateDeviceNameTransaction(PendingChargerDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public static Realm.Transaction create(PendingChargerDevice device, String name) {
        return new UpdateDeviceNameTransaction(device, name);
    }

    @Override
    public void execute(Realm realm) {
        // Unlike DeviceUpdateTransaction, a null name is written here as null.
        device.setName(name);
    }
}
