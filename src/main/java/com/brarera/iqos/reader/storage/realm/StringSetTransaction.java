/*
 * Wraps a device object and a string key into a Realm transaction whose execute hands both, plus
 * the open Realm, to ChargerStorage.setString. Instances come only from create because the
 * constructor is private.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class StringSetTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final String key;

        private StringSetTransaction(DeviceObject store, String key) {
            this.store = store;
            this.key = key;
        }

        public static Realm.Transaction create(DeviceObject store, String key) {
            return new StringSetTransaction(store, key);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.setString(store, key, realm);
        }
    }
