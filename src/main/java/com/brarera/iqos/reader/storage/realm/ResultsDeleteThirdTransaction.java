/*
 * Carries a raw RealmResults into a Realm transaction whose execute hands it, with the Realm, to
 * ChargerStorage.deleteResultsThird. The raw type accepts results of any model class.
 */
package com.brarera.iqos.reader.storage.realm;

import io.realm.Realm;
import io.realm.RealmResults;

final class ResultsDeleteThirdTransaction implements Realm.Transaction {
        private final RealmResults results;

        private ResultsDeleteThirdTransaction(RealmResults results) {
            this.results = results;
        }

        public static Realm.Transaction create(RealmResults results) {
            return new ResultsDeleteThirdTransaction(results);
        }

        @Override
        public void execute(Realm realm) {
            ChargerStorage.deleteResultsThird(results, realm);
        }
    }
