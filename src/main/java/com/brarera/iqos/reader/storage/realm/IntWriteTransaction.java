/*
 * Pairs a device object with an int and, when Realm runs the transaction, hands both and the open
 * Realm to ChargerStorage.writeBatteryLevel. The value is a primitive, so it cannot be null.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class IntWriteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final int value;

        private IntWriteTransaction(DeviceObject store, int value) {
            this.store = store;
            this.value = value;
        }

        public static Realm.Transaction create(DeviceObject store, int value) {
            return new IntWriteTransaction(store, value);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.writeBatteryLevel(store, value, realm);
        }
    }
