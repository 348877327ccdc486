// Stand-in for io.realm.RealmObject (Realm Java 4.x): base class of stored models; a stored
// (managed) object removes itself from the in-memory Realm that holds it.
package io.realm;

/**
 * Only deleteFromRealm is offered here; Realm's class also has isManaged, isValid and change
 * listeners.
 */
public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        RealmStore.owner(this).remove(this);
    }
}
