/*
 * Holds no state, so create always returns one shared instance, and each run calls
 * ChargerStorage.clear with the Realm it is given.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;

final class ClearTransaction implements Realm.Transaction {
        private static final ClearTransaction INSTANCE = new ClearTransaction();

        private ClearTransaction() {
        }

        public static Realm.Transaction create() {
            return INSTANCE;
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.clear(realm);
        }
    }
