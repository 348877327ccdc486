/*
 * Captures a device object and seven strings at creation and replays them, with the transaction's
 * Realm, into ChargerStorage.insertRecord when Realm runs execute. The class only carries the
 * arguments, so the values stored are those given to create.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

import com.brarera.iqos.reader.storage.model.device.DeviceObject;

final class RecordInsertTransaction implements Realm.Transaction {
        private final DeviceObject store;
        private final String serialNumber;
        private final String codeIdentify;
        private final String productId;
        private final String parentProductId;
        private final String name;
        private final String assetKey;
        private final String softwareRevision;

        /**
         * Parameter order here must match create and the insertRecord call: serial number, code,
         * product id, parent product id, name, asset key, then software revision.
         */
        private RecordInsertTransaction(DeviceObject store, String serialNumber, String codeIdentify,
                                        String productId, String parentProductId, String name,
                                        String assetKey, String softwareRevision) {
            this.store = store;
            this.serialNumber = serialNumber;
            this.codeIdentify = codeIdentify;
            this.productId = productId;
            this.parentProductId = parentProductId;
            this.name = name;
            this.assetKey = assetKey;
            this.softwareRevision = softwareRevision;
        }

        public static Realm.Transaction create(DeviceObject store, String serialNumber, String codeIdentify,
                                               String productId, String parentProductId, String name,
                                               String assetKey, String softwareRevision) {
            return new RecordInsertTransaction(store, serialNumber, codeIdentify,
                    productId, parentProductId, name, assetKey, softwareRevision);
        }

        @Override
        public void execute(Realm realm) {
            // Every value except store and realm is a String, so swapping two of them still
            // compiles and silently stores each value in the wrong place; keep this order aligned
            // with insertRecord's signature.
            ChargerStorage.insertRecord(store, serialNumber, codeIdentify,
                    productId, parentProductId, name, assetKey, softwareRevision, realm);
        }
    }
