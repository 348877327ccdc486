/*
 * Wraps a device object and a boolean into a Realm transaction whose execute hands both, with the
 * Realm it runs in, to ChargerStorage.setBoolean. The private constructor leaves create as the
 * only way to build one.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class BooleanSetTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final boolean flag;

        private BooleanSetTransaction(DeviceObject store, boolean flag) {
            this.store = store;
            this.flag = flag;
        }

        public static Realm.Transaction create(DeviceObject store, boolean flag) {
            return new BooleanSetTransaction(store, flag);
        }

        @Override
        public void execute(Realm realm) {
            // Runs inside the write transaction that Realm opens around execute when this is
            // passed to executeTransaction.
            ChargerStorage.setBoolean(store, flag, realm);
        }
    }
