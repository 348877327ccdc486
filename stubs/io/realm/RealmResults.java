// Stand-in for io.realm.RealmResults (Realm Java 4.x): the stored objects a query found (the
// objects themselves, so setters called in a transaction persist).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Being an ArrayList, it accepts add and remove here, where Realm's results throw
 * UnsupportedOperationException.
 */
public class RealmResults<E> extends ArrayList<E> {

    private final RealmStore store;

    RealmResults(RealmStore store, Collection<E> found) {
        super(found);
        this.store = store;
    }

    public boolean deleteAllFromRealm() {
        store.checkWrite();
        boolean deleted = false;
        for (E row : this) {
            deleted |= store.remove(row);
        }
        clear();
        return deleted;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(store, this);
        RealmQuery.sort(sorted, fieldName, sortOrder);
        return sorted;
    }
}
