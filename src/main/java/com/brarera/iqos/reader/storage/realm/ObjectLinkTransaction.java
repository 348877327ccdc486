/*
 * Wraps a device object and a ChargerDevice into a Realm transaction whose execute forwards both,
 * plus the Realm it runs in, to ChargerStorage.linkObject. The fields are final, so repeated runs
 * reuse the same pair.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class ObjectLinkTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final ChargerDevice device;

        private ObjectLinkTransaction(DeviceObject store, ChargerDevice device) {
            this.store = store;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, ChargerDevice device) {
            return new ObjectLinkTransaction(store, device);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.linkObject(store, device, realm);
        }
    }
