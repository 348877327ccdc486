/*
 * Pairs a device object with a string key and forwards both, with the transaction's Realm, to
 * ChargerStorage.deleteString when Realm runs execute. Only create can build one, since the
 * constructor is private.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class StringDeleteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final String key;

        private StringDeleteTransaction(DeviceObject store, String key) {
            this.store = store;
            this.key = key;
        }

        public static Realm.Transaction create(DeviceObject store, String key) {
            return new StringDeleteTransaction(store, key);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.deleteString(store, key, realm);
        }
    }
