// Stand-in for io.realm.RealmObjectSchema (Realm Java 4.x): one class of an in-memory Realm. The
// stored objects are the models themselves, whose fields exist already, so adding a field records
// its name; transform runs over every stored object of the class.
package io.realm;

import java.util.HashSet;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final String className;
    private final Set<String> added = new HashSet<>();

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    /**
     * Ignores fieldType and attributes and only records the name, whereas Realm adds a typed
     * column to every object of the class.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (hasField(fieldName)) {
            throw new IllegalStateException("Field already exists in '" + className + "': " + fieldName);
        }
        added.add(fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        if (added.contains(fieldName)) {
            return true;
        }
        Class<?> type = store.type(className);
        if (type != null) {
            for (java.lang.reflect.Field f : RealmStore.fields(type)) {
                if (f.getName().equals(fieldName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public RealmObjectSchema transform(Function function) {
        Class<?> type = store.type(className);
        if (type != null) {
            for (Object row : store.rows(type)) {
                function.apply(new DynamicRealmObject(store, row));
            }
        }
        return this;
    }
}
