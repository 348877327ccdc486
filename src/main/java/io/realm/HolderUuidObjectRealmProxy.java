/*
 * Keeps HolderUuidObject instances in a Realm table whose string primary key is serialNumber and
 * whose second column, anonymizedSerialNumber, is a nullable string. The proxy reads and writes
 * its bound row through column indices held in HolderUuidObjectColumnInfo. The static routines
 * move data between plain objects, JSON and rows: copyOrUpdate picks between returning the object,
 * reusing a cached copy, updating the row with the same key, or copying into a new row. The insert
 * family writes rows directly through native table calls. createDetachedCopy reads a row back into
 * a plain object. The proxy's constructor dereferences proxyState, so realm$injectObjectContext
 * must already have filled it from the thread's object context; this is why callers set that
 * context before constructing a proxy and clear it afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.model.HolderUuidObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HolderUuidObjectRealmProxy extends HolderUuidObject
    implements RealmObjectProxy, HolderUuidObjectRealmProxyInterface {

    /**
     * Holds the column position of each field, resolved by name from the schema, so the accessors
     * can address row cells without repeated name lookups.
     */
    static final class HolderUuidObjectColumnInfo extends ColumnInfo {
        long anonymizedSerialNumberIndex;
        long serialNumberIndex;

        HolderUuidObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed to the base class must match the number of addColumnDetails calls
            // below, which is two.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HolderUuidObject");
            this.serialNumberIndex = addColumnDetails("serialNumber", objectSchemaInfo);
            this.anonymizedSerialNumberIndex = addColumnDetails("anonymizedSerialNumber", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean) to clone the index set; the base constructor takes the mutability
         * flag and copy(src, this) then fills in the two indices.
         */
        HolderUuidObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new HolderUuidObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a column info for another
            // model class.
            HolderUuidObjectColumnInfo src = (HolderUuidObjectColumnInfo) rawSrc;
            HolderUuidObjectColumnInfo dst = (HolderUuidObjectColumnInfo) rawDst;
            dst.serialNumberIndex = src.serialNumberIndex;
            dst.anonymizedSerialNumberIndex = src.anonymizedSerialNumberIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Field names in schema order, serialNumber first, wrapped so callers cannot modify the shared
     * list.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Both instance fields stay null until realm$injectObjectContext runs; every accessor
     * dereferences them.
     */
    private HolderUuidObjectColumnInfo columnInfo;
    private ProxyState<HolderUuidObject> proxyState;

    static {
        List arrayList = new ArrayList(2);
        arrayList.add("serialNumber");
        arrayList.add("anonymizedSerialNumber");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * Marks construction as done, so from this point the setters write to the row and serialNumber
     * rejects changes.
     */
    HolderUuidObjectRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Creates a managed row keyed by the source's serialNumber and then copies the remaining
     * field; if the source is already in the cache, the existing managed copy is returned instead.
     * The cache entry is made before the field copy so that a source met again maps to the same
     * managed object. The update flag is not read here.
     */
    public static HolderUuidObject copy(Realm realm, HolderUuidObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        HolderUuidObject realmObject = (HolderUuidObject) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        }
        // The primary key is handed over at row creation, because realmSet$serialNumber ignores
        // values during construction and throws after it.
        realmObject = (HolderUuidObject) realm.createObjectInternal(HolderUuidObject.class, ((HolderUuidObjectRealmProxyInterface) newObject).realmGet$serialNumber(), false, Collections.emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((HolderUuidObjectRealmProxyInterface) realmObject).realmSet$anonymizedSerialNumber(((HolderUuidObjectRealmProxyInterface) newObject).realmGet$anonymizedSerialNumber());
        return realmObject;
    }

    /**
     * Checks run in this order: a managed object from another thread is rejected, one already in
     * this Realm's file is returned as is, and a cached copy is reused. Otherwise, with update
     * set, the row with the same key is looked up. For example, with update true and key "A"
     * present, a proxy is bound to that row and update copies anonymizedSerialNumber into it; if
     * "A" is absent, canUpdate turns false and copy creates a new row.
     */
    public static HolderUuidObject copyOrUpdate(Realm realm, HolderUuidObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        boolean canUpdate = update;
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Matching the file path means the object is already managed here, so nothing is
                // copied; a managed object from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        HolderUuidObjectRealmProxy realmObject = null;
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (HolderUuidObject) cachedRealmObject;
        }
        if (update) {
            Table table = realm.getTable(HolderUuidObject.class);
            long pkColumnIndex = ((HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class)).serialNumberIndex;
            String primaryKeyValue = ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber();
            long rowIndex = -1;
            // The key column is nullable, so a null key is searched with findFirstNull instead of
            // a string match; -1 means no row.
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                try {
                    // The context must be set before the proxy is constructed, because the
                    // constructor reads its row and column info from it; clearing it in finally
                    // keeps a failed construction from leaving a stale row on the thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(HolderUuidObject.class), false, Collections.emptyList());
                    realmObject = new HolderUuidObjectRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // canUpdate is true only when update was requested and a matching row was found.
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static HolderUuidObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HolderUuidObjectColumnInfo(schemaInfo);
    }

    /**
     * Returns null when the object is null or currentDepth exceeds maxDepth. The cache records the
     * shallowest depth at which each object was copied. A hit at the same or a greater depth
     * returns the earlier copy unchanged. A hit from deeper, such as cached minDepth 3 and
     * currentDepth 1, refills that same copy and lowers minDepth to 1.
     */
    public static HolderUuidObject createDetachedCopy(HolderUuidObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        HolderUuidObject unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new HolderUuidObject();
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (HolderUuidObject) cachedObject.object;
        } else {
            unmanagedObject = (HolderUuidObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        HolderUuidObjectRealmProxyInterface unmanagedCopy = (HolderUuidObjectRealmProxyInterface) unmanagedObject;
        HolderUuidObjectRealmProxyInterface realmSource = (HolderUuidObjectRealmProxyInterface) realmObject;
        // Both values are read from the managed row and set on the plain object, which has no row,
        // so the primary key setter's restriction does not apply.
        unmanagedCopy.realmSet$serialNumber(realmSource.realmGet$serialNumber());
        unmanagedCopy.realmSet$anonymizedSerialNumber(realmSource.realmGet$anonymizedSerialNumber());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // One class with two persisted properties and no computed ones; the boolean arguments are
        // isPrimaryKey, isIndexed and isRequired.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HolderUuidObject", 2, 0);
        // serialNumber is the primary key and indexed, and it is not required, which is why a null
        // key is a valid row and is looked up with findFirstNull.
        builder.addPersistedProperty("serialNumber", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("anonymizedSerialNumber", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * With update set, this binds to the row whose key matches the JSON; otherwise, or if no row
     * matches, it creates a row with default values accepted. A new row needs the serialNumber key
     * to be present, though its value may be null. anonymizedSerialNumber is written only when the
     * key appears, so an update leaves an absent field unchanged.
     */
    public static HolderUuidObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        HolderUuidObjectRealmProxy obj = null;
        List<String> excludeFields = Collections.emptyList();
        if (update) {
            long rowIndex;
            Table table = realm.getTable(HolderUuidObject.class);
            long pkColumnIndex = ((HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class)).serialNumberIndex;
            // JSONObject.isNull is also true when the key is missing, so in update mode a JSON
            // without serialNumber looks up the row whose key is null.
            if (json.isNull("serialNumber")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("serialNumber"));
            }
            if (rowIndex != -1) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(HolderUuidObject.class), false, Collections.emptyList());
                    obj = new HolderUuidObjectRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj is still null here when update was off or no existing row matched the key.
        if (obj == null) {
            if (json.has("serialNumber")) {
                if (json.isNull("serialNumber")) {
                    obj = (HolderUuidObjectRealmProxy) realm.createObjectInternal(HolderUuidObject.class, null, true, excludeFields);
                } else {
                    obj = (HolderUuidObjectRealmProxy) realm.createObjectInternal(HolderUuidObject.class, json.getString("serialNumber"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'serialNumber'.");
            }
        }
        // An explicit JSON null clears the column, while a missing key leaves whatever the row
        // already holds.
        if (json.has("anonymizedSerialNumber")) {
            if (json.isNull("anonymizedSerialNumber")) {
                obj.realmSet$anonymizedSerialNumber(null);
            } else {
                obj.realmSet$anonymizedSerialNumber(json.getString("anonymizedSerialNumber"));
            }
        }
        return obj;
    }

    /**
     * android.util.JsonReader is available only from API level 11.
     */
    @TargetApi(11)
    public static HolderUuidObject createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        HolderUuidObject obj = new HolderUuidObject();
        HolderUuidObjectRealmProxyInterface objProxy = (HolderUuidObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (!name.equals("serialNumber")) {
                if (!name.equals("anonymizedSerialNumber")) {
                    reader.skipValue();
                } else if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$anonymizedSerialNumber(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$anonymizedSerialNumber(null);
                }
            } else if (reader.peek() != JsonToken.NULL) {
                objProxy.realmSet$serialNumber(reader.nextString());
                jsonHasPrimaryKey = true;
            } else {
                reader.skipValue();
                objProxy.realmSet$serialNumber(null);
                jsonHasPrimaryKey = true;
            }
        }
        reader.endObject();
        if (jsonHasPrimaryKey) {
            return (HolderUuidObject) realm.copyToRealm(obj);
        }
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'serialNumber'.");
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Realm stores each model in a table named with the "class_" prefix before the class name.
     */
    public static String getTableName() {
        return "class_HolderUuidObject";
    }

    /**
     * An object already managed by this Realm's file returns its own row index and nothing is
     * written. Otherwise a row is created for its key, and a key that already exists throws a
     * duplicate primary key exception. anonymizedSerialNumber is written only when it is non-null,
     * so a null leaves the new row's default. The row index is recorded in the cache and returned.
     */
    public static long insert(Realm realm, HolderUuidObject object, Map<RealmModel, Long> cache) {
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HolderUuidObject.class);
        long tableNativePtr = table.getNativePtr();
        HolderUuidObjectColumnInfo columnInfo = (HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class);
        long pkColumnIndex = columnInfo.serialNumberIndex;
        Object primaryKeyValue = ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, Long.valueOf(rowIndex));
        String realmGet$anonymizedSerialNumber = ((HolderUuidObjectRealmProxyInterface) object).realmGet$anonymizedSerialNumber();
        if (realmGet$anonymizedSerialNumber != null) {
            // The final false marks the value as an explicit write, not a default.
            Table.nativeSetString(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, realmGet$anonymizedSerialNumber, false);
        }
        return rowIndex;
    }

    /**
     * Table, column info and key index are resolved once for the whole batch. Objects already in
     * the cache are skipped, so a duplicate in the iterator is written once. Objects managed by
     * this Realm only have their existing row index recorded. Each other object goes through the
     * same find, create or throw, and then write steps as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HolderUuidObject.class);
        long tableNativePtr = table.getNativePtr();
        HolderUuidObjectColumnInfo columnInfo = (HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class);
        long pkColumnIndex = columnInfo.serialNumberIndex;
        while (objects.hasNext()) {
            HolderUuidObject object = (HolderUuidObject) objects.next();
            if (!cache.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long rowIndex;
                    Object primaryKeyValue = ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
                    }
                    if (rowIndex == -1) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
                    } else {
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    cache.put(object, Long.valueOf(rowIndex));
                    String realmGet$anonymizedSerialNumber = ((HolderUuidObjectRealmProxyInterface) object).realmGet$anonymizedSerialNumber();
                    if (realmGet$anonymizedSerialNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, realmGet$anonymizedSerialNumber, false);
                    }
                } else {
                    cache.put(object, Long.valueOf(((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex()));
                }
            }
        }
    }

    /**
     * Same as insert, except that a row with a matching key is reused instead of rejected.
     * anonymizedSerialNumber is always written, including null. For example, if row "A" holds "X"
     * and the object carries null, the column is cleared to null.
     */
    public static long insertOrUpdate(Realm realm, HolderUuidObject object, Map<RealmModel, Long> cache) {
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HolderUuidObject.class);
        long tableNativePtr = table.getNativePtr();
        HolderUuidObjectColumnInfo columnInfo = (HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class);
        long pkColumnIndex = columnInfo.serialNumberIndex;
        long rowIndex = -1;
        if (((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber() == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
        }
        cache.put(object, Long.valueOf(rowIndex));
        String realmGet$anonymizedSerialNumber = ((HolderUuidObjectRealmProxyInterface) object).realmGet$anonymizedSerialNumber();
        if (realmGet$anonymizedSerialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, realmGet$anonymizedSerialNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: lookups are resolved once, cached objects are skipped, and
     * same-Realm managed objects only record their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HolderUuidObject.class);
        long tableNativePtr = table.getNativePtr();
        HolderUuidObjectColumnInfo columnInfo = (HolderUuidObjectColumnInfo) realm.getSchema().getColumnInfo(HolderUuidObject.class);
        long pkColumnIndex = columnInfo.serialNumberIndex;
        while (objects.hasNext()) {
            HolderUuidObject object = (HolderUuidObject) objects.next();
            if (!cache.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long rowIndex;
                    if (((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber() == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
                    }
                    if (rowIndex == -1) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((HolderUuidObjectRealmProxyInterface) object).realmGet$serialNumber());
                    }
                    cache.put(object, Long.valueOf(rowIndex));
                    String realmGet$anonymizedSerialNumber = ((HolderUuidObjectRealmProxyInterface) object).realmGet$anonymizedSerialNumber();
                    if (realmGet$anonymizedSerialNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, realmGet$anonymizedSerialNumber, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.anonymizedSerialNumberIndex, rowIndex, false);
                    }
                } else {
                    cache.put(object, Long.valueOf(((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex()));
                }
            }
        }
    }

    /**
     * Only anonymizedSerialNumber is copied, because the target row was found by the same
     * serialNumber and the key cannot change after creation.
     */
    static HolderUuidObject update(Realm realm, HolderUuidObject realmObject, HolderUuidObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((HolderUuidObjectRealmProxyInterface) realmObject).realmSet$anonymizedSerialNumber(((HolderUuidObjectRealmProxyInterface) newObject).realmGet$anonymizedSerialNumber());
        return realmObject;
    }

    /**
     * Two proxies are equal when they have the same Realm file path, table name and row index. The
     * class check means a plain HolderUuidObject never equals a proxy. z starts true and any
     * mismatch clears it.
     */
    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (getClass() == o.getClass()) {
                HolderUuidObjectRealmProxy aHolderUuidObject = (HolderUuidObjectRealmProxy) o;
                String path = this.proxyState.getRealm$realm().getPath();
                String otherPath = aHolderUuidObject.proxyState.getRealm$realm().getPath();
                if (path != null) {
                    if (!path.equals(otherPath)) {
                        z = false;
                    }
                } else if (otherPath != null) {
                    z = false;
                }
                String tableName = this.proxyState.getRow$realm().getTable().getName();
                String otherTableName = aHolderUuidObject.proxyState.getRow$realm().getTable().getName();
                if (tableName != null) {
                    if (!tableName.equals(otherTableName)) {
                        z = false;
                    }
                } else if (otherTableName != null) {
                    z = false;
                }
                if (this.proxyState.getRow$realm().getIndex() != aHolderUuidObject.proxyState.getRow$realm().getIndex()) {
                    z = false;
                }
                return z;
            }
        }
        return false;
    }

    /**
     * Combines the same three values that equals compares, so equal proxies hash equally. The
     * folding follows the 17/31 pattern: with a null path, a null table name and row index 5, the
     * result is (527 × 31 + 0) × 31 + 5 = 506452. The high and low halves of the row index are
     * combined by XOR, as Long.hashCode does.
     */
    @Override
    public int hashCode() {
        int result;
        int i = 0;
        String path = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long objIndex = this.proxyState.getRow$realm().getIndex();
        if (path != null) {
            result = path.hashCode();
        } else {
            result = 0;
        }
        int i2 = (result + 527) * 31;
        if (tableName != null) {
            i = tableName.hashCode();
        }
        return ((i2 + i) * 31) + ((int) ((objIndex >>> 32) ^ objIndex));
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once per proxy; later calls keep the first realm, row and column info.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            this.columnInfo = (HolderUuidObjectColumnInfo) objectContext.getColumnInfo();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.setRealm$realm(objectContext.getRealm());
            this.proxyState.setRow$realm(objectContext.getRow());
            // The accept-default flag and the excluded field list come from the context and are
            // read by the setters while construction is still in progress.
            this.proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
        }
    }

    @Override
    public String realmGet$anonymizedSerialNumber() {
        // Checks the Realm before the row is read; the value is fetched from the row on every
        // call, not kept in the proxy.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.anonymizedSerialNumberIndex);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String realmGet$serialNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.serialNumberIndex);
    }

    /**
     * While construction is in progress, the value is written only when default values are
     * accepted, and it is stored with the default flag set; otherwise it is dropped. After
     * construction the Realm is checked and the row cell is written, with null stored through
     * setNull.
     */
    @Override
    public void realmSet$anonymizedSerialNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row row = this.proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.anonymizedSerialNumberIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.anonymizedSerialNumberIndex, row.getIndex(), value, true);
                }
            }
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.anonymizedSerialNumberIndex);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.anonymizedSerialNumberIndex, value);
        }
    }

    /**
     * During construction the value is ignored, because the key was already fixed when the row was
     * created. After construction every call checks the Realm and then throws.
     */
    @Override
    public void realmSet$serialNumber(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'serialNumber' cannot be changed after object was created.");
        }
    }

    /**
     * Returns "Invalid object" for a deleted or closed-Realm proxy; otherwise the output looks
     * like HolderUuidObject = proxy[{serialNumber:A},{anonymizedSerialNumber:null}], with the text
     * null standing for null values.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HolderUuidObject = proxy[");
        stringBuilder.append("{serialNumber:");
        stringBuilder.append(realmGet$serialNumber() != null ? realmGet$serialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{anonymizedSerialNumber:");
        stringBuilder.append(realmGet$anonymizedSerialNumber() != null ? realmGet$anonymizedSerialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
