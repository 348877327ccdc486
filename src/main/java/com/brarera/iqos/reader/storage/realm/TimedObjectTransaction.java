/*
 * Captures a device object, a timestamp and a ChargerDevice and, when Realm runs the transaction,
 * passes all three with the Realm to ChargerStorage.writeTimedObject. The timestamp is fixed when
 * create is called, not when execute runs.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class TimedObjectTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final long timestamp;
        private final ChargerDevice device;

        private TimedObjectTransaction(DeviceObject store, long timestamp, ChargerDevice device) {
            this.store = store;
            this.timestamp = timestamp;
            this.device = device;
        }

        public static Realm.Transaction create(DeviceObject store, long timestamp, ChargerDevice device) {
            return new TimedObjectTransaction(store, timestamp, device);
        }

        @Override
        public void execute(Realm realm) {
            // A transaction that runs later, for example asynchronously, still writes the
            // timestamp taken at creation, so a delay does not shift the stored time.
            ChargerStorage.writeTimedObject(store, timestamp, device, realm);
        }
    }
