/*
 * Captures a device object and a boolean at creation and, when Realm runs the transaction, passes
 * them with the open Realm to ChargerStorage.updateBoolean. Both fields are final, so every run of
 * one instance uses the same pair.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class BooleanUpdateTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final boolean flag;

        private BooleanUpdateTransaction(DeviceObject store, boolean flag) {
            this.store = store;
            this.flag = flag;
        }

        public static Realm.Transaction create(DeviceObject store, boolean flag) {
            return new BooleanUpdateTransaction(store, flag);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.updateBoolean(store, flag, realm);
        }
    }
