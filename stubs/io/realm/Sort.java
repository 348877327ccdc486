// Stand-in for io.realm.Sort (Realm Java 4.x): the order of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
