/*
 * Carries the owning ChargerStorage, a holder device and a device object into a Realm transaction.
 * execute passes all three, plus the transaction's Realm, to the static
 * ChargerStorage.updateHolder. Passing the owner explicitly lets that static method use the
 * instance that created the transaction.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

final class HolderUpdateTransaction implements Realm.Transaction {
        private final ChargerStorage owner;
        private final HolderDevice holder;
        private final DeviceObject store;

        private HolderUpdateTransaction(ChargerStorage owner, HolderDevice holder, DeviceObject store) {
            this.owner = owner;
            this.holder = holder;
            this.store = store;
        }

        public static Realm.Transaction create(ChargerStorage owner, HolderDevice holder, DeviceObject store) {
            return new HolderUpdateTransaction(owner, holder, store);
        }

        @Override
        public void execute(Realm realm) {
            // The argument order here differs from the field order: owner, holder, store, then
            // realm.
            ChargerStorage.updateHolder(owner, holder, store, realm);
        }
    }
