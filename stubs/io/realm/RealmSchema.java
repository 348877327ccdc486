// Stand-in for io.realm.RealmSchema (Realm Java 4.x): the classes of an in-memory Realm, by simple
// class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final RealmStore store;
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of a class by its simple name, or null when the Realm holds no such class. */
    public RealmObjectSchema get(String className) {
        // A class with no stored rows counts as absent here, unlike Realm, whose schema holds
        // every model class.
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null && store.type(className) != null) {
            schema = create(className);
        }
        return schema;
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        schemas.put(className, schema);
        return schema;
    }

    public void remove(String className) {
        schemas.remove(className);
        Class<?> type = store.type(className);
        if (type != null) {
            store.clear(type);
        }
    }
}
