/*
 * Captures a device object and a string key and, inside the Realm transaction, passes them with
 * the Realm to ChargerStorage.linkString. The fields are final, so each run of an instance uses
 * the same pair.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class StringLinkTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final String key;

        private StringLinkTransaction(DeviceObject store, String key) {
            this.store = store;
            this.key = key;
        }

        public static Realm.Transaction create(DeviceObject store, String key) {
            return new StringLinkTransaction(store, key);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.linkString(store, key, realm);
        }
    }
