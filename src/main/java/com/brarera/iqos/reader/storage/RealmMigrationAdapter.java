/*
 * Shared RealmMigration instance that forwards each migrate call, with the dynamic realm and the
 * old and new schema versions, to RealmHelper._lambda$getRealmConfiguration$9.
 */
package com.brarera.iqos.reader.storage;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

final class RealmMigrationAdapter implements RealmMigration {
    private static final RealmMigrationAdapter INSTANCE = new RealmMigrationAdapter();

    private RealmMigrationAdapter() { }

    public static RealmMigration getInstance() {
        return INSTANCE;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmHelper._lambda$getRealmConfiguration$9(realm, oldVersion, newVersion);
    }
}
