/*
 * Captures a device object and a Device.Status value and, inside the transaction, passes them with
 * the Realm to ChargerStorage.updateStatus. The field named device holds the status, not a device.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.Device;

final class DeviceWriteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final Device.Status device;

        private DeviceWriteTransaction(DeviceObject store, Device.Status device) {
            this.store = store;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, Device.Status device) {
            return new DeviceWriteTransaction(store, device);
        }

        @Override
        public void execute(Realm realm) {
            // Both arguments were fixed at creation, so running the same instance twice writes the
            // same status again.
            ChargerStorage.updateStatus(store, device, realm);
        }
    }
