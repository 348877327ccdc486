/*
 * Captures a device object and a ChargerDevice and forwards them, with the transaction's Realm, to
 * ChargerStorage.updateObject when Realm runs execute. Both fields are final and are set once by
 * create.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class ObjectUpdateTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final ChargerDevice device;

        private ObjectUpdateTransaction(DeviceObject store, ChargerDevice device) {
            this.store = store;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, ChargerDevice device) {
            return new ObjectUpdateTransaction(store, device);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.updateObject(store, device, realm);
        }
    }
