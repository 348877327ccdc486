// Stand-in for io.realm.DynamicRealm (Realm Java 4.x): the Realm as a migration sees it, by class
// and field names.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(Realm realm) {
        this.schema = new RealmSchema(realm.store);
    }

    /**
     * Only the schema can be reached here, while Realm's DynamicRealm also runs queries and
     * creates objects.
     */
    public RealmSchema getSchema() {
        return schema;
    }
}
