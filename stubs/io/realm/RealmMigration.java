// Stand-in for io.realm.RealmMigration (Realm Java 4.x): run when a Realm stored under an older
// schema version is opened with a newer one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
