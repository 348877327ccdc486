/*
 * Captures a device object and a PairedDevice at creation and, when Realm runs the transaction,
 * passes them with the open Realm to ChargerStorage.linkModel. Only create can build an instance
 * because the constructor is private.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

final class ModelLinkTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final PairedDevice data;

        private ModelLinkTransaction(DeviceObject store, PairedDevice data) {
            this.store = store;
            this.data = data;
        }

        public static Realm.Transaction create(DeviceObject store, PairedDevice data) {
            return new ModelLinkTransaction(store, data);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.linkModel(store, data, realm);
        }
    }
