/*
 * Packages a device object and a ChargerDevice as a Realm transaction whose execute hands both,
 * with the open Realm, to ChargerStorage.writeObject. Because the constructor is private, create
 * is the only way to build one.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class ObjectWriteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final ChargerDevice device;

        private ObjectWriteTransaction(DeviceObject store, ChargerDevice device) {
            this.store = store;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, ChargerDevice device) {
            return new ObjectWriteTransaction(store, device);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.writeObject(store, device, realm);
        }
    }
