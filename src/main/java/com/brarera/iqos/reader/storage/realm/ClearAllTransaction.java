/*
 * Holds one device object and, when Realm runs the transaction, passes it with the open Realm to
 * ChargerStorage.clearAll. Because the constructor is private, create is the only way to build
 * one.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class ClearAllTransaction implements Realm.Transaction {
        private final DeviceObject store;

        private ClearAllTransaction(DeviceObject store) {
            this.store = store;
        }

        public static Realm.Transaction create(DeviceObject store) {
            return new ClearAllTransaction(store);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.clearAll(store, realm);
        }
    }
