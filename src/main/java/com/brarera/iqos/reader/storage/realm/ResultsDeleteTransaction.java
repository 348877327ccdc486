/*
 * Deletes every object in the captured results when Realm runs the transaction; deleteAllFromRealm
 * must run inside a write transaction, which executeTransaction supplies.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;
import io.realm.RealmResults;

final class ResultsDeleteTransaction implements Realm.Transaction {
        private final RealmResults results;

        private ResultsDeleteTransaction(RealmResults results) {
            this.results = results;
        }

        public static Realm.Transaction create(RealmResults results) {
            return new ResultsDeleteTransaction(results);
        }

        @Override
        public void execute(Realm realm) {
            results.deleteAllFromRealm();
        }
    }
