/*
 * Maps ChargerLifeDataObject onto a Realm table and back: it defines the expected nine-column
 * schema, resolves column indices, copies unmanaged objects into a Realm (copy, copyOrUpdate,
 * update), bulk-writes them straight into native rows (insert, insertOrUpdate), builds objects
 * from JSON, and makes detached unmanaged copies. A managed instance reads and writes its row
 * through proxyState and columnInfo, which realm$injectObjectContext fills from the thread's
 * BaseRealm.objectContext, so callers set that context before constructing a proxy and clear it
 * afterwards. The chargerObject link is delegated to ChargerObjectRealmProxy, sharing the caller's
 * cache map so each source object is handled once. The primary key id is fixed when the row is
 * created and cannot change afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ChargerObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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

public class ChargerLifeDataObjectRealmProxy extends ChargerLifeDataObject
        implements RealmObjectProxy, ChargerLifeDataObjectRealmProxyInterface {
    /**
     * Built once at class load, so every call to getExpectedObjectSchemaInfo returns the same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Persisted field names in the same order as the schema builder and the column-info
     * constructor; the list is unmodifiable because it is handed out as is by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Column indices for the bound Realm, set in realm$injectObjectContext; every accessor looks
     * up its column here.
     */
    private ChargerLifeDataObjectColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this proxy; null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<ChargerLifeDataObject> proxyState;

    static {
        // Capacity 9 matches the nine persisted fields added below.
        List<String> fieldNames = new ArrayList<>(9);
        fieldNames.add("id");
        fieldNames.add("chargerObject");
        fieldNames.add("totalEnergy");
        fieldNames.add("totalNumberOfRecharging");
        fieldNames.add("totalNumberOfCleans");
        fieldNames.add("creationTimeStamp");
        fieldNames.add("isSynchronized");
        fieldNames.add("softwareRevision");
        fieldNames.add("holderSoftwareRevision");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction finished, after which setters write directly to the row and realmSet$id
     * throws; this assumes proxyState was already filled from the object context, which is why
     * callers set that context before calling new.
     */
    ChargerLifeDataObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Creates a new managed row for newObject with its id as primary key, then copies every other
     * field into it; the caller has already decided no row with that key should be reused.
     */
    public static ChargerLifeDataObject copy(Realm realm, ChargerLifeDataObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The cache maps source objects to their managed copies, so an object reached twice in one
        // copy run (for example through a cycle) yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChargerLifeDataObject) cachedRealmObject;
        }

        // Creates the row with acceptDefaultValue false and no excluded fields, so the model's own
        // default assignments during construction are ignored and the values come only from the
        // setters below.
        ChargerLifeDataObject realmObject = realm.createObjectInternal(ChargerLifeDataObject.class, ((ChargerLifeDataObjectRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Registered before following the link so a cycle back to newObject finds this copy
        // instead of recursing forever.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ChargerLifeDataObjectRealmProxyInterface realmObjectSource = (ChargerLifeDataObjectRealmProxyInterface) newObject;
        ChargerLifeDataObjectRealmProxyInterface realmObjectCopy = (ChargerLifeDataObjectRealmProxyInterface) realmObject;

        // A null link is written as null; otherwise the linked object is reused from the cache or
        // copied through ChargerObjectRealmProxy with the same update flag and cache.
        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        if (chargerObjectObj == null) {
            realmObjectCopy.realmSet$chargerObject(null);
        } else {
            ChargerObject cacheChargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cacheChargerObject != null) {
                realmObjectCopy.realmSet$chargerObject(cacheChargerObject);
            } else {
                realmObjectCopy.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, update, cache));
            }
        }
        // realmObject is already constructed, so these setters take their non-construction path
        // and write straight into the new row.
        realmObjectCopy.realmSet$totalEnergy(realmObjectSource.realmGet$totalEnergy());
        realmObjectCopy.realmSet$totalNumberOfRecharging(realmObjectSource.realmGet$totalNumberOfRecharging());
        realmObjectCopy.realmSet$totalNumberOfCleans(realmObjectSource.realmGet$totalNumberOfCleans());
        realmObjectCopy.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
        realmObjectCopy.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
        realmObjectCopy.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        realmObjectCopy.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
        return realmObject;
    }

    /**
     * Returns a managed ChargerLifeDataObject for object: the object itself if it already lives in
     * this Realm, a cached copy, the existing row with the same id updated in place when update is
     * true, or else a fresh copy.
     */
    public static ChargerLifeDataObject copyOrUpdate(Realm realm, ChargerLifeDataObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only managed objects have a Realm in their proxyState; unmanaged ones skip straight to
        // the cache and lookup steps.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm existingRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A managed object from a Realm on another thread is rejected with
            // IllegalArgumentException rather than copied.
            if (existingRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object is already in this Realm, so it is returned
            // unchanged and nothing is written.
            if (existingRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Thread-local context used to hand the Realm, row and column info to the proxy
        // constructor below.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChargerLifeDataObject) cachedRealmObject;
        }

        ChargerLifeDataObject realmObject = null;
        // canUpdate starts as the caller's update flag and drops to false when no row carries this
        // id, which routes the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ChargerLifeDataObject.class);
            long pkColumnIndex = ((ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class)).idIndex;
            // Looks the id up in the primary-key column; for example id 42 with an existing row
            // yields that row's index, otherwise Table.NO_MATCH.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context must be set before new ChargerLifeDataObjectRealmProxy() so the
                    // proxy binds to the found row; acceptDefaultValue is false so defaults from
                    // construction do not overwrite stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ChargerLifeDataObject.class), false, Collections.<String> emptyList());
                    realmObject = new ChargerLifeDataObjectRealmProxy();
                    // Cached before update runs so that links leading back to object resolve to
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally so a failure during construction does not leave a stale
                    // context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Existing row found: overwrite its non-key fields from object; otherwise create a new
        // row.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Resolves this class's column indices from the given schema.
     */
    public static ChargerLifeDataObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
      return new ChargerLifeDataObjectColumnInfo(schemaInfo);
    }

    /**
     * Returns an unmanaged copy of realmObject, following the chargerObject link up to maxDepth;
     * returns null when realmObject is null or currentDepth exceeds maxDepth.
     */
    public static ChargerLifeDataObject createDetachedCopy(ChargerLifeDataObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: maxDepth 0 copies this object's own fields and asks ChargerObjectRealmProxy for
        // chargerObject at depth 1, which is past the limit for this class's own check.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records, per managed object, its unmanaged copy and the shallowest depth at
        // which it was copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ChargerLifeDataObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ChargerLifeDataObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at the same or a shallower depth, so its links were followed at least
            // this far; reuse it as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (ChargerLifeDataObject) cachedObject.object;
            }
            // Seen before only at a deeper level: reuse the same unmanaged instance but refill it
            // from this shallower depth so links get more depth budget. For example first seen at
            // depth 3, now reached at depth 1, minDepth becomes 1.
            unmanagedObject = (ChargerLifeDataObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ChargerLifeDataObjectRealmProxyInterface unmanagedCopy = (ChargerLifeDataObjectRealmProxyInterface) unmanagedObject;
        ChargerLifeDataObjectRealmProxyInterface realmSource = (ChargerLifeDataObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        // The link is copied one level deeper with the same cache, so shared or cyclic references
        // map to one unmanaged instance.
        unmanagedCopy.realmSet$chargerObject(ChargerObjectRealmProxy.createDetachedCopy(realmSource.realmGet$chargerObject(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$totalEnergy(realmSource.realmGet$totalEnergy());
        unmanagedCopy.realmSet$totalNumberOfRecharging(realmSource.realmGet$totalNumberOfRecharging());
        unmanagedCopy.realmSet$totalNumberOfCleans(realmSource.realmGet$totalNumberOfCleans());
        unmanagedCopy.realmSet$creationTimeStamp(realmSource.realmGet$creationTimeStamp());
        unmanagedCopy.realmSet$isSynchronized(realmSource.realmGet$isSynchronized());
        unmanagedCopy.realmSet$softwareRevision(realmSource.realmGet$softwareRevision());
        unmanagedCopy.realmSet$holderSoftwareRevision(realmSource.realmGet$holderSoftwareRevision());
        return unmanagedObject;
    }

    /**
     * Describes the table this proxy expects: nine persisted properties and no computed ones, in
     * the same order as FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ChargerLifeDataObject", 9, 0);
        // id is an integer primary key, indexed and required, so it is never null in stored rows.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED);
        // chargerObject is a nullable link to the ChargerObject table.
        builder.addPersistedLinkProperty("chargerObject", RealmFieldType.OBJECT, "ChargerObject");
        builder.addPersistedProperty("totalEnergy", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("totalNumberOfRecharging", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("totalNumberOfCleans", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("creationTimeStamp", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isSynchronized", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // The two revision strings are the only non-required columns besides the link, so they
        // alone accept null values.
        builder.addPersistedProperty("softwareRevision", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("holderSoftwareRevision", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Writes a JSON object into this Realm: with update true it reuses the row whose id matches,
     * otherwise it creates a new row. Only keys present in the JSON are written; absent keys keep
     * their current or default values.
     */
    public static ChargerLifeDataObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Fields listed here are skipped during row construction so that only the JSON value is
        // written.
        final List<String> excludeFields = new ArrayList<String>(1);
        ChargerLifeDataObject obj = null;
        if (update) {
            Table table = realm.getTable(ChargerLifeDataObject.class);
            final ChargerLifeDataObjectColumnInfo columnInfo = (ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for a missing key and a JSON null, so either case
            // skips the lookup and falls through to the create path.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds a proxy to the existing row; acceptDefaultValue false keeps
                    // construction from overwriting stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ChargerLifeDataObject.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ChargerLifeDataObjectRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // No existing row was found or update was false, so a new row is created.
        if (obj == null) {
            // When the JSON carries chargerObject, that field is excluded from construction and
            // set from the JSON below instead.
            if (json.has("chargerObject")) {
                excludeFields.add("chargerObject");
            }
            // A new row needs a primary key, so a JSON object without the id key is rejected here.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            // A JSON null id is passed on as a null primary key to createObjectInternal.
            if (json.isNull("id")) {
                obj = (io.realm.ChargerLifeDataObjectRealmProxy) realm.createObjectInternal(ChargerLifeDataObject.class, null, true, excludeFields);
            } else {
                // acceptDefaultValue true here, so the model's construction-time defaults are
                // written for fields not excluded.
                obj = (io.realm.ChargerLifeDataObjectRealmProxy) realm.createObjectInternal(ChargerLifeDataObject.class, json.getInt("id"), true, excludeFields);
            }
        }
        final ChargerLifeDataObjectRealmProxyInterface objProxy = (ChargerLifeDataObjectRealmProxyInterface) obj;
        // A JSON null clears the link; a nested object is itself created or updated by
        // ChargerObjectRealmProxy with the same update flag.
        if (json.has("chargerObject")) {
            if (json.isNull("chargerObject")) {
                objProxy.realmSet$chargerObject(null);
            } else {
                ChargerObject chargerObjectObj = io.realm.ChargerObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chargerObject"), update);
                objProxy.realmSet$chargerObject(chargerObjectObj);
            }
        }
        // Required numeric and boolean fields reject an explicit JSON null with
        // IllegalArgumentException; a missing key leaves the field untouched.
        if (json.has("totalEnergy")) {
            if (json.isNull("totalEnergy")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalEnergy' to null.");
            } else {
                objProxy.realmSet$totalEnergy((long) json.getLong("totalEnergy"));
            }
        }
        if (json.has("totalNumberOfRecharging")) {
            if (json.isNull("totalNumberOfRecharging")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalNumberOfRecharging' to null.");
            } else {
                objProxy.realmSet$totalNumberOfRecharging((int) json.getInt("totalNumberOfRecharging"));
            }
        }
        if (json.has("totalNumberOfCleans")) {
            if (json.isNull("totalNumberOfCleans")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalNumberOfCleans' to null.");
            } else {
                objProxy.realmSet$totalNumberOfCleans((int) json.getInt("totalNumberOfCleans"));
            }
        }
        if (json.has("creationTimeStamp")) {
            if (json.isNull("creationTimeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creationTimeStamp' to null.");
            } else {
                objProxy.realmSet$creationTimeStamp((long) json.getLong("creationTimeStamp"));
            }
        }
        if (json.has("isSynchronized")) {
            if (json.isNull("isSynchronized")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynchronized' to null.");
            } else {
                objProxy.realmSet$isSynchronized((boolean) json.getBoolean("isSynchronized"));
            }
        }
        // The revision strings are nullable, so an explicit JSON null stores null.
        if (json.has("softwareRevision")) {
            if (json.isNull("softwareRevision")) {
                objProxy.realmSet$softwareRevision(null);
            } else {
                objProxy.realmSet$softwareRevision((java.lang.String) json.getString("softwareRevision"));
            }
        }
        if (json.has("holderSoftwareRevision")) {
            if (json.isNull("holderSoftwareRevision")) {
                objProxy.realmSet$holderSoftwareRevision(null);
            } else {
                objProxy.realmSet$holderSoftwareRevision((java.lang.String) json.getString("holderSoftwareRevision"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged ChargerLifeDataObject, then copies it
     * into the Realm; unlike the JSONObject path it always creates and never updates.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ChargerLifeDataObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain unmanaged instance, so the setters below just fill fields and nothing touches
        // the Realm until copyToRealm.
        final ChargerLifeDataObject obj = new ChargerLifeDataObject();
        final ChargerLifeDataObjectRealmProxyInterface objProxy = (ChargerLifeDataObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null token before throwing, keeping the reader positioned
                // after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt fails on a value that is not a number or does not fit an int.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Recorded so the check after the loop can reject objects with no id.
                jsonHasPrimaryKey = true;
            } else if (name.equals("chargerObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chargerObject(null);
                } else {
                    // The nested object is read and copied into the Realm by
                    // ChargerObjectRealmProxy right away, so the parent refers to a managed
                    // instance.
                    objProxy.realmSet$chargerObject(io.realm.ChargerObjectRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else if (name.equals("totalEnergy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalEnergy' to null.");
                } else {
                    objProxy.realmSet$totalEnergy((long) reader.nextLong());
                }
            } else if (name.equals("totalNumberOfRecharging")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalNumberOfRecharging' to null.");
                } else {
                    objProxy.realmSet$totalNumberOfRecharging((int) reader.nextInt());
                }
            } else if (name.equals("totalNumberOfCleans")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalNumberOfCleans' to null.");
                } else {
                    objProxy.realmSet$totalNumberOfCleans((int) reader.nextInt());
                }
            } else if (name.equals("creationTimeStamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'creationTimeStamp' to null.");
                } else {
                    objProxy.realmSet$creationTimeStamp((long) reader.nextLong());
                }
            } else if (name.equals("isSynchronized")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynchronized' to null.");
                } else {
                    objProxy.realmSet$isSynchronized((boolean) reader.nextBoolean());
                }
            } else if (name.equals("softwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$softwareRevision(null);
                } else {
                    objProxy.realmSet$softwareRevision((java.lang.String) reader.nextString());
                }
            } else if (name.equals("holderSoftwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderSoftwareRevision(null);
                } else {
                    objProxy.realmSet$holderSoftwareRevision((java.lang.String) reader.nextString());
                }
            } else {
                // Names this class does not know are skipped so extra JSON keys are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is consumed, so the reader stays balanced even when
        // id is missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Persists the unmanaged object and its link; the returned instance is the managed copy,
        // not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the schema built once in the static initializer.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The same unmodifiable list on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The class name prefixed with "class_".
     */
    public static String getTableName() {
        return "class_ChargerLifeDataObject";
    }

    /**
     * Writes one object straight into native rows and returns its row index; a row with the same
     * id already present makes it throw, so this is for new keys only.
     */
    public static long insert(Realm realm, ChargerLifeDataObject object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm is not written again; its current row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ChargerLifeDataObject.class);
        long tableNativePtr = table.getNativePtr();
        ChargerLifeDataObjectColumnInfo columnInfo = (ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // Read as an Integer so a null key skips the lookup and goes straight to row creation.
        Integer primaryKeyValue = ((ChargerLifeDataObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
        }
        // No row with this key: create one carrying the key. A match, for example id 7 already
        // stored, raises the duplicate primary key exception with value 7.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Stored before the link is followed so a ChargerObject leading back here reuses this row
        // index.
        cache.put(object, rowIndex);

        ChargerObject chargerObjectObj = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$chargerObject();
        // A linked object already written in this run is found in the cache; otherwise it is
        // inserted now and its row index used for the link.
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        }
        // The false argument writes these as regular values rather than construction defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.totalEnergyIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalEnergy(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfRechargingIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfRecharging(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfCleansIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfCleans(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        // Null strings are not written, so the new row keeps whatever the column holds at
        // creation.
        String realmGet$softwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }
        String realmGet$holderSoftwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        }
        // The caller can use the returned index as the cache value for links to this object.
        return rowIndex;
    }

    /**
     * Batch form of insert: all rows share one table pointer and column-info lookup, and objects
     * already in the cache are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ChargerLifeDataObject.class);
        long tableNativePtr = table.getNativePtr();
        ChargerLifeDataObjectColumnInfo columnInfo = (ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        while (objects.hasNext()) {
            ChargerLifeDataObject object = (ChargerLifeDataObject) objects.next();
            // An object already written in this batch, for example reached earlier through a link,
            // is not inserted twice.
            if(cache.containsKey(object)) {
                continue;
            }
            // Objects managed by this Realm are only recorded with their existing row index so
            // later links resolve to it.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Integer primaryKeyValue = ((ChargerLifeDataObjectRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before the link is resolved, matching the single-object insert.
            cache.put(object, rowIndex);

            ChargerObject chargerObjectObj = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$chargerObject();
            if (chargerObjectObj != null) {
                Long cacheChargerObject = cache.get(chargerObjectObj);
                if (cacheChargerObject == null) {
                    cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
                }
                table.setLink(columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.totalEnergyIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalEnergy(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfRechargingIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfRecharging(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfCleansIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfCleans(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
            String realmGet$softwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$softwareRevision();
            if (realmGet$softwareRevision != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
            }
            String realmGet$holderSoftwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
            if (realmGet$holderSoftwareRevision != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
            }
        }
    }

    /**
     * Like insert, but a row with the same id is overwritten instead of raising an error, and null
     * values actively clear the stored ones.
     */
    public static long insertOrUpdate(Realm realm, ChargerLifeDataObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ChargerLifeDataObject.class);
        long tableNativePtr = table.getNativePtr();
        ChargerLifeDataObjectColumnInfo columnInfo = (ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((ChargerLifeDataObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
        }
        // Only a missing key creates a row; a match is reused and every field below is rewritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
        }
        // Recorded so links back to this object in the same run use this row.
        cache.put(object, rowIndex);

        ChargerObject chargerObjectObj = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.totalEnergyIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalEnergy(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfRechargingIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfRecharging(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfCleansIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfCleans(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        // Null strings are written as null so an existing row's previous value does not survive.
        String realmGet$softwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }
        String realmGet$holderSoftwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, sharing one table pointer and column-info lookup and skipping
     * objects already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ChargerLifeDataObject.class);
        long tableNativePtr = table.getNativePtr();
        ChargerLifeDataObjectColumnInfo columnInfo = (ChargerLifeDataObjectColumnInfo) realm.getSchema().getColumnInfo(ChargerLifeDataObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        while (objects.hasNext()) {
            ChargerLifeDataObject object = (ChargerLifeDataObject) objects.next();
            // Skips objects already written in this run, which also stops link cycles from
            // revisiting them.
            if(cache.containsKey(object)) {
                continue;
            }
            // Objects managed by this Realm are not rewritten; only their row index is recorded.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Integer primaryKeyValue = ((ChargerLifeDataObjectRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
            }
            // Existing rows with the same id are reused; a new row is created only when none
            // matches.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$id());
            }
            cache.put(object, rowIndex);

            ChargerObject chargerObjectObj = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$chargerObject();
            if (chargerObjectObj != null) {
                Long cacheChargerObject = cache.get(chargerObjectObj);
                if (cacheChargerObject == null) {
                    cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.totalEnergyIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalEnergy(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfRechargingIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfRecharging(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.totalNumberOfCleansIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$totalNumberOfCleans(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
            String realmGet$softwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$softwareRevision();
            if (realmGet$softwareRevision != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
            }
            String realmGet$holderSoftwareRevision = ((ChargerLifeDataObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
            if (realmGet$holderSoftwareRevision != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
            }
        }
    }

    /**
     * Copies every non-key field from newObject onto the managed realmObject bound to the existing
     * row; id is left alone because the row already carries it.
     */
    static ChargerLifeDataObject update(Realm realm, ChargerLifeDataObject realmObject, ChargerLifeDataObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ChargerLifeDataObjectRealmProxyInterface realmObjectTarget = (ChargerLifeDataObjectRealmProxyInterface) realmObject;
        ChargerLifeDataObjectRealmProxyInterface realmObjectSource = (ChargerLifeDataObjectRealmProxyInterface) newObject;

        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        if (chargerObjectObj == null) {
            realmObjectTarget.realmSet$chargerObject(null);
        } else {
            ChargerObject cacheChargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cacheChargerObject != null) {
                realmObjectTarget.realmSet$chargerObject(cacheChargerObject);
            } else {
                // A linked object not yet in the cache is copied or updated with update forced to
                // true, so its existing row is reused when its key matches.
                realmObjectTarget.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, true, cache));
            }
        }
        // realmObject is a constructed proxy, so these setters write directly to its row.
        realmObjectTarget.realmSet$totalEnergy(realmObjectSource.realmGet$totalEnergy());
        realmObjectTarget.realmSet$totalNumberOfRecharging(realmObjectSource.realmGet$totalNumberOfRecharging());
        realmObjectTarget.realmSet$totalNumberOfCleans(realmObjectSource.realmGet$totalNumberOfCleans());
        realmObjectTarget.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
        realmObjectTarget.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
        realmObjectTarget.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        realmObjectTarget.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
        return realmObject;
    }

    /**
     * Binds this proxy to the Realm, row, column info and flags in the current thread's object
     * context; the proxyState null check makes a second call a no-op.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The caller must have set this context for the right row before constructing the proxy,
        // or the proxy binds to whatever the context holds.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (ChargerLifeDataObjectColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<ChargerLifeDataObject>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        // These two flags decide how the setters behave while the proxy is under construction.
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    /**
     * Returns null when the link column is empty, otherwise a managed ChargerObject for the linked
     * row index, after checking that the Realm is still valid.
     */
    @Override
    @SuppressWarnings("cast")
    public ChargerObject realmGet$chargerObject() {
        // Each getter first checks the Realm is still usable before reading from the row.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.chargerObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChargerObject.class, proxyState.getRow$realm().getLink(columnInfo.chargerObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Integer columns are stored as long; this one is returned unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$creationTimeStamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.creationTimeStampIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$holderSoftwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.holderSoftwareRevisionIndex);
    }

    /**
     * The column is read as a long and narrowed to int; for example a stored 42 returns 42.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSynchronized() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSynchronizedIndex);
    }

    /**
     * Exposes the binding used by other proxies and helpers to find this object's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$totalEnergy() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.totalEnergyIndex);
    }

    /**
     * Stored as long and narrowed to int on read, matching the int setter.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$totalNumberOfCleans() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalNumberOfCleansIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$totalNumberOfRecharging() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalNumberOfRechargingIndex);
    }

    /**
     * During construction a write happens only when defaults are accepted and chargerObject is not
     * an excluded field; afterwards it goes straight to the row.
     */
    @Override
    public void realmSet$chargerObject(ChargerObject value) {
        if (proxyState.isUnderConstruction()) {
            // This is how createOrUpdateUsingJsonObject keeps a construction-time default from
            // being written when the JSON supplies its own link.
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("chargerObject")) {
                return;
            }
            // An unmanaged value must first become a row in this Realm, since a link needs a
            // target row index.
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.chargerObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                // The final true marks this as a default-value write made during construction.
                row.getTable().setLink(columnInfo.chargerObjectIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        } else {
            // After construction, a null value clears the link, and a non-null value is checked
            // through checkValidObject before its row index is stored.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.chargerObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.chargerObjectIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * During construction the value is written only when defaults are accepted, marked as a
     * default; afterwards it is written straight to the row.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$creationTimeStamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.creationTimeStampIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.creationTimeStampIndex, value);
        }
    }

    /**
     * Same construction rule as the other setters; null is stored as a real null because this
     * column is nullable.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$holderSoftwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.holderSoftwareRevisionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.holderSoftwareRevisionIndex, value);
            }
        }
    }

    /**
     * The key is fixed when the row is created, so writes during construction are ignored and any
     * later write throws RealmException after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // do nothing
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Boolean form of the same construction rule used by the numeric setters.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$isSynchronized(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSynchronizedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isSynchronizedIndex, value);
        }
    }

    /**
     * Nullable string column handled the same way as holderSoftwareRevision, including explicit
     * nulls.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$softwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.softwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.softwareRevisionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.softwareRevisionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.softwareRevisionIndex, value);
            }
        }
    }

    /**
     * Writes the long directly; during construction only when defaults are accepted.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$totalEnergy(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalEnergyIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.totalEnergyIndex, value);
        }
    }

    /**
     * The int is widened to long for the integer column; during construction it is written only
     * when defaults are accepted.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$totalNumberOfCleans(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalNumberOfCleansIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.totalNumberOfCleansIndex, value);
        }
    }

    /**
     * Same widening and construction rule as totalNumberOfCleans.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$totalNumberOfRecharging(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalNumberOfRechargingIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.totalNumberOfRechargingIndex, value);
        }
    }

    /**
     * Column indices for this table resolved from a live schema, one per persisted field, read by
     * every accessor and bulk writer.
     */
    static final class ChargerLifeDataObjectColumnInfo extends ColumnInfo {
        long idIndex;
        long chargerObjectIndex;
        long totalEnergyIndex;
        long totalNumberOfRechargingIndex;
        long totalNumberOfCleansIndex;
        long creationTimeStampIndex;
        long isSynchronizedIndex;
        long softwareRevisionIndex;
        long holderSoftwareRevisionIndex;

        ChargerLifeDataObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity 9 matches the nine columns registered below.
            super(9);
            // Looked up by the same name passed to the schema builder.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ChargerLifeDataObject");
            // Each addColumnDetails call records the named column's details and returns its index.
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.chargerObjectIndex = addColumnDetails("chargerObject", objectSchemaInfo);
            this.totalEnergyIndex = addColumnDetails("totalEnergy", objectSchemaInfo);
            this.totalNumberOfRechargingIndex = addColumnDetails("totalNumberOfRecharging", objectSchemaInfo);
            this.totalNumberOfCleansIndex = addColumnDetails("totalNumberOfCleans", objectSchemaInfo);
            this.creationTimeStampIndex = addColumnDetails("creationTimeStamp", objectSchemaInfo);
            this.isSynchronizedIndex = addColumnDetails("isSynchronized", objectSchemaInfo);
            this.softwareRevisionIndex = addColumnDetails("softwareRevision", objectSchemaInfo);
            this.holderSoftwareRevisionIndex = addColumnDetails("holderSoftwareRevision", objectSchemaInfo);
        }

        /**
         * Copies another column-info's indices into this one; mutable is passed through to the
         * base class.
         */
        ChargerLifeDataObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Copies itself through the copy constructor, keeping the concrete type and all nine
         * indices.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ChargerLifeDataObjectColumnInfo(this, mutable);
        }

        /**
         * Assigns all nine indices from rawSrc to rawDst; both must be
         * ChargerLifeDataObjectColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChargerLifeDataObjectColumnInfo src = (ChargerLifeDataObjectColumnInfo) rawSrc;
            final ChargerLifeDataObjectColumnInfo dst = (ChargerLifeDataObjectColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chargerObjectIndex = src.chargerObjectIndex;
            dst.totalEnergyIndex = src.totalEnergyIndex;
            dst.totalNumberOfRechargingIndex = src.totalNumberOfRechargingIndex;
            dst.totalNumberOfCleansIndex = src.totalNumberOfCleansIndex;
            dst.creationTimeStampIndex = src.creationTimeStampIndex;
            dst.isSynchronizedIndex = src.isSynchronizedIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
            dst.holderSoftwareRevisionIndex = src.holderSoftwareRevisionIndex;
        }
    }
}
