/*
 * Maps the ExperienceObject model onto a 16-column Realm table and moves data between plain Java
 * objects, JSON and that table. ExperienceObjectColumnInfo resolves each field name to a column
 * index once per schema, and each accessor reads or writes the row in proxyState through those
 * indexes. New rows come from JSONObject or JsonReader parsing, from copyOrUpdate/copy/update for
 * object graphs, or from insert/insertOrUpdate writing through native table pointers;
 * createDetachedCopy goes the other way. Linked ChargerObject, HolderObject and
 * PuffTimeStampObject values go to their own proxy classes with the same cache map, so an object
 * met twice maps to one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model.PuffTimeStampObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceObjectRealmProxy extends ExperienceObject
        implements RealmObjectProxy, ExperienceObjectRealmProxyInterface {

    /**
     * Holds the table column index for each of the 16 persisted fields, keyed by name. The values
     * depend on the schema on disk, so code must read them from here rather than assume a column
     * order.
     */
    static final class ExperienceObjectColumnInfo extends ColumnInfo {
        /**
         * Each field is a column position in the ExperienceObject table, not a field value; a new
         * persisted field needs a field here, a lookup in both constructors' paths and a line in
         * copy(ColumnInfo, ColumnInfo).
         */
        long idIndex;
        long chargerObjectIndex;
        long holderObjectIndex;
        long startHeatingIndex;
        long initialStartHeatingIndex;
        long experienceDurationIndex;
        long energyConsumedIndex;
        long puffTimeStampsIndex;
        long puffCountIndex;
        long endOfHeatingReasonIndex;
        long softwareRevisionIndex;
        long holderSoftwareRevisionIndex;
        long creationTimeStampIndex;
        long isSynchronizedIndex;
        long experienceIndexIndex;
        long isStartTimeRecalculatedIndex;

        /**
         * Looks up every column by name in the schema's ExperienceObject entry; the 16 passed to
         * super matches the number of addColumnDetails calls that follow, so adding a column means
         * raising it too.
         */
        ExperienceObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ExperienceObject");
            this.idIndex = this.addColumnDetails("id", objectSchemaInfo);
            this.chargerObjectIndex = this.addColumnDetails("chargerObject", objectSchemaInfo);
            this.holderObjectIndex = this.addColumnDetails("holderObject", objectSchemaInfo);
            this.startHeatingIndex = this.addColumnDetails("startHeating", objectSchemaInfo);
            this.initialStartHeatingIndex = this.addColumnDetails("initialStartHeating", objectSchemaInfo);
            this.experienceDurationIndex = this.addColumnDetails("experienceDuration", objectSchemaInfo);
            this.energyConsumedIndex = this.addColumnDetails("energyConsumed", objectSchemaInfo);
            this.puffTimeStampsIndex = this.addColumnDetails("puffTimeStamps", objectSchemaInfo);
            this.puffCountIndex = this.addColumnDetails("puffCount", objectSchemaInfo);
            this.endOfHeatingReasonIndex = this.addColumnDetails("endOfHeatingReason", objectSchemaInfo);
            this.softwareRevisionIndex = this.addColumnDetails("softwareRevision", objectSchemaInfo);
            this.holderSoftwareRevisionIndex = this.addColumnDetails("holderSoftwareRevision", objectSchemaInfo);
            this.creationTimeStampIndex = this.addColumnDetails("creationTimeStamp", objectSchemaInfo);
            this.isSynchronizedIndex = this.addColumnDetails("isSynchronized", objectSchemaInfo);
            this.experienceIndexIndex = this.addColumnDetails("experienceIndex", objectSchemaInfo);
            this.isStartTimeRecalculatedIndex = this.addColumnDetails("isStartTimeRecalculated", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own state, then
         * copy(src, this) carries the 16 index fields across.
         */
        ExperienceObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ExperienceObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // The casts assume both arguments are ExperienceObjectColumnInfo; any other ColumnInfo
            // subtype throws ClassCastException. A field left out of this list would keep its
            // default 0 in the copy and silently point at the first column.
            final ExperienceObjectColumnInfo src = (ExperienceObjectColumnInfo) rawSrc;
            final ExperienceObjectColumnInfo dst = (ExperienceObjectColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chargerObjectIndex = src.chargerObjectIndex;
            dst.holderObjectIndex = src.holderObjectIndex;
            dst.startHeatingIndex = src.startHeatingIndex;
            dst.initialStartHeatingIndex = src.initialStartHeatingIndex;
            dst.experienceDurationIndex = src.experienceDurationIndex;
            dst.energyConsumedIndex = src.energyConsumedIndex;
            dst.puffTimeStampsIndex = src.puffTimeStampsIndex;
            dst.puffCountIndex = src.puffCountIndex;
            dst.endOfHeatingReasonIndex = src.endOfHeatingReasonIndex;
            dst.softwareRevisionIndex = src.softwareRevisionIndex;
            dst.holderSoftwareRevisionIndex = src.holderSoftwareRevisionIndex;
            dst.creationTimeStampIndex = src.creationTimeStampIndex;
            dst.isSynchronizedIndex = src.isSynchronizedIndex;
            dst.experienceIndexIndex = src.experienceIndexIndex;
            dst.isStartTimeRecalculatedIndex = src.isStartTimeRecalculatedIndex;
        }
    }

    /**
     * Built once when the class loads; it describes the table layout this proxy expects, and
     * getExpectedObjectSchemaInfo hands out this same instance each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext from the thread's object context and then used by every
     * accessor to find columns.
     */
    private ExperienceObjectColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; holds the Realm, row, default-value flag and
     * excluded fields for this managed object.
     */
    private ProxyState<ExperienceObject> proxyState;
    /**
     * Lazily built wrapper around the row's link list, kept so repeated realmGet$puffTimeStamps
     * calls return the same RealmList.
     */
    private RealmList<PuffTimeStampObject> puffTimeStampsRealmList;
    /**
     * Field names in the same order as the columns registered in ExperienceObjectColumnInfo and
     * createExpectedObjectSchemaInfo; wrapped as unmodifiable so callers of getFieldNames cannot
     * change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("chargerObject");
        fieldNames.add("holderObject");
        fieldNames.add("startHeating");
        fieldNames.add("initialStartHeating");
        fieldNames.add("experienceDuration");
        fieldNames.add("energyConsumed");
        fieldNames.add("puffTimeStamps");
        fieldNames.add("puffCount");
        fieldNames.add("endOfHeatingReason");
        fieldNames.add("softwareRevision");
        fieldNames.add("holderSoftwareRevision");
        fieldNames.add("creationTimeStamp");
        fieldNames.add("isSynchronized");
        fieldNames.add("experienceIndex");
        fieldNames.add("isStartTimeRecalculated");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * By the time this body runs proxyState must already be non-null, which is why every caller
     * here sets BaseRealm.objectContext right before calling new and clears it afterwards; marking
     * construction finished switches the setters from their construction-time path to their normal
     * path.
     */
    ExperienceObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing state untouched, so the context read below only
        // applies once per instance.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context that callers such as copyOrUpdate fill with
        // objectContext.set; if it has not been set, the values copied below are whatever the
        // context holds at that moment.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ExperienceObjectColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState<ExperienceObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The column stores a long; the cast back to int returns values written through realmSet$id
     * unchanged, for example 42 stored as 42L reads back as 42.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * During construction the primary key is already written by createObjectInternal or
     * createRowWithPrimaryKey, so a value from a field initializer is dropped here; after
     * construction any call throws once the Realm validity check passes.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The primary key cannot be changed once the object exists.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null for an empty link; otherwise it asks the Realm for a ChargerObject proxy bound
     * to the linked row, with no excluded fields.
     */
    public ChargerObject realmGet$chargerObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.chargerObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChargerObject.class, proxyState.getRow$realm().getLink(columnInfo.chargerObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Two paths: while the object is still being built the write obeys the context's default-value
     * flag and excluded fields; afterwards it is a plain link write after a validity check.
     */
    public void realmSet$chargerObject(ChargerObject value) {
        if (proxyState.isUnderConstruction()) {
            // When the context says defaults are not accepted, values set by the model's own
            // initializers are ignored so they cannot overwrite the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // JSON parsing puts a link in the excluded list when it will set that link itself, so
            // the initializer's value is skipped here instead of creating an unneeded row.
            if (proxyState.getExcludeFields$realm().contains("chargerObject")) {
                return;
            }
            // An unmanaged ChargerObject cannot be linked directly; it is copied into this Realm
            // first and the managed copy is linked instead.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.chargerObjectIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // Links by raw row index of the target, passing true as the last argument like every
            // other construction-time write in this class, whereas insert and insertOrUpdate pass
            // false.
            row.getTable().setLink(columnInfo.chargerObjectIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        // After construction the object must belong to an open Realm; checkValidObject below also
        // rejects a target that cannot be linked from here.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.chargerObjectIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.chargerObjectIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same shape as realmGet$chargerObject, but for the HolderObject link column.
     */
    public HolderObject realmGet$holderObject() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.holderObjectIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HolderObject.class, proxyState.getRow$realm().getLink(columnInfo.holderObjectIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$chargerObject: the same construction rules, exclusion of holderObject and
     * copying of an unmanaged value into the Realm before linking.
     */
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
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.holderObjectIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.holderObjectIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.holderObjectIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Read straight from the long column; the cast is a no-op kept for uniformity with the int
     * getters.
     */
    @SuppressWarnings("cast")
    public long realmGet$startHeating() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.startHeatingIndex);
    }

    /**
     * Primitive setters have no null case: during construction they only check the default-value
     * flag, since exclusions apply to link fields alone.
     */
    public void realmSet$startHeating(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.startHeatingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startHeatingIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$initialStartHeating() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.initialStartHeatingIndex);
    }

    public void realmSet$initialStartHeating(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.initialStartHeatingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.initialStartHeatingIndex, value);
    }

    /**
     * The int is widened to long for storage and cast back on read, so a duration written as 1500
     * comes back as 1500.
     */
    @SuppressWarnings("cast")
    public int realmGet$experienceDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.experienceDurationIndex);
    }

    /**
     * Same construction-time and normal paths as realmSet$startHeating, with the int widened to
     * the long column type.
     */
    public void realmSet$experienceDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.experienceDurationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.experienceDurationIndex, value);
    }

    /**
     * Stored in an integer column like the other int fields and narrowed back to int here.
     */
    @SuppressWarnings("cast")
    public int realmGet$energyConsumed() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.energyConsumedIndex);
    }

    public void realmSet$energyConsumed(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.energyConsumedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.energyConsumedIndex, value);
    }

    /**
     * The first call wraps the row's list column; later calls return the cached wrapper, which
     * stays tied to this row while it is valid.
     */
    public RealmList<PuffTimeStampObject> realmGet$puffTimeStamps() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (puffTimeStampsRealmList != null) {
            return puffTimeStampsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.puffTimeStampsIndex);
            puffTimeStampsRealmList = new RealmList<PuffTimeStampObject>(PuffTimeStampObject.class, osList, proxyState.getRealm$realm());
            return puffTimeStampsRealmList;
        }
    }

    /**
     * Unlike the other setters, the construction-time branch does not return after preparing the
     * value; it falls through to the normal write below.
     */
    public void realmSet$puffTimeStamps(RealmList<PuffTimeStampObject> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("puffTimeStamps")) {
                return;
            }
            // Builds a new unmanaged list in which null entries and already-managed items are kept
            // as they are and each unmanaged item is replaced by its managed copy, so the write
            // below only sees row-backed objects.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<PuffTimeStampObject> original = value;
                value = new RealmList<PuffTimeStampObject>();
                for (PuffTimeStampObject item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.puffTimeStampsIndex);
        // Example: the row holds 3 links and value has 3 items, so slots 0, 1 and 2 are
        // overwritten in place; with 2 items the list is emptied and the 2 rows appended; with
        // null it is emptied and left empty.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
           int i = 0;
            for (PuffTimeStampObject linkedObject : value) {
                // Each item must be a valid managed object before its row index is used; a null
                // item fails this check.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (PuffTimeStampObject linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Puff count is stored independently of the puffTimeStamps list; nothing here keeps the two in
     * step.
     */
    @SuppressWarnings("cast")
    public int realmGet$puffCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.puffCountIndex);
    }

    /**
     * Same two-path pattern as the other int setters, writing to the puffCount column.
     */
    public void realmSet$puffCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.puffCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.puffCountIndex, value);
    }

    /**
     * Returns the stored integer code as is; no mapping to named values happens in this class.
     */
    @SuppressWarnings("cast")
    public int realmGet$endOfHeatingReason() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endOfHeatingReasonIndex);
    }

    public void realmSet$endOfHeatingReason(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.endOfHeatingReasonIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endOfHeatingReasonIndex, value);
    }

    /**
     * The schema marks this string column as not required, so a stored null comes back as null.
     */
    public String realmGet$softwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.softwareRevisionIndex);
    }

    /**
     * A null value becomes an explicit column null on both paths, since the column is nullable.
     */
    public void realmSet$softwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.softwareRevisionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.softwareRevisionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.softwareRevisionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.softwareRevisionIndex, value);
    }

    /**
     * Nullable like softwareRevision; returns null when nothing has been stored.
     */
    public String realmGet$holderSoftwareRevision() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.holderSoftwareRevisionIndex);
    }

    /**
     * Same handling as realmSet$softwareRevision, including setNull for a null argument.
     */
    public void realmSet$holderSoftwareRevision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.holderSoftwareRevisionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.holderSoftwareRevisionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.holderSoftwareRevisionIndex, value);
    }

    /**
     * Plain long column, read after the usual validity check.
     */
    @SuppressWarnings("cast")
    public long realmGet$creationTimeStamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.creationTimeStampIndex);
    }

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
        proxyState.getRow$realm().setLong(columnInfo.creationTimeStampIndex, value);
    }

    /**
     * Boolean column declared required, so it always yields true or false.
     */
    public boolean realmGet$isSynchronized() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSynchronizedIndex);
    }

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
        proxyState.getRow$realm().setBoolean(columnInfo.isSynchronizedIndex, value);
    }

    /**
     * Int column narrowed from its stored long like the other int getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$experienceIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.experienceIndexIndex);
    }

    public void realmSet$experienceIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.experienceIndexIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.experienceIndexIndex, value);
    }

    public boolean realmGet$isStartTimeRecalculated() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isStartTimeRecalculatedIndex);
    }

    /**
     * Same two-path boolean write as realmSet$isSynchronized.
     */
    public void realmSet$isStartTimeRecalculated(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isStartTimeRecalculatedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isStartTimeRecalculatedIndex, value);
    }

    /**
     * Returns the shared instance built at class load, describing the columns this proxy needs in
     * the ExperienceObject table.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The builder is sized for 16 persisted properties and no computed ones; entries are added in
     * the same order as FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ExperienceObject", 16, 0);
        // The three booleans mark id as primary key, indexed and required; the other integer and
        // boolean columns are only required, and the two string columns are nullable.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Link columns name the target class, and puffTimeStamps below is a LIST link rather than
        // a single OBJECT link.
        builder.addPersistedLinkProperty("chargerObject", RealmFieldType.OBJECT, "ChargerObject");
        builder.addPersistedLinkProperty("holderObject", RealmFieldType.OBJECT, "HolderObject");
        builder.addPersistedProperty("startHeating", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("initialStartHeating", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("experienceDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("energyConsumed", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("puffTimeStamps", RealmFieldType.LIST, "PuffTimeStampObject");
        builder.addPersistedProperty("puffCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endOfHeatingReason", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("softwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("holderSoftwareRevision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("creationTimeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isSynchronized", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("experienceIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isStartTimeRecalculated", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Resolves the column indexes for this model against a specific schema; the result depends on
     * that schema's layout.
     */
    public static ExperienceObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ExperienceObjectColumnInfo(schemaInfo);
    }

    /**
     * The table name is the class name with the class_ prefix, matching the name looked up in
     * ExperienceObjectColumnInfo.
     */
    public static String getTableName() {
        return "class_ExperienceObject";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Finds or creates the row for the JSON's id, then applies only the keys present in the JSON;
     * absent keys keep the row's current or default value, and null for a non-nullable field
     * throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static ExperienceObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 3 matches the three link fields that can be excluded from default values below.
        final List<String> excludeFields = new ArrayList<String>(3);
        ExperienceObject obj = null;
        // With update set, an existing row with the same id is reused; org.json's isNull is also
        // true for a missing key, so a JSON without id never matches and falls through to the
        // throw below.
        if (update) {
            Table table = realm.getTable(ExperienceObject.class);
            long pkColumnIndex = ((ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context must be set before new runs because the proxy pulls its row and
                    // column info from it; the finally block clears it even when construction
                    // throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ExperienceObject.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ExperienceObjectRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; links present in the JSON are excluded
        // so their default values are not written before the JSON values.
        if (obj == null) {
            if (json.has("chargerObject")) {
                excludeFields.add("chargerObject");
            }
            if (json.has("holderObject")) {
                excludeFields.add("holderObject");
            }
            if (json.has("puffTimeStamps")) {
                excludeFields.add("puffTimeStamps");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // Passes a null key when the JSON id is explicitly null; with a numeric id the
                    // int value becomes the new row's key.
                    obj = (io.realm.ExperienceObjectRealmProxy) realm.createObjectInternal(ExperienceObject.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ExperienceObjectRealmProxy) realm.createObjectInternal(ExperienceObject.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        final ExperienceObjectRealmProxyInterface objProxy = (ExperienceObjectRealmProxyInterface) obj;
        // Nested objects are created or updated through their own proxy with the same update flag,
        // then linked; a JSON null clears the link.
        if (json.has("chargerObject")) {
            if (json.isNull("chargerObject")) {
                objProxy.realmSet$chargerObject(null);
            } else {
                ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chargerObject"), update);
                objProxy.realmSet$chargerObject(chargerObjectObj);
            }
        }
        if (json.has("holderObject")) {
            if (json.isNull("holderObject")) {
                objProxy.realmSet$holderObject(null);
            } else {
                HolderObject holderObjectObj = HolderObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("holderObject"), update);
                objProxy.realmSet$holderObject(holderObjectObj);
            }
        }
        // Each required field follows this pattern: a present non-null value is written, an
        // explicit null throws, and a missing key leaves the field alone.
        if (json.has("startHeating")) {
            if (json.isNull("startHeating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startHeating' to null.");
            } else {
                objProxy.realmSet$startHeating((long) json.getLong("startHeating"));
            }
        }
        if (json.has("initialStartHeating")) {
            if (json.isNull("initialStartHeating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'initialStartHeating' to null.");
            } else {
                objProxy.realmSet$initialStartHeating((long) json.getLong("initialStartHeating"));
            }
        }
        if (json.has("experienceDuration")) {
            if (json.isNull("experienceDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'experienceDuration' to null.");
            } else {
                objProxy.realmSet$experienceDuration((int) json.getInt("experienceDuration"));
            }
        }
        if (json.has("energyConsumed")) {
            if (json.isNull("energyConsumed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'energyConsumed' to null.");
            } else {
                objProxy.realmSet$energyConsumed((int) json.getInt("energyConsumed"));
            }
        }
        // An explicit null empties the list through the setter; otherwise the list is cleared and
        // refilled in JSON array order, so an empty array also leaves it empty.
        if (json.has("puffTimeStamps")) {
            if (json.isNull("puffTimeStamps")) {
                objProxy.realmSet$puffTimeStamps(null);
            } else {
                objProxy.realmGet$puffTimeStamps().clear();
                JSONArray array = json.getJSONArray("puffTimeStamps");
                for (int i = 0; i < array.length(); i++) {
                    PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$puffTimeStamps().add(item);
                }
            }
        }
        if (json.has("puffCount")) {
            if (json.isNull("puffCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'puffCount' to null.");
            } else {
                objProxy.realmSet$puffCount((int) json.getInt("puffCount"));
            }
        }
        if (json.has("endOfHeatingReason")) {
            if (json.isNull("endOfHeatingReason")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endOfHeatingReason' to null.");
            } else {
                objProxy.realmSet$endOfHeatingReason((int) json.getInt("endOfHeatingReason"));
            }
        }
        // Nullable string fields accept an explicit JSON null and store a column null.
        if (json.has("softwareRevision")) {
            if (json.isNull("softwareRevision")) {
                objProxy.realmSet$softwareRevision(null);
            } else {
                objProxy.realmSet$softwareRevision((String) json.getString("softwareRevision"));
            }
        }
        if (json.has("holderSoftwareRevision")) {
            if (json.isNull("holderSoftwareRevision")) {
                objProxy.realmSet$holderSoftwareRevision(null);
            } else {
                objProxy.realmSet$holderSoftwareRevision((String) json.getString("holderSoftwareRevision"));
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
        if (json.has("experienceIndex")) {
            if (json.isNull("experienceIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'experienceIndex' to null.");
            } else {
                objProxy.realmSet$experienceIndex((int) json.getInt("experienceIndex"));
            }
        }
        if (json.has("isStartTimeRecalculated")) {
            if (json.isNull("isStartTimeRecalculated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isStartTimeRecalculated' to null.");
            } else {
                objProxy.realmSet$isStartTimeRecalculated((boolean) json.getBoolean("isStartTimeRecalculated"));
            }
        }
        // The returned object is the managed proxy, already holding every value the JSON supplied.
        return obj;
    }

    /**
     * Requires API 11 because android.util.JsonReader is used; the JSON fills a plain unmanaged
     * ExperienceObject, which is copied into the Realm only after the whole object has been read.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static ExperienceObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Setters on the unmanaged object store plain Java values, so nothing touches the database
        // until copyToRealm at the end.
        ExperienceObject obj = new ExperienceObject();
        final ExperienceObjectRealmProxyInterface objProxy = (ExperienceObjectRealmProxyInterface) obj;
        reader.beginObject();
        boolean foundPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing so the reader's position is past the
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                foundPrimaryKey = true;
            } else if (name.equals("chargerObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chargerObject(null);
                } else {
                    // The nested object is read from the same reader and copied into the Realm by
                    // its own proxy before being assigned here.
                    ChargerObject chargerObjectObj = ChargerObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$chargerObject(chargerObjectObj);
                }
            } else if (name.equals("holderObject")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$holderObject(null);
                } else {
                    HolderObject holderObjectObj = HolderObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$holderObject(holderObjectObj);
                }
            } else if (name.equals("startHeating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startHeating' to null.");
                } else {
                    objProxy.realmSet$startHeating((long) reader.nextLong());
                }
            } else if (name.equals("initialStartHeating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'initialStartHeating' to null.");
                } else {
                    objProxy.realmSet$initialStartHeating((long) reader.nextLong());
                }
            } else if (name.equals("experienceDuration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'experienceDuration' to null.");
                } else {
                    objProxy.realmSet$experienceDuration((int) reader.nextInt());
                }
            } else if (name.equals("energyConsumed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'energyConsumed' to null.");
                } else {
                    objProxy.realmSet$energyConsumed((int) reader.nextInt());
                }
            } else if (name.equals("puffTimeStamps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$puffTimeStamps(null);
                } else {
                    // A new unmanaged list is set first so realmGet$puffTimeStamps below returns
                    // it and each parsed item is appended in array order.
                    objProxy.realmSet$puffTimeStamps(new RealmList<PuffTimeStampObject>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$puffTimeStamps().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("puffCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'puffCount' to null.");
                } else {
                    objProxy.realmSet$puffCount((int) reader.nextInt());
                }
            } else if (name.equals("endOfHeatingReason")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endOfHeatingReason' to null.");
                } else {
                    objProxy.realmSet$endOfHeatingReason((int) reader.nextInt());
                }
            } else if (name.equals("softwareRevision")) {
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
            } else if (name.equals("experienceIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'experienceIndex' to null.");
                } else {
                    objProxy.realmSet$experienceIndex((int) reader.nextInt());
                }
            } else if (name.equals("isStartTimeRecalculated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isStartTimeRecalculated' to null.");
                } else {
                    objProxy.realmSet$isStartTimeRecalculated((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON properties do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check happens only after the object is fully consumed, so a JSON object without
        // id still leaves the reader at its end before throwing.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the unmanaged graph into rows, using the id read above as the primary
        // key.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ExperienceObject for the given object: the object itself if it already
     * lives in this Realm file, a cached result if this graph already mapped it, otherwise an
     * updated existing row or a fresh copy.
     */
    public static ExperienceObject copyOrUpdate(Realm realm, ExperienceObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object from another thread is rejected outright; one from the same thread and
        // same file path is already in place and is returned unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds objects already mapped during this copy, so shared or cyclic references
        // resolve to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ExperienceObject) cachedRealmObject;
        }

        io.realm.ExperienceObjectRealmProxy realmObject = null;
        boolean canUpdate = update;
        // With update requested, the id is looked up; if no row has it, canUpdate drops to false
        // and the object is copied as new.
        if (canUpdate) {
            Table table = realm.getTable(ExperienceObject.class);
            long pkColumnIndex = ((ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class)).idIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ExperienceObject.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ExperienceObjectRealmProxy();
                    // Cached before update runs, so a link back to this object from its children
                    // resolves to this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Existing rows are overwritten field by field through update; otherwise copy creates a
        // new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row with the source's id, registers it in the cache, then copies every field;
     * links and list items are resolved through the cache or their own copyOrUpdate with the same
     * update flag.
     */
    public static ExperienceObject copy(Realm realm, ExperienceObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ExperienceObject) cachedRealmObject;
        }

        // The false argument means field initializer values are not written during construction,
        // so only the values copied below end up in the row.
        ExperienceObject realmObject = realm.createObjectInternal(ExperienceObject.class, ((ExperienceObjectRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Registered before any link is followed so a cycle back to newObject reuses this row
        // instead of creating another with the same id.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ExperienceObjectRealmProxyInterface realmObjectSource = (ExperienceObjectRealmProxyInterface) newObject;
        ExperienceObjectRealmProxyInterface realmObjectCopy = (ExperienceObjectRealmProxyInterface) realmObject;

        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        if (chargerObjectObj == null) {
            realmObjectCopy.realmSet$chargerObject(null);
        } else {
            ChargerObject cachechargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cachechargerObject != null) {
                realmObjectCopy.realmSet$chargerObject(cachechargerObject);
            } else {
                realmObjectCopy.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, update, cache));
            }
        }

        HolderObject holderObjectObj = realmObjectSource.realmGet$holderObject();
        if (holderObjectObj == null) {
            realmObjectCopy.realmSet$holderObject(null);
        } else {
            HolderObject cacheholderObject = (HolderObject) cache.get(holderObjectObj);
            if (cacheholderObject != null) {
                realmObjectCopy.realmSet$holderObject(cacheholderObject);
            } else {
                realmObjectCopy.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, update, cache));
            }
        }
        realmObjectCopy.realmSet$startHeating(realmObjectSource.realmGet$startHeating());
        realmObjectCopy.realmSet$initialStartHeating(realmObjectSource.realmGet$initialStartHeating());
        realmObjectCopy.realmSet$experienceDuration(realmObjectSource.realmGet$experienceDuration());
        realmObjectCopy.realmSet$energyConsumed(realmObjectSource.realmGet$energyConsumed());

        RealmList<PuffTimeStampObject> puffTimeStampsList = realmObjectSource.realmGet$puffTimeStamps();
        // A null source list leaves the new row's list empty; otherwise it is cleared and filled
        // in source order, each item mapped through the cache first.
        if (puffTimeStampsList != null) {
            RealmList<PuffTimeStampObject> puffTimeStampsRealmList = realmObjectCopy.realmGet$puffTimeStamps();
            puffTimeStampsRealmList.clear();
            for (int i = 0; i < puffTimeStampsList.size(); i++) {
                PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                PuffTimeStampObject cachepuffTimeStamps = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
                if (cachepuffTimeStamps != null) {
                    puffTimeStampsRealmList.add(cachepuffTimeStamps);
                } else {
                    puffTimeStampsRealmList.add(PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, update, cache));
                }
            }
        }
        realmObjectCopy.realmSet$puffCount(realmObjectSource.realmGet$puffCount());
        realmObjectCopy.realmSet$endOfHeatingReason(realmObjectSource.realmGet$endOfHeatingReason());
        realmObjectCopy.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
        realmObjectCopy.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
        realmObjectCopy.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
        realmObjectCopy.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
        realmObjectCopy.realmSet$experienceIndex(realmObjectSource.realmGet$experienceIndex());
        realmObjectCopy.realmSet$isStartTimeRecalculated(realmObjectSource.realmGet$isStartTimeRecalculated());
        return realmObject;
    }

    /**
     * Writes one object and everything it links to straight into the table and returns its row
     * index; unlike copyOrUpdate it builds no proxies, and an id already in the table makes it
     * throw.
     */
    public static long insert(Realm realm, ExperienceObject object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm at the same path needs no write; its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // realmGet$id returns an int, so the boxed value is never null here and the lookup always
        // runs.
        Integer primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        }
        // A new row is created holding the key; a match means the id is taken and
        // throwDuplicatePrimaryKeyException is called with that id.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before linked objects are written so a child that links back to this object finds
        // the row index instead of inserting again.
        cache.put(object, rowIndex);

        ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            // The cache maps objects to row indexes; a linked object already written in this run
            // is linked by its cached index, else it is inserted first.
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        }

        HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$startHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$initialStartHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$energyConsumed(), false);

        RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface)object).realmGet$puffTimeStamps();
        if (puffTimeStampsList != null) {
            // List links are appended in source order; a null list leaves the new row's list
            // empty.
            OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
            for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                if (cacheItemIndexpuffTimeStamps == null) {
                    cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insert(realm, puffTimeStampsItem, cache);
                }
                puffTimeStampsOsList.addRow(cacheItemIndexpuffTimeStamps);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$puffCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$endOfHeatingReason(), false);
        // Null strings are skipped, leaving the new row's nullable column at its initial value.
        String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        }
        String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceIndex(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isStartTimeRecalculated(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are looked up once and reused
     * for every object from the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ExperienceObject object = null;
        while (objects.hasNext()) {
            object = (ExperienceObject) objects.next();
            // Objects already in the cache were written earlier in this run, possibly as a link of
            // another object, and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this Realm are recorded with their own row index so later
                    // links to them resolve without writing.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
                } else {
                    // As in single insert, an id already present in the table leads to the
                    // duplicate primary key exception rather than an overwrite.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insert(realm, chargerObjectObj, cache);
                    }
                    // This loop links through table.setLink, while single insert uses
                    // Table.nativeSetLink; both pass false as the last argument.
                    table.setLink(columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                }

                HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insert(realm, holderObjectObj, cache);
                    }
                    table.setLink(columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$startHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$initialStartHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceDuration(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$energyConsumed(), false);

                RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface)object).realmGet$puffTimeStamps();
                if (puffTimeStampsList != null) {
                    OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
                    for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                        Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                        if (cacheItemIndexpuffTimeStamps == null) {
                            cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insert(realm, puffTimeStampsItem, cache);
                        }
                        puffTimeStampsOsList.addRow(cacheItemIndexpuffTimeStamps);
                    }
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$puffCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$endOfHeatingReason(), false);
                String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$softwareRevision();
                if (realmGet$softwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
                }
                String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
                if (realmGet$holderSoftwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceIndex(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isStartTimeRecalculated(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten instead of rejected, so
     * every column is written, including explicit nulls for empty links and strings.
     */
    public static long insertOrUpdate(Realm realm, ExperienceObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface) object).realmGet$id());
        }
        // A row is created only when the id is absent; otherwise rowIndex points at the existing
        // row and its columns are rewritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
        }
        cache.put(object, rowIndex);
        ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$chargerObject();
        if (chargerObjectObj != null) {
            Long cacheChargerObject = cache.get(chargerObjectObj);
            if (cacheChargerObject == null) {
                cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
        } else {
            // The row may be an existing one with an old link, so a null link must be cleared
            // explicitly rather than skipped as insert does.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
        }
        HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderObject();
        if (holderObjectObj != null) {
            Long cacheHolderObject = cache.get(holderObjectObj);
            if (cacheHolderObject == null) {
                cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$startHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$initialStartHeating(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$energyConsumed(), false);

        // The row's current list is compared by size with the source list; equal sizes overwrite
        // slots in place, otherwise the list is emptied and refilled.
        OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
        RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
        if (puffTimeStampsList != null && puffTimeStampsList.size() == puffTimeStampsOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = puffTimeStampsList.size();
            for (int i = 0; i < objects; i++) {
                PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                if (cacheItemIndexpuffTimeStamps == null) {
                    cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                }
                // Example: an existing list of 4 and a source of 4 gives setRow for slots 0 to 3,
                // so the list keeps its length throughout.
                puffTimeStampsOsList.setRow(i, cacheItemIndexpuffTimeStamps);
            }
        } else {
            puffTimeStampsOsList.removeAll();
            if (puffTimeStampsList != null) {
                for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                    Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                    if (cacheItemIndexpuffTimeStamps == null) {
                        cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                    }
                    puffTimeStampsOsList.addRow(cacheItemIndexpuffTimeStamps);
                }
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$puffCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$endOfHeatingReason(), false);
        String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$softwareRevision();
        if (realmGet$softwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
        } else {
            // Writes an explicit null so an older string on an existing row does not survive the
            // update.
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
        }
        String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
        if (realmGet$holderSoftwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceIndex(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isStartTimeRecalculated(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, sharing one table and column info lookup across all objects
     * from the iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ExperienceObject.class);
        long tableNativePtr = table.getNativePtr();
        ExperienceObjectColumnInfo columnInfo = (ExperienceObjectColumnInfo) realm.getSchema().getColumnInfo(ExperienceObject.class);
        long pkColumnIndex = columnInfo.idIndex;
        ExperienceObject object = null;
        while (objects.hasNext()) {
            object = (ExperienceObject) objects.next();
            if(!cache.containsKey(object)) {
                // Objects managed by this Realm are only recorded with their row index; their
                // columns are not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ExperienceObjectRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
                }
                // An id match reuses the row instead of throwing, which is the difference from the
                // bulk insert loop.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$id());
                }
                cache.put(object, rowIndex);
                ChargerObject chargerObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$chargerObject();
                if (chargerObjectObj != null) {
                    Long cacheChargerObject = cache.get(chargerObjectObj);
                    if (cacheChargerObject == null) {
                        cacheChargerObject = ChargerObjectRealmProxy.insertOrUpdate(realm, chargerObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex, cacheChargerObject, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.chargerObjectIndex, rowIndex);
                }
                HolderObject holderObjectObj = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderObject();
                if (holderObjectObj != null) {
                    Long cacheHolderObject = cache.get(holderObjectObj);
                    if (cacheHolderObject == null) {
                        cacheHolderObject = HolderObjectRealmProxy.insertOrUpdate(realm, holderObjectObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex, cacheHolderObject, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.holderObjectIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.startHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$startHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.initialStartHeatingIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$initialStartHeating(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.experienceDurationIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceDuration(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.energyConsumedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$energyConsumed(), false);

                OsList puffTimeStampsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.puffTimeStampsIndex);
                RealmList<PuffTimeStampObject> puffTimeStampsList = ((ExperienceObjectRealmProxyInterface) object).realmGet$puffTimeStamps();
                // Same equal-size rule as single insertOrUpdate: overwrite slots by index when
                // sizes match, otherwise empty the list and append.
                if (puffTimeStampsList != null && puffTimeStampsList.size() == puffTimeStampsOsList.size()) {
                   // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                   int objectsCount = puffTimeStampsList.size();
                   for (int i = 0; i < objectsCount; i++) {
                       PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                       Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                       if (cacheItemIndexpuffTimeStamps == null) {
                           cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                       }
                       puffTimeStampsOsList.setRow(i, cacheItemIndexpuffTimeStamps);
                   }
               } else {
                   puffTimeStampsOsList.removeAll();
                   if (puffTimeStampsList != null) {
                       for (PuffTimeStampObject puffTimeStampsItem : puffTimeStampsList) {
                           Long cacheItemIndexpuffTimeStamps = cache.get(puffTimeStampsItem);
                           if (cacheItemIndexpuffTimeStamps == null) {
                               cacheItemIndexpuffTimeStamps = PuffTimeStampObjectRealmProxy.insertOrUpdate(realm, puffTimeStampsItem, cache);
                           }
                           puffTimeStampsOsList.addRow(cacheItemIndexpuffTimeStamps);
                       }
                   }
               }
               Table.nativeSetLong(tableNativePtr, columnInfo.puffCountIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$puffCount(), false);
               Table.nativeSetLong(tableNativePtr, columnInfo.endOfHeatingReasonIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$endOfHeatingReason(), false);
               String realmGet$softwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$softwareRevision();
               if (realmGet$softwareRevision != null) {
                   Table.nativeSetString(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, realmGet$softwareRevision, false);
               } else {
                   Table.nativeSetNull(tableNativePtr, columnInfo.softwareRevisionIndex, rowIndex, false);
               }
               String realmGet$holderSoftwareRevision = ((ExperienceObjectRealmProxyInterface)object).realmGet$holderSoftwareRevision();
               if (realmGet$holderSoftwareRevision != null) {
                   Table.nativeSetString(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, realmGet$holderSoftwareRevision, false);
               } else {
                   Table.nativeSetNull(tableNativePtr, columnInfo.holderSoftwareRevisionIndex, rowIndex, false);
               }
               Table.nativeSetLong(tableNativePtr, columnInfo.creationTimeStampIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$creationTimeStamp(), false);
               Table.nativeSetBoolean(tableNativePtr, columnInfo.isSynchronizedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isSynchronized(), false);
               Table.nativeSetLong(tableNativePtr, columnInfo.experienceIndexIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$experienceIndex(), false);
               Table.nativeSetBoolean(tableNativePtr, columnInfo.isStartTimeRecalculatedIndex, rowIndex, ((ExperienceObjectRealmProxyInterface)object).realmGet$isStartTimeRecalculated(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth; links beyond that depth come
     * back null. Example with maxDepth 1: the object at depth 0 gets its links copied at depth 1,
     * and those copies' own links, at depth 2, are null.
     */
    public static ExperienceObject createDetachedCopy(ExperienceObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, or one past the depth limit, yields null, which is how too-deep links end
        // up unset.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the shallowest depth at which each source was copied, so an object
        // reached by several paths maps to one unmanaged instance.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ExperienceObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ExperienceObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ExperienceObject)cachedObject.object;
            }
            // Met at a shallower depth than before, the same instance is refilled below with the
            // deeper allowance, and minDepth is lowered to record it.
            unmanagedObject = (ExperienceObject)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ExperienceObjectRealmProxyInterface unmanagedCopy = (ExperienceObjectRealmProxyInterface) unmanagedObject;
        ExperienceObjectRealmProxyInterface realmSource = (ExperienceObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of chargerObject
        unmanagedCopy.realmSet$chargerObject(ChargerObjectRealmProxy.createDetachedCopy(realmSource.realmGet$chargerObject(), currentDepth + 1, maxDepth, cache));

        // Deep copy of holderObject
        unmanagedCopy.realmSet$holderObject(HolderObjectRealmProxy.createDetachedCopy(realmSource.realmGet$holderObject(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$startHeating(realmSource.realmGet$startHeating());
        unmanagedCopy.realmSet$initialStartHeating(realmSource.realmGet$initialStartHeating());
        unmanagedCopy.realmSet$experienceDuration(realmSource.realmGet$experienceDuration());
        unmanagedCopy.realmSet$energyConsumed(realmSource.realmGet$energyConsumed());

        // Deep copy of puffTimeStamps
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$puffTimeStamps(null);
        } else {
            RealmList<PuffTimeStampObject> managedpuffTimeStampsList = realmSource.realmGet$puffTimeStamps();
            RealmList<PuffTimeStampObject> unmanagedpuffTimeStampsList = new RealmList<PuffTimeStampObject>();
            // The new list is attached before it is filled, so the copy already holds it if a
            // linked item leads back here through the cache.
            unmanagedCopy.realmSet$puffTimeStamps(unmanagedpuffTimeStampsList);
            int nextDepth = currentDepth + 1;
            int size = managedpuffTimeStampsList.size();
            for (int i = 0; i < size; i++) {
                // Items are copied one level deeper; an item past maxDepth becomes a null entry in
                // the list.
                PuffTimeStampObject item = PuffTimeStampObjectRealmProxy.createDetachedCopy(managedpuffTimeStampsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpuffTimeStampsList.add(item);
            }
        }

        unmanagedCopy.realmSet$puffCount(realmSource.realmGet$puffCount());
        unmanagedCopy.realmSet$endOfHeatingReason(realmSource.realmGet$endOfHeatingReason());
        unmanagedCopy.realmSet$softwareRevision(realmSource.realmGet$softwareRevision());
        unmanagedCopy.realmSet$holderSoftwareRevision(realmSource.realmGet$holderSoftwareRevision());
        unmanagedCopy.realmSet$creationTimeStamp(realmSource.realmGet$creationTimeStamp());
        unmanagedCopy.realmSet$isSynchronized(realmSource.realmGet$isSynchronized());
        unmanagedCopy.realmSet$experienceIndex(realmSource.realmGet$experienceIndex());
        unmanagedCopy.realmSet$isStartTimeRecalculated(realmSource.realmGet$isStartTimeRecalculated());

        return unmanagedObject;
    }

    /**
     * Copies every field from newObject onto the existing managed realmObject; the primary key is
     * left as is, and links and list items go through the cache or copyOrUpdate with update forced
     * to true.
     */
    static ExperienceObject update(Realm realm, ExperienceObject realmObject, ExperienceObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ExperienceObjectRealmProxyInterface realmObjectTarget = (ExperienceObjectRealmProxyInterface) realmObject;
        ExperienceObjectRealmProxyInterface realmObjectSource = (ExperienceObjectRealmProxyInterface) newObject;
        ChargerObject chargerObjectObj = realmObjectSource.realmGet$chargerObject();
        if (chargerObjectObj == null) {
            realmObjectTarget.realmSet$chargerObject(null);
        } else {
            ChargerObject cachechargerObject = (ChargerObject) cache.get(chargerObjectObj);
            if (cachechargerObject != null) {
                realmObjectTarget.realmSet$chargerObject(cachechargerObject);
            } else {
                // Passing true makes the linked ChargerObject update its own existing row when one
                // has the same key.
                realmObjectTarget.realmSet$chargerObject(ChargerObjectRealmProxy.copyOrUpdate(realm, chargerObjectObj, true, cache));
            }
        }
        HolderObject holderObjectObj = realmObjectSource.realmGet$holderObject();
        if (holderObjectObj == null) {
            realmObjectTarget.realmSet$holderObject(null);
        } else {
            HolderObject cacheholderObject = (HolderObject) cache.get(holderObjectObj);
            if (cacheholderObject != null) {
                realmObjectTarget.realmSet$holderObject(cacheholderObject);
            } else {
                realmObjectTarget.realmSet$holderObject(HolderObjectRealmProxy.copyOrUpdate(realm, holderObjectObj, true, cache));
            }
        }
        realmObjectTarget.realmSet$startHeating(realmObjectSource.realmGet$startHeating());
        realmObjectTarget.realmSet$initialStartHeating(realmObjectSource.realmGet$initialStartHeating());
        realmObjectTarget.realmSet$experienceDuration(realmObjectSource.realmGet$experienceDuration());
        realmObjectTarget.realmSet$energyConsumed(realmObjectSource.realmGet$energyConsumed());
        RealmList<PuffTimeStampObject> puffTimeStampsList = realmObjectSource.realmGet$puffTimeStamps();
        RealmList<PuffTimeStampObject> puffTimeStampsRealmList = realmObjectTarget.realmGet$puffTimeStamps();
        int objects;
        // Same equal-size rule as realmSet$puffTimeStamps: in-place set keeps the result right
        // even when both lists are the same list.
        if (puffTimeStampsList != null && puffTimeStampsList.size() == puffTimeStampsRealmList.size()) {
           // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
           objects = puffTimeStampsList.size();
           for (int i = 0; i < objects; i++) {
               PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
               PuffTimeStampObject cachepuffTimeStamps = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
               if (cachepuffTimeStamps != null) {
                   puffTimeStampsRealmList.set(i, cachepuffTimeStamps);
               } else {
                   puffTimeStampsRealmList.set(i, PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, true, cache));
               }
           }
       } else {
           // Sizes differ or the source is null, so the target is emptied; a null source leaves it
           // empty.
           puffTimeStampsRealmList.clear();
           if (puffTimeStampsList != null) {
               for (int i = 0; i < puffTimeStampsList.size(); i++) {
                   PuffTimeStampObject puffTimeStampsItem = puffTimeStampsList.get(i);
                   PuffTimeStampObject cachepuffTimeStamps = (PuffTimeStampObject) cache.get(puffTimeStampsItem);
                   if (cachepuffTimeStamps != null) {
                       puffTimeStampsRealmList.add(cachepuffTimeStamps);
                   } else {
                       puffTimeStampsRealmList.add(PuffTimeStampObjectRealmProxy.copyOrUpdate(realm, puffTimeStampsItem, true, cache));
                   }
               }
           }
       }
       realmObjectTarget.realmSet$puffCount(realmObjectSource.realmGet$puffCount());
       realmObjectTarget.realmSet$endOfHeatingReason(realmObjectSource.realmGet$endOfHeatingReason());
       realmObjectTarget.realmSet$softwareRevision(realmObjectSource.realmGet$softwareRevision());
       realmObjectTarget.realmSet$holderSoftwareRevision(realmObjectSource.realmGet$holderSoftwareRevision());
       realmObjectTarget.realmSet$creationTimeStamp(realmObjectSource.realmGet$creationTimeStamp());
       realmObjectTarget.realmSet$isSynchronized(realmObjectSource.realmGet$isSynchronized());
       realmObjectTarget.realmSet$experienceIndex(realmObjectSource.realmGet$experienceIndex());
       realmObjectTarget.realmSet$isStartTimeRecalculated(realmObjectSource.realmGet$isStartTimeRecalculated());
       // Returns the target passed in, now carrying the source's field values.
       return realmObject;
    }

    /**
     * Exposes the row, Realm and construction state; other proxies read this to get a linked
     * object's row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
