/*
 * Binds the ErrorObject model to one row of a Realm table. Each realmGet$ or realmSet$ override
 * reads or writes a column through ProxyState. It uses column indices that ErrorObjectColumnInfo
 * resolves by field name from the live schema. Static helpers bring data into the Realm in several
 * ways: from a JSONObject or a streaming JsonReader, by copying an unmanaged object graph
 * (copyOrUpdate, then update or copy), or by writing rows straight through native table calls
 * (insert, insertOrUpdate); createDetachedCopy goes the other way and builds unmanaged copies up
 * to a depth limit. A proxy gets its realm, row, column info and flags from the thread-local
 * BaseRealm.objectContext, which callers set just before constructing it and clear in a finally
 * block. The int id is the primary key, so it is fixed when the row is created, and links to
 * ChargerObject and HolderObject recurse into those classes' matching helpers through one shared
 * cache map.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.ErrorObject;
import com.brarera.iqos.reader.storage.model.HolderObject;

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

/**
 * Subclass of the model whose overridden accessors redirect every field read and write from Java
 * fields to the bound table row, so a managed ErrorObject holds no field values of its own.
 */
public class ErrorObjectRealmProxy extends ErrorObject
        implements RealmObjectProxy, ErrorObjectRealmProxyInterface {

    /**
     * Column indices for the eleven persisted fields. They are looked up by name rather than
     * assumed from declaration order, so they follow the table as it actually exists on disk.
     */
    static final class ErrorObjectColumnInfo extends ColumnInfo {
        long idIndex;
        long chargerObjectIndex;
        long holderObjectIndex;
        long chargerErrorIndex;
        long holderOneErrorIndex;
        long holderOneWarningIndex;
        long holderOneSystemErrorIndex;
        long softwareRevisionIndex;
        long holderSoftwareRevisionIndex;
        long creationTimeStampIndex;
        long isSynchronizedIndex;

        ErrorObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed here must equal the number of addColumnDetails calls below; a field
            // added to the model needs both this number and the schema builder count at 1030
            // raised.
            super(11);
            // The class name looked up must match the name given to the schema builder in
            // createExpectedObjectSchemaInfo, or no object schema is found for these fields.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ErrorObject");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.chargerObjectIndex = addColumnDetails("chargerObject", objectSchemaInfo);
            this.holderObjectIndex = addColumnDetails("holderObject", objectSchemaInfo);
            this.chargerErrorIndex = addColumnDetails("chargerError", objectSchemaInfo);
            this.holderOneErrorIndex = addColumnDetails("holderOneError", objectSchemaInfo);
            this.holderOneWarningIndex = addColumnDetails("holderOneWarning", objectSchemaInfo);
            this.holderOneSystemErrorIndex = addColumnDetails("holderOneSystemError", objectSchemaInfo);
            this.softwareRevisionIndex = addColumnDetails("softwareRevision", objectSchemaInfo);
            this.holderSoftwareRevisionIndex = addColumnDetails("holderSoftwareRevision", objectSchemaInfo);
            this.creationTimeStampIndex = addColumnDetails("creationTimeStamp", objectSchemaInfo);
            this.isSynchronizedIndex = addColumnDetails("isSynchronized", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class copies its shared state and the mutability flag, then
         * copy(src, this) duplicates each index field of this subclass.
         */
        ErrorObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ErrorObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ErrorObjectColumnInfo src = (ErrorObjectColumnInfo) rawSrc;
            final ErrorObjectColumnInfo dst = (ErrorObjectColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chargerObjectIndex = src.chargerObjectIndex;
            dst.holderObjectIndex = src.holderObjectIndex;
            dst.chargerErrorIndex = src.chargerErrorIndex;
            dst.holderOneErrorIndex = src.holderOneErrorIndex;
            dst.holderOneWarningIndex = src.holderOneWarningIndex;
            dst.holderOneSystemErrorIndex = src.holderOneSystemErrorIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
            dst.holderSoftwareRevisionIndex = src.holderSoftwareRevisionIndex;
            dst.creationTimeStampIndex = src.creationTimeStampIndex;
            dst.isSynchronizedIndex = src.isSynchronizedIndex;
        }
    }

    /**
     * Built once when the class initialises and then reused by getExpectedObjectSchemaInfo, so
     * each call sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Per-instance index table, set in realm$injectObjectContext from the thread-local context;
     * every getter and setter reads its column positions from here.
     */
    private ErrorObjectColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; being non-null is what marks the proxy as already
     * bound to a realm and row.
     */
    private ProxyState<ErrorObject> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Listed in the same order as the properties in createExpectedObjectSchemaInfo.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("chargerObject");
        fieldNames.add("holderObject");
        fieldNames.add("chargerError");
        fieldNames.add("holderOneError");
        fieldNames.add("holderOneWarning");
        fieldNames.add("holderOneSystemError");
        fieldNames.add("softwareRevision");
        fieldNames.add("holderSoftwareRevision");
        fieldNames.add("creationTimeStamp");
        fieldNames.add("isSynchronized");
        // Wrapped as unmodifiable, so callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be set when this body runs, through realm$injectObjectContext
     * reading the context a caller prepared. Marking construction finished switches the setters
     * from their default-value branch to normal validated writes.
     */
    ErrorObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call is ignored, so the first binding to a realm and row is never replaced.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ErrorObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ErrorObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setters called during construction write anything. It is false
        // when binding to an existing row, so the model's field defaults don't overwrite stored
        // data, and true for newly created rows.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of link fields whose default assignment must be skipped during construction,
        // because a caller will set them explicitly right after.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$chargerError() {
        // Fails before touching the row if the realm can no longer be used from here, so a stale
        // proxy does not read freed native memory.
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns are read as long and narrowed to int; a stored value outside the int
        // range would wrap, e.g. 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.chargerErrorIndex);
    }

    @Override
    public void realmSet$chargerError(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The row can't use its own setter yet while under construction, so the table is
            // addressed with the explicit row index.
            row.getTable().setLong(columnInfo.chargerErrorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.chargerErrorIndex, (long) value);
    }

    @Override
    public ChargerObject realmGet$chargerObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.chargerObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChargerObject.class, proxyState.getRow$realm().getLink(columnInfo.chargerObjectIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$chargerObject(ChargerObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("chargerObject")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The cast to Realm assumes this proxy belongs to a Realm instance; copyToRealm
                // returns the managed counterpart, whose row index is then linked.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.chargerObjectIndex);
            } else {
                // Checks that the value can be linked from this proxy before its row index is
                // taken.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.chargerObjectIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // After construction no copy is made here, so the value is expected to be managed already;
        // the cast to RealmObjectProxy on the next line relies on that.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.chargerObjectIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.chargerObjectIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$creationTimeStamp() {
        // Stored as a 64-bit integer and returned without narrowing, so the full long range
        // round-trips.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.creationTimeStampIndex);
    }

    @Override
    public void realmSet$creationTimeStamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.creationTimeStampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.creationTimeStampIndex, (long) value);
    }

    @Override
    public HolderObject realmGet$holderObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.holderObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HolderObject.class, proxyState.getRow$realm().getLink(columnInfo.holderObjectIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$holderObject(HolderObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("holderObject")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.holderObjectIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.holderObjectIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.holderObjectIndex);
        } else {
            // Rejects a value that cannot be linked from this proxy before its row index is used.
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.holderObjectIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$holderOneError() {
        // Narrowed from the stored long to int, like chargerError.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.holderOneErrorIndex);
    }

    @Override
    public void realmSet$holderOneError(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneErrorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneErrorIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$holderOneSystemError() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.holderOneSystemErrorIndex);
    }

    @Override
    public void realmSet$holderOneSystemError(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneSystemErrorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneSystemErrorIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$holderOneWarning() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.holderOneWarningIndex);
    }

    @Override
    public void realmSet$holderOneWarning(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holderOneWarningIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.holderOneWarningIndex, (long) value);
    }

    @Override
    public String realmGet$holderSoftwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.holderSoftwareRevisionIndex);
    }

    @Override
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
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.holderSoftwareRevisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.holderSoftwareRevisionIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Returns the primary key; it is set once when the row is created.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to change its value
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public boolean realmGet$isSynchronized() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSynchronizedIndex);
    }

    @Override
    public void realmSet$isSynchronized(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSynchronizedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSynchronizedIndex, (boolean) value);
    }

    @Override
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    @Override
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
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.softwareRevisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.softwareRevisionIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public static ErrorObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Holds at most the two link field names, hence the initial capacity of 2.
        final List<String> excludeFields = new ArrayList<String>(2);
        ErrorObject obj = null;
        if (update) {
            Table table = realm.getTable(ErrorObject.class);
            long pkColumnIndex = ((ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class)).idIndex;
            // -1 means no matching row; it stays -1 when "id" is JSON null, so a null id never
            // selects an existing row.
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                // The context is set only for the construction of one proxy and cleared in
                // finally, so an exception cannot leave a stale row binding for the next proxy
                // created on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false here, so the model's field defaults don't
                    // overwrite the existing row's values while the proxy is constructed.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ErrorObject.class), false, Collections.<String> emptyList());
                    obj = new ErrorObjectRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Link fields present in the JSON are
        // excluded from default assignment, because they are set from the JSON just below.
        if (obj == null) {
            if (json.has("chargerObject")) {
                excludeFields.add("chargerObject");
            }
            if (json.has("holderObject")) {
                excludeFields.add("holderObject");
            }
            // A missing "id" key is rejected; an explicit JSON null passes this check and reaches
            // the null branch below.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // Defaults are accepted for a new row, so model field defaults fill columns the
                // JSON does not mention.
                obj = (ErrorObjectRealmProxy) realm.createObjectInternal(ErrorObject.class, null, true, excludeFields);
            } else {
                obj = (ErrorObjectRealmProxy) realm.createObjectInternal(ErrorObject.class, json.getInt("id"), true, excludeFields);
            }
        }

        // From here on both the reused and the new object are past construction, so each setter
        // below does a normal validated write.
        final ErrorObjectRealmProxyInterface objProxy = (ErrorObjectRealmProxyInterface) obj;
        if (json.has("chargerObject")) {
            if (json.isNull("chargerObject")) {
                objProxy.realmSet$chargerObject(null);
            } else {
                // The nested JSON object is created or updated by ChargerObjectRealmProxy with the
                // same update flag, and the managed result is linked.
                objProxy.realmSet$chargerObject(ChargerObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chargerObject"), update));
            }
        }
        if (json.has("holderObject")) {
            if (json.isNull("holderObject")) {
                objProxy.realmSet$holderObject(null);
            } else {
                // Same recursion for the holder link through HolderObjectRealmProxy.
                objProxy.realmSet$holderObject(HolderObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("holderObject"), update));
            }
        }
        // Non-nullable columns reject JSON null with IllegalArgumentException; an absent key
        // leaves the column as it is.
        if (json.has("chargerError")) {
            if (json.isNull("chargerError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'chargerError' to null.");
            } else {
                objProxy.realmSet$chargerError((int) json.getInt("chargerError"));
            }
        }
        // Same null rejection as chargerError.
        if (json.has("holderOneError")) {
            if (json.isNull("holderOneError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneError' to null.");
            } else {
                objProxy.realmSet$holderOneError((int) json.getInt("holderOneError"));
            }
        }
        // Same null rejection as chargerError.
        if (json.has("holderOneWarning")) {
            if (json.isNull("holderOneWarning")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneWarning' to null.");
            } else {
                objProxy.realmSet$holderOneWarning((int) json.getInt("holderOneWarning"));
            }
        }
        // Read as long, matching the column's long accessor.
        if (json.has("holderOneSystemError")) {
            if (json.isNull("holderOneSystemError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneSystemError' to null.");
            } else {
                objProxy.realmSet$holderOneSystemError((long) json.getLong("holderOneSystemError"));
            }
        }
        // Nullable string: JSON null clears the column instead of failing.
        if (json.has("softwareRevision")) {
            if (json.isNull("softwareRevision")) {
                objProxy.realmSet$softwareRevision(null);
            } else {
                objProxy.realmSet$softwareRevision((String) json.getString("softwareRevision"));
            }
        }
        // Same null-or-string handling as softwareRevision.
        if (json.has("holderSoftwareRevision")) {
            if (json.isNull("holderSoftwareRevision")) {
                objProxy.realmSet$holderSoftwareRevision(null);
            } else {
                objProxy.realmSet$holderSoftwareRevision((String) json.getString("holderSoftwareRevision"));
            }
        }
        // Non-nullable long; JSON null is rejected.
        if (json.has("creationTimeStamp")) {
            if (json.isNull("creationTimeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creationTimeStamp' to null.");
            } else {
                objProxy.realmSet$creationTimeStamp((long) json.getLong("creationTimeStamp"));
            }
        }
        // Non-nullable boolean; JSON null is rejected.
        if (json.has("isSynchronized")) {
            if (json.isNull("isSynchronized")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynchronized' to null.");
            } else {
                objProxy.realmSet$isSynchronized((boolean) json.getBoolean("isSynchronized"));
            }
        }
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static ErrorObject createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // A plain model instance, not a proxy, so these setters store into Java fields and the
        // primary-key setter does not throw.
        ErrorObject obj = new ErrorObject();
        final ErrorObjectRealmProxyInterface objProxy = (ErrorObjectRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader's position matches
                    // the value that failed.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Set only after a non-null id was read; null ids throw before reaching here.
                jsonHasPrimaryKey = true;
            } else if (name.equals("chargerObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chargerObject(null);
                } else {
                    // The nested object is read from the same reader by ChargerObjectRealmProxy,
                    // which consumes its whole value before the loop continues.
                    objProxy.realmSet$chargerObject(ChargerObjectRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else if (name.equals("holderObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderObject(null);
                } else {
                    // Same nested read for the holder link.
                    objProxy.realmSet$holderObject(HolderObjectRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else if (name.equals("chargerError")) {
                // Each non-nullable field consumes a null token and then throws, as with id.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'chargerError' to null.");
                } else {
                    objProxy.realmSet$chargerError((int) reader.nextInt());
                }
            } else if (name.equals("holderOneError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneError' to null.");
                } else {
                    objProxy.realmSet$holderOneError((int) reader.nextInt());
                }
            } else if (name.equals("holderOneWarning")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneWarning' to null.");
                } else {
                    objProxy.realmSet$holderOneWarning((int) reader.nextInt());
                }
            } else if (name.equals("holderOneSystemError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'holderOneSystemError' to null.");
                } else {
                    // Read with nextLong to keep the column's full range.
                    objProxy.realmSet$holderOneSystemError((long) reader.nextLong());
                }
            } else if (name.equals("softwareRevision")) {
                // Nullable strings accept a JSON null and store null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$softwareRevision(null);
                } else {
                    objProxy.realmSet$softwareRevision((String) reader.nextString());
                }
            } else if (name.equals("holderSoftwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderSoftwareRevision(null);
                } else {
                    objProxy.realmSet$holderSoftwareRevision((String) reader.nextString());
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
            } else {
                // Unknown keys are skipped, including nested values, so unrecognised data does not
                // break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is consumed, because id may appear after the other
        // keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object becomes managed only here; until now no row existed for it.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ErrorObject for the given object. With update true, a row with the same id
     * is reused and overwritten through update; otherwise, or when no such row exists, a new row
     * is made through copy. The cache maps each source object to its managed result for the whole
     * graph copy.
     */
    public static ErrorObject copyOrUpdate(Realm realm, ErrorObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose Realm lives on another thread is rejected.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm with the same file path is returned unchanged, with
        // no copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit returns the result made earlier in the same copy. This keeps an object that
        // is reachable twice to a single row and stops cycles from recursing forever.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ErrorObject) cachedRealmObject;
        }

        ErrorObject realmObject = null;
        boolean canUpdate = update;
        // When no row has this id, the method falls back to copy and creates a new row, even
        // though update was requested.
        if (canUpdate) {
            Table table = realm.getTable(ErrorObject.class);
            long pkColumnIndex = ((ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class)).idIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Bound without accepting defaults, so constructing the proxy leaves the
                    // existing row untouched before update writes the new values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ErrorObject.class), false, Collections.<String> emptyList());
                    realmObject = new ErrorObjectRealmProxy();
                    // Cached before update runs, so a link back to this object later in the graph
                    // resolves to this proxy instead of a second lookup.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // canUpdate is true only if update was requested and a matching row was found.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source id and then copies every other field. The new object
     * is cached before its links are followed, so a cycle leading back to the source reuses this
     * row.
     */
    public static ErrorObject copy(Realm realm, ErrorObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ErrorObject) cachedRealmObject;
        } else {
            // Passing false for acceptDefaultValue means the model's field defaults are not
            // written; each field is set from the source below.
            ErrorObject realmObject = realm.createObjectInternal(ErrorObject.class, ((ErrorObjectRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ErrorObjectRealmProxyInterface realmObjectSource = (ErrorObjectRealmProxyInterface) newObject;
            ErrorObjectRealmProxyInterface realmObjectCopy = (ErrorObjectRealmProxyInterface) realmObject;

            // A linked object that is already cached is linked directly. Otherwise it goes through
            // ChargerObjectRealmProxy.copyOrUpdate with the same update flag and the same cache.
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

            // Same cache-or-recurse step for the holder link.
            HolderObject holderObjectObj = realmObjectSource.realmGet$holderObject();
            if (holderObjectObj == null) {
                realmObjectCopy.realmSet$holderObject(null);
            } else {
                HolderObject cacheHolderObject = (HolderObject) cache.get(holderObjectObj);
                if (cacheHolderObject != null) {
                    realmObjectCopy.realmSet$holderObject(cacheHolderObject);
                } else {
                    realmObjectCopy.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, update, cache));
                }
            }

            // Plain values are copied through the managed setters, each of which checks realm
            // validity.
            realmObjectCopy.realmSet$chargerError(realmObjectSource.realmGet$chargerError());
            realmObjectCopy.realmSet$holderOneError(realmObjectSource.realmGet$holderOneError());
            realmObjectCopy.realmSet$holderOneWarning(realmObjectSource.realmGet$holderOneWarning());
            realmObjectCopy.realmSet$holderOneSystemError(realmObjectSource.realmGet$holderOneSystemError());
            realmObjectCopy.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
            realmObjectCopy.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
            realmObjectCopy.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
            realmObjectCopy.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
            return realmObject;
        }
    }

    /**
     * Writes the object's values straight into a table row through native calls, without building
     * proxy objects, and returns the row index. An existing row with the same id makes
     * throwDuplicatePrimaryKeyException throw, so insert never overwrites.
     */
    public static long insert(Realm realm, ErrorObject object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm's file needs no write; its own row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        Object primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        // -1 means no row holds this id yet, so a new row is created with it as the key.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are written, so a linked object pointing back here finds this row
        // index instead of inserting again.
        cache.put(object, rowIndex);

        // A linked object is inserted first if it isn't cached yet; its returned row index is then
        // stored as the link target.
        ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = (Long) cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        }

        // Same cache-or-insert step for the holder link.
        HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = (Long) cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        }
        // Int fields widen to long on the way into the column.
        Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$chargerError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneWarning(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneSystemError(), false);
        String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$softwareRevision();
        // A null string is not written at all, leaving the fresh row's column untouched, which is
        // enough here because insert only writes into new rows.
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }
        String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. It fetches the table and column info once and applies the same
     * per-object steps. Objects already in the cache, such as ones inserted earlier as links of
     * another object, are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ErrorObject object = null;
        while (objects.hasNext()) {
            object = (ErrorObject) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this Realm only have their existing row index recorded,
                    // so later links to them resolve without writing.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                } else {
                    // Same duplicate-key rejection as the single-object insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = (Long) cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
                    }
                    // Links go through the Table wrapper here instead of the native static call
                    // used for the other columns.
                    table.setLink(columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                }

                HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = (Long) cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
                    }
                    table.setLink(columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                }
                // Plain columns are written natively for the new row, as in the single-object
                // insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$chargerError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneWarning(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneSystemError(), false);
                String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$softwareRevision();
                // As in the single insert, null strings are left unwritten on the fresh row.
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                }
                String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
            }
        }
    }

    /**
     * Like insert, but a row with a matching id is reused and every column is overwritten,
     * including explicit nulls and cleared links, so the row ends up mirroring the object.
     * Example: a stored row with id 3 and softwareRevision "x", written from an object with id 3
     * and null softwareRevision, ends with that column null.
     */
    public static long insertOrUpdate(Realm realm, ErrorObject object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        Object primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        // Only a missing id creates a row; a found row is reused instead of raising a
        // duplicate-key error.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);

        ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = (Long) cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                // Linked objects are written with insertOrUpdate as well, so their existing rows
                // are also overwritten.
                cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        } else {
            // A null link is cleared explicitly, because a reused row may still point at an old
            // target.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
        }

        HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = (Long) cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$chargerError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneWarning(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneSystemError(), false);
        String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            // Explicit null is needed here, unlike in insert, because a reused row may hold an
            // older string.
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }
        String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        } else {
            // Same explicit null for the holder revision on a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same cache skip and the same full-overwrite rules for
     * each object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ErrorObject.class);
        long tableNativePtr = table.getNativePtr();
        ErrorObjectColumnInfo columnInfo = (ErrorObjectColumnInfo) realm.getSchema().getColumnInfo(ErrorObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ErrorObject object = null;
        while (objects.hasNext()) {
            object = (ErrorObject) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Already managed by this Realm: only the row index is recorded for later link
                    // lookups.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((ErrorObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    // Creates a row only when no row holds this id; otherwise the found row is
                    // overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ErrorObjectRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);

                ChargerObject chargerObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = (Long) cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                } else {
                    // Clears a stale link on a reused row.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
                }

                HolderObject holderObjectObj = ((ErrorObjectRealmProxyInterface) object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = (Long) cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.chargerErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$chargerError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneWarningIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneWarning(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.holderOneSystemErrorIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$holderOneSystemError(), false);
                String realmGet$softwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                } else {
                    // Writes null explicitly so an older value on a reused row does not survive.
                    Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
                }
                String realmGet$holderSoftwareRevision = ((ErrorObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ErrorObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy that keeps links only up to maxDepth levels below the starting
     * object. Example: maxDepth 1 copies this object at depth 0 and its charger and holder at
     * depth 1, while their own links at depth 2 come back null. A null source or a depth past
     * maxDepth gives null.
     */
    public static ErrorObject createDetachedCopy(ErrorObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its unmanaged copy and the shallowest depth at
        // which it was filled.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        ErrorObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ErrorObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy already made at this depth or shallower is reused as is, which also ends
            // cycles.
            if (currentDepth >= cachedObject.minDepth) {
                return (ErrorObject)cachedObject.object;
            }
            // The copy was first made deeper, with fewer levels of links, so it is filled again
            // from this shallower depth; its minDepth is lowered so later visits stop here.
            unmanagedObject = (ErrorObject)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ErrorObjectRealmProxyInterface unmanagedCopy = (ErrorObjectRealmProxyInterface) unmanagedObject;
        ErrorObjectRealmProxyInterface realmSource = (ErrorObjectRealmProxyInterface) realmObject;
        // The target is a plain ErrorObject, so this calls the model's own setter, not the
        // throwing primary-key override in this proxy.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of chargerObject
        unmanagedCopy.realmSet$chargerObject(ChargerObjectRealmProxy.createDetachedCopy(realmSource.realmGet$chargerObject(), currentDepth + 1, maxDepth, cache));

        // Deep copy of holderObject
        unmanagedCopy.realmSet$holderObject(HolderObjectRealmProxy.createDetachedCopy(realmSource.realmGet$holderObject(), currentDepth + 1, maxDepth, cache));
        // Plain values carry no depth limit and are always copied.
        unmanagedCopy.realmSet$chargerError(realmSource.realmGet$chargerError());
        unmanagedCopy.realmSet$holderOneError(realmSource.realmGet$holderOneError());
        unmanagedCopy.realmSet$holderOneWarning(realmSource.realmGet$holderOneWarning());
        unmanagedCopy.realmSet$holderOneSystemError(realmSource.realmGet$holderOneSystemError());
        unmanagedCopy.realmSet$softwareRevision(realmSource.realmGet$softwareRevision());
        unmanagedCopy.realmSet$holderSoftwareRevision(realmSource.realmGet$holderSoftwareRevision());
        unmanagedCopy.realmSet$creationTimeStamp(realmSource.realmGet$creationTimeStamp());
        unmanagedCopy.realmSet$isSynchronized(realmSource.realmGet$isSynchronized());
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on an already managed row with the source's values. Links
     * are resolved from the cache or through copyOrUpdate with update true, so linked objects with
     * matching keys are also updated instead of duplicated.
     */
    static ErrorObject update(Realm realm, ErrorObject realmObject, ErrorObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ErrorObjectRealmProxyInterface realmObjectTarget = (ErrorObjectRealmProxyInterface) realmObject;
        ErrorObjectRealmProxyInterface realmObjectSource = (ErrorObjectRealmProxyInterface) newObject;

        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        if (chargerObjectObj == null) {
            realmObjectTarget.realmSet$chargerObject(null);
        } else {
            ChargerObject cacheChargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cacheChargerObject != null) {
                realmObjectTarget.realmSet$chargerObject(cacheChargerObject);
            } else {
                // Always true here, so the linked ChargerObject overwrites any row with the same
                // key.
                realmObjectTarget.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, true, cache));
            }
        }

        HolderObject holderObjectObj = realmObjectSource.realmGet$holderObject();
        if (holderObjectObj == null) {
            realmObjectTarget.realmSet$holderObject(null);
        } else {
            HolderObject cacheHolderObject = (HolderObject) cache.get(holderObjectObj);
            if (cacheHolderObject != null) {
                realmObjectTarget.realmSet$holderObject(cacheHolderObject);
            } else {
                // Same forced update for the holder link.
                realmObjectTarget.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, true, cache));
            }
        }
        // id is not copied: it already matches, since the row was found by the source's id, and
        // setting it would throw.
        realmObjectTarget.realmSet$chargerError(realmObjectSource.realmGet$chargerError());
        realmObjectTarget.realmSet$holderOneError(realmObjectSource.realmGet$holderOneError());
        realmObjectTarget.realmSet$holderOneWarning(realmObjectSource.realmGet$holderOneWarning());
        realmObjectTarget.realmSet$holderOneSystemError(realmObjectSource.realmGet$holderOneSystemError());
        realmObjectTarget.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        realmObjectTarget.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
        realmObjectTarget.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
        realmObjectTarget.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
        return realmObject;
    }

    /**
     Builds the expected schema info for the ErrorObject model.
     @return the schema info.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo(){
        // Eleven persisted properties and no computed ones, matching the column count in
        // ErrorObjectColumnInfo.
        OsObjectSchemaInfo.Builder  osObjectSchemaInfo = new OsObjectSchemaInfo.Builder("ErrorObject", 11, 0);
        // The three flags are primary key, indexed and required: id is all three, so it can't be
        // null.
        osObjectSchemaInfo.addPersistedProperty("id",RealmFieldType.INTEGER, true, true, true);
        // Link to a single ChargerObject; links take no required flag and may be null.
        osObjectSchemaInfo.addPersistedLinkProperty("chargerObject",RealmFieldType.OBJECT, "ChargerObject");
        osObjectSchemaInfo.addPersistedLinkProperty("holderObject",RealmFieldType.OBJECT, "HolderObject");
        // Required integer: cannot hold null, which is why JSON null is rejected for it.
        osObjectSchemaInfo.addPersistedProperty("chargerError",RealmFieldType.INTEGER, false, false, true);
        osObjectSchemaInfo.addPersistedProperty("holderOneError",RealmFieldType.INTEGER, false, false, true);
        osObjectSchemaInfo.addPersistedProperty("holderOneWarning",RealmFieldType.INTEGER, false, false, true);
        osObjectSchemaInfo.addPersistedProperty("holderOneSystemError",RealmFieldType.INTEGER, false, false, true);
        // The last flag is false, so the two revision strings are the only nullable plain columns.
        osObjectSchemaInfo.addPersistedProperty("softwareRevision",RealmFieldType.STRING, false, false, false);
        osObjectSchemaInfo.addPersistedProperty("holderSoftwareRevision",RealmFieldType.STRING, false, false, false);
        osObjectSchemaInfo.addPersistedProperty("creationTimeStamp",RealmFieldType.INTEGER, false, false, true);
        // Required boolean column.
        osObjectSchemaInfo.addPersistedProperty("isSynchronized",RealmFieldType.BOOLEAN, false, false, true);
        return osObjectSchemaInfo.build();
    }

    /**
     * Returns the expected schema info for the ErrorObject model.
     *
     * @return the schema info.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo(){
        return expectedObjectSchemaInfo;
    }

    public static ErrorObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Resolves the indices against the given schema; called once per schema rather than per
        // object.
        return new ErrorObjectColumnInfo(schemaInfo);
    }

    /**
     * Returns the table name of the ErrorObject model.
     *
     * @return the table name for model ErrorObject
     */
    public static String getTableName(){
        // Internal table name, formed by prefixing the model name with "class_".
        return "class_ErrorObject";
    }

    /**
     * Returns the list of field names.
     *
     * @return the field names for type ErrorObject.
     */
    public static List<String> getFieldNames(){
        // Returns the shared unmodifiable list, so callers can't modify it.
        return FIELD_NAMES;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposed so other code can reach this object's realm and row, as the link setters and the
        // copy and insert helpers do when they read a linked object's row index or its Realm's
        // path.
        return proxyState;
    }

}
