/*
 * Holds a device object and a ChargerDevice and, inside the Realm transaction, passes them with
 * the Realm to ChargerStorage.removeObject. Instances are built only through create, since the
 * constructor is private.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class ObjectRemoveTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final ChargerDevice device;

        private ObjectRemoveTransaction(DeviceObject store, ChargerDevice device) {
            this.store = store;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, ChargerDevice device) {
            return new ObjectRemoveTransaction(store, device);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.removeObject(store, device, realm);
        }
    }
