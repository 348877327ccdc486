// Part of the in-memory stand-in for Realm Java 4.x (no counterpart in the library): the data of
// one Realm, shared by every instance opened on the same configuration name, with its one write
// lock and the snapshot that cancelTransaction restores.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Managed objects are the model instances themselves. A setter called outside a transaction
 * therefore changes stored data here without the IllegalStateException that Realm raises. Only
 * add, remove and the clears check the write lock.
 */
final class RealmStore {

    /**
     * Data lives only in this process and lasts until drop, where Realm keeps it in a file that
     * outlives the process.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    long schemaVersion = -1;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<Object, Boolean> managed = new IdentityHashMap<>();
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;
    private Map<List<Object>, Object[]> savedLists;

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    static synchronized boolean exists(String name) {
        return STORES.containsKey(name);
    }

    static synchronized void drop(String name) {
        STORES.remove(name);
    }

    /** The store that holds a managed object. */
    static synchronized RealmStore owner(Object object) {
        for (RealmStore store : STORES.values()) {
            synchronized (store) {
                if (store.managed.containsKey(object)) {
                    return store;
                }
            }
        }
        throw new IllegalStateException("This object is not managed by a Realm.");
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            // Every non-static, non-transient field is stored, including fields marked @Ignore,
            // which Realm leaves out.
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized List<Object> rows(Class<?> type) {
        List<Object> rows = tables.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized Map<Class<?>, List<Object>> allRows() {
        Map<Class<?>, List<Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    /** The stored class of that simple name, or null. */
    synchronized Class<?> type(String simpleName) {
        for (Class<?> type : tables.keySet()) {
            if (type.getSimpleName().equals(simpleName)) {
                return type;
            }
        }
        return null;
    }

    synchronized boolean isManaged(Object object) {
        return managed.containsKey(object);
    }

    synchronized void add(Object object) {
        checkWrite();
        List<Object> rows = tables.get(object.getClass());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(object.getClass(), rows);
        }
        rows.add(object);
        managed.put(object, Boolean.TRUE);
    }

    synchronized boolean remove(Object object) {
        checkWrite();
        if (managed.remove(object) == null) {
            return false;
        }
        List<Object> rows = tables.get(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        return true;
    }

    synchronized void clear(Class<?> type) {
        checkWrite();
        List<Object> rows = tables.remove(type);
        if (rows != null) {
            for (Object row : rows) {
                managed.remove(row);
            }
        }
    }

    synchronized void clearAll() {
        checkWrite();
        tables.clear();
        managed.clear();
    }

    /** The stored row of this type whose primary key equals the value, or null. */
    synchronized Object find(Class<?> type, Field key, Object value) {
        List<Object> rows = tables.get(type);
        if (rows != null) {
            for (Object row : rows) {
                if (RealmQuery.same(read(row, key), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Stores a copy of an unmanaged object, its linked models and lists; with update, a row of the
     * same primary key is overwritten in place. Managed objects are returned as they are.
     */
    @SuppressWarnings("unchecked")
    <E> E copy(E object, boolean update, Map<Object, Object> done) {
        if (object == null || isManaged(object)) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Class<?> type = object.getClass();
        Field key = primaryKey(type);
        Object target = null;
        if (key != null) {
            target = find(type, key, read(object, key));
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(object, key));
            }
        }
        if (target == null) {
            target = newInstance(type);
            add(target);
        }
        done.put(object, target);
        for (Field f : fields(type)) {
            Object value = read(object, f);
            if (value instanceof RealmModel) {
                value = copy(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<Object>) value) {
                    list.add(item instanceof RealmModel ? copy(item, update, done) : item);
                }
                value = list;
            }
            write(target, f, value);
        }
        return (E) target;
    }

    static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    /** Called with the write lock newly taken: remembers every row and value for a rollback. */
    synchronized void snapshot() {
        savedTables = allRows();
        savedValues = new IdentityHashMap<>();
        savedLists = new IdentityHashMap<>();
        for (Object row : managed.keySet()) {
            List<Field> fields = fields(row.getClass());
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = read(row, fields.get(i));
                if (values[i] instanceof RealmList) {
                    savedLists.put((RealmList<Object>) values[i], ((RealmList<?>) values[i]).toArray());
                }
            }
            savedValues.put(row, values);
        }
    }

    synchronized void forget() {
        savedTables = null;
        savedValues = null;
        savedLists = null;
    }

    /** Puts back the rows and values remembered when the transaction began. */
    synchronized void rollback() {
        if (savedTables == null) {
            return;
        }
        tables.clear();
        tables.putAll(savedTables);
        managed.clear();
        for (List<Object> rows : tables.values()) {
            for (Object row : rows) {
                managed.put(row, Boolean.TRUE);
            }
        }
        for (Map.Entry<Object, Object[]> e : savedValues.entrySet()) {
            List<Field> fields = fields(e.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                write(e.getKey(), fields.get(i), e.getValue()[i]);
            }
        }
        for (Map.Entry<List<Object>, Object[]> e : savedLists.entrySet()) {
            e.getKey().clear();
            Collections.addAll(e.getKey(), e.getValue());
        }
        forget();
    }
}
