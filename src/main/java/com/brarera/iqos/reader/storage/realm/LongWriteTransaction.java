/*
 * Pairs a device object with a boxed Long and forwards both, with the transaction's Realm, to
 * ChargerStorage.writeLong. The value is passed on as is, so a null reaches writeLong unchanged.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class LongWriteTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final Long value;

        private LongWriteTransaction(DeviceObject store, Long value) {
            this.store = store;
            this.value = value;
        }

        public static Realm.Transaction create(DeviceObject store, Long value) {
            return new LongWriteTransaction(store, value);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.writeLong(store, value, realm);
        }
    }
