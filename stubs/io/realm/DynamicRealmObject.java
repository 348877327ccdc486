// Stand-in for io.realm.DynamicRealmObject (Realm Java 4.x): a stored object read and written by
// field name.
package io.realm;

public class DynamicRealmObject {

    private final RealmStore store;
    private final Object row;

    DynamicRealmObject(RealmStore store, Object row) {
        this.store = store;
        this.row = row;
    }

    private Object value(String fieldName) {
        return RealmStore.read(row, RealmStore.field(row.getClass(), fieldName));
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public long getLong(String fieldName) {
        Object v = value(fieldName);
        return v == null ? 0L : ((Number) v).longValue();
    }

    public void set(String fieldName, Object value) {
        RealmStore.write(row, RealmStore.field(row.getClass(), fieldName), value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void deleteFromRealm() {
        store.remove(row);
    }
}
