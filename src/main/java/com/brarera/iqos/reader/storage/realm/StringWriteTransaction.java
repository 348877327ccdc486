/*
 * Holds a device object and a string key and forwards them, with the Realm the transaction runs
 * in, to ChargerStorage.writeString. Both fields are final and are set once by create.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class StringWriteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final String key;

        private StringWriteTransaction(DeviceObject store, String key) {
            this.store = store;
            this.key = key;
        }

        public static Realm.Transaction create(DeviceObject store, String key) {
            return new StringWriteTransaction(store, key);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.writeString(store, key, realm);
        }
    }
