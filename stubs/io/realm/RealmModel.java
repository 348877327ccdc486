// Stand-in for io.realm.RealmModel (Realm Java 4.x): the marker of classes a Realm stores.
package io.realm;

public interface RealmModel {
}
