// Stand-in for io.realm.RealmList (Realm Java 4.x): a list field of a model; the in-memory Realm
// copies it, and the stored models it holds, when the owner is stored.
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList here, whereas Realm's RealmList extends AbstractList.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
