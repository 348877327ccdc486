/*
 * Deletes every PendingChargerDevice object in the Realm it runs on; it holds no state, so
 * DeviceStore.removeAll reuses one shared instance.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

import io.realm.Realm;

final class DeleteAllDevicesTransaction implements Realm.Transaction {
    private static final DeleteAllDevicesTransaction INSTANCE = new DeleteAllDevicesTransaction();

    private DeleteAllDevicesTransaction() {
    }

    public static Realm.Transaction getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(PendingChargerDevice.class);
    }
}
