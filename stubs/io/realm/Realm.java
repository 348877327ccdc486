// Stand-in for io.realm.Realm (Realm Java 4.x), which needs an Android-only native library: an
// in-memory Realm. Every instance opened on the same configuration name shares one store; an
// instance is cached per thread and counted, as Realm does, so nested open/close pairs keep the
// outer one open. Writes go under the store's one write lock; cancelTransaction rolls back.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static Context applicationContext;

    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    final RealmStore store;
    private int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm == null) {
            // The configuration's encryption key is never read, so the data stay unencrypted in
            // memory, while Realm encrypts its file with that key.
            RealmStore store = RealmStore.get(configuration.getRealmFileName());
            realm = new Realm(configuration, store);
            realm.migrateIfNeeded();
            touch(configuration.getRealmDirectory(), configuration.getRealmFileName());
            open.put(configuration.getRealmFileName(), realm);
        }
        realm.references++;
        return realm;
    }

    private void migrateIfNeeded() {
        store.writeLock.lock();
        try {
            long stored = store.schemaVersion;
            // Without a migration, a higher schema version is just recorded and a lower one leaves
            // the stored version in place, while Realm throws in both cases.
            if (stored >= 0 && stored < configuration.getSchemaVersion() && configuration.getMigration() != null) {
                store.snapshot();
                configuration.getMigration().migrate(new DynamicRealm(this), stored, configuration.getSchemaVersion());
                store.forget();
            }
            store.schemaVersion = Math.max(stored, configuration.getSchemaVersion());
        } finally {
            store.writeLock.unlock();
        }
    }

    private static void touch(File directory, String name) {
        try {
            new File(directory, name).createNewFile();
        } catch (IOException ignored) {
            // the data lives in memory; the file only marks that the Realm exists
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Only the current thread's instance is checked here, while Realm refuses the delete while
        // any thread still holds that Realm open.
        Realm open = OPEN.get().get(configuration.getRealmFileName());
        if (open != null && open.references > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm.");
        }
        RealmStore.drop(configuration.getRealmFileName());
        return new File(configuration.getRealmDirectory(), configuration.getRealmFileName()).delete();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        store.snapshot();
    }

    public void commitTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.forget();
        store.writeLock.unlock();
    }

    /** Rolls back the open transaction; without one it does nothing. */
    public void cancelTransaction() {
        if (isInTransaction()) {
            store.rollback();
            store.writeLock.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkObject(object);
        return store.copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkObject(object);
        checkPrimaryKey(object.getClass());
        return store.copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkObject(object);
            checkPrimaryKey(object.getClass());
            stored.add(store.copy(object, true, done));
        }
        return stored;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        store.checkWrite();
        java.lang.reflect.Field key = checkPrimaryKey(clazz);
        if (store.find(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        @SuppressWarnings("unchecked")
        E object = (E) RealmStore.newInstance(clazz);
        RealmStore.write(object, key, primaryKeyValue);
        store.add(object);
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.clear(clazz);
    }

    public void deleteAll() {
        store.clearAll();
    }

    /** Writes a copy of every stored object into the Realm of that file's name. */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        // The key is ignored and the file is left empty. The copy goes to the in-memory store
        // keyed by the file's name alone, so the destination directory plays no part.
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist: " + destination);
        }
        RealmStore copy = RealmStore.get(destination.getName());
        copy.writeLock.lock();
        try {
            copy.schemaVersion = store.schemaVersion;
            Map<Object, Object> done = new IdentityHashMap<>();
            for (List<Object> rows : store.allRows().values()) {
                for (Object row : rows) {
                    copy.copy(row, true, done);
                }
            }
        } finally {
            copy.writeLock.unlock();
        }
        touch(destination.getParentFile(), destination.getName());
    }

    /**
     * There is no thread check here, while Realm throws IllegalStateException when an instance is
     * closed from a thread other than the one that opened it.
     */
    public void close() {
        if (references <= 0) {
            return;
        }
        if (--references == 0) {
            cancelTransaction();
            OPEN.get().remove(configuration.getRealmFileName());
        }
    }

    public boolean isClosed() {
        return references <= 0;
    }

    private void checkOpen() {
        if (references <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private static void checkObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static java.lang.reflect.Field checkPrimaryKey(Class<?> clazz) {
        java.lang.reflect.Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        return key;
    }
}
