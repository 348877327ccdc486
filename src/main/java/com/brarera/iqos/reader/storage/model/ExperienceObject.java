/*
 * Stores one heating session through Realm, keyed by id, with links to a charger record, a holder
 * record and a list of per-puff timestamps. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors. An unmanaged instance therefore reads and writes its plain
 * fields, while a Realm-generated proxy overrides those accessors to reach the database.
 * convertToJson turns a session into an upload payload with raw or anonymized identifiers and a
 * metadata block about the host phone. The Synchronizable flag records whether that upload has
 * happened.
 */
package com.brarera.iqos.reader.storage.model;

import android.os.Build;

import com.brarera.iqos.reader.util.DeviceRepository;

import io.realm.ExperienceObjectRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceObject extends RealmObject implements Synchronizable, ExperienceObjectRealmProxyInterface {

    /**
     * Holds the same text as the startHeating field's name, so string-based Realm queries can name
     * that field; renaming the field without this constant breaks such lookups.
     */
    public static final String START_HEATING_FIELD = "startHeating";
    private ChargerObject chargerObject;
    private HolderObject holderObject;
    /**
     * Primary key, so two stored sessions cannot share an id; callers must give each new session
     * its own id before inserting it.
     */
    @PrimaryKey
    private int id;
    private long startHeating;
    /**
     * The value -1 makes convertToJson leave out the ExperienceIndex key; an int field never set
     * stays 0 and is exported as 0.
     */
    private int experienceIndex;
    private int experienceDuration;
    private int energyConsumed;
    /**
     * Kept in order and iterated by convertToJson, so it must be non-null before exporting; on a
     * managed object this list is backed by the database.
     */
    private RealmList<PuffTimeStampObject> puffTimeStamps;
    /**
     * Stored on its own rather than taken from puffTimeStamps.size(); nothing in this class keeps
     * the two in step, and both are exported as set.
     */
    private int puffCount;
    private int endOfHeatingReason;
    private long creationTimeStamp;
    private boolean isSynchronized;
    private String softwareRevision;
    private String holderSoftwareRevision;
    /**
     * Exported as RawStartHeatingTime next to startHeating (StartHeatingTime), so the two values
     * are kept apart; equals compares it but hashCode does not, which still leaves equal objects
     * with equal hashes.
     */
    private long initialStartHeating;
    /**
     * Written only through setStartTimeRecalculated and left out of equals, hashCode, toString and
     * the JSON export.
     */
    private boolean isStartTimeRecalculated;

    /**
     * Realm's generated proxy subclasses run this constructor too; for them the object context is
     * injected first, and a plain instance skips that step.
     */
    public ExperienceObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors call realmGet$/realmSet$ instead of touching fields, because a managed proxy
     * overrides those methods; reading the fields directly would bypass the database.
     */
    public ChargerObject getChargerObject() {
        return realmGet$chargerObject();
    }

    public void setChargerObject(ChargerObject chargerObject) {
        realmSet$chargerObject(chargerObject);
    }

    public HolderObject getHolderObject() {
        return realmGet$holderObject();
    }

    public void setHolderObject(HolderObject holderObject) {
        realmSet$holderObject(holderObject);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public long getStartHeating() {
        return realmGet$startHeating();
    }

    public void setStartHeating(long startHeating) {
        realmSet$startHeating(startHeating);
    }

    public int getExperienceDuration() {
        return realmGet$experienceDuration();
    }

    public void setExperienceDuration(int experienceDuration) {
        realmSet$experienceDuration(experienceDuration);
    }

    public int getEnergyConsumed() {
        return realmGet$energyConsumed();
    }

    public void setEnergyConsumed(int energyConsumed) {
        realmSet$energyConsumed(energyConsumed);
    }

    public RealmList<PuffTimeStampObject> getPuffTimeStamps() {
        return realmGet$puffTimeStamps();
    }

    public void setPuffTimeStamps(RealmList<PuffTimeStampObject> puffTimeStamps) {
        realmSet$puffTimeStamps(puffTimeStamps);
    }

    public int getPuffCount() {
        return realmGet$puffCount();
    }

    public void setPuffCount(int puffCount) {
        realmSet$puffCount(puffCount);
    }

    public int getEndOfHeatingReason() {
        return realmGet$endOfHeatingReason();
    }

    public void setEndOfHeatingReason(int endOfHeatingReason) {
        realmSet$endOfHeatingReason(endOfHeatingReason);
    }


    public long getCreationTimeStamp() {
        return realmGet$creationTimeStamp();
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        realmSet$creationTimeStamp(creationTimeStamp);
    }

    /**
     * Part of Synchronizable; the flag is also compared in equals and hashed, so marking a session
     * synchronized changes its equality and hash code.
     */
    @Override
    public boolean isSynchronized() {
        return realmGet$isSynchronized();
    }

    @Override
    public void setSynchronized(boolean synchronized1) {
        realmSet$isSynchronized(synchronized1);
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public void setSoftwareRevision(String softwareRevision) {
        realmSet$softwareRevision(softwareRevision);
    }

    /**
     * Has no public getter; the value is read only by convertToJson, which exports null as an
     * empty string.
     */
    public void setHolderSoftwareRevision(String softwareRevision) {
        realmSet$holderSoftwareRevision(softwareRevision);
    }

    public long getInitialStartHeating() {
        return realmGet$initialStartHeating();
    }

    public void setInitialStartHeating(long initialStartHeating) {
        realmSet$initialStartHeating(initialStartHeating);
    }

    public int getExperienceIndex() {
        return realmGet$experienceIndex();
    }

    public void setExperienceIndex(int experienceIndex) {
        realmSet$experienceIndex(experienceIndex);
    }

    /**
     * Linked charger and holder print through their own toString; experienceIndex,
     * initialStartHeating, both revisions and the recalculation flag are not shown.
     */
    @Override
    public String toString() {
        return "ExperienceObject{" +
                "id=" + realmGet$id() +
                ", chargerObject=" + realmGet$chargerObject() +
                ", holderObject=" + realmGet$holderObject() +
                ", startHeating=" + realmGet$startHeating() +
                ", experienceDuration=" + realmGet$experienceDuration() +
                ", energyConsumed=" + realmGet$energyConsumed() +
                ", puffTimeStamps=" + realmGet$puffTimeStamps() +
                ", puffCount=" + realmGet$puffCount() +
                ", endOfHeatingReason=" + realmGet$endOfHeatingReason() +
                ", creationTimeStamp=" + realmGet$creationTimeStamp() +
                ", isSynchronized=" + realmGet$isSynchronized() +
                '}';
    }

    /**
     * Requires the exact same runtime class, so a Realm proxy and an unmanaged copy never compare
     * equal. experienceIndex, the revisions and the recalculation flag are ignored. Linked
     * charger, holder and puff list are dereferenced on this side and must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExperienceObject that = (ExperienceObject) o;

        // Cheap scalar comparisons run first, so a mismatch returns before any linked object or
        // list is compared.
        if ((realmGet$id() != that.realmGet$id())
                || (realmGet$startHeating() != that.realmGet$startHeating())
                || (realmGet$initialStartHeating() != that.realmGet$initialStartHeating())
                || (realmGet$experienceDuration() != that.realmGet$experienceDuration())
                || (realmGet$energyConsumed() != that.realmGet$energyConsumed())
                || (realmGet$puffCount() != that.realmGet$puffCount())
                || (realmGet$endOfHeatingReason() != that.realmGet$endOfHeatingReason())
                || (realmGet$creationTimeStamp() != that.realmGet$creationTimeStamp())
                || (realmGet$isSynchronized() != that.realmGet$isSynchronized())) {
            return false;
        }

        if (!realmGet$chargerObject().equals(that.realmGet$chargerObject())) return false;
        if (!realmGet$holderObject().equals(that.realmGet$holderObject())) return false;
        return realmGet$puffTimeStamps().equals(that.realmGet$puffTimeStamps());

    }

    /**
     * Standard 31-multiplier hash over a subset of the fields that equals checks. Each long is
     * folded by XOR-ing its high and low halves; for example, startHeating 0x100000002 gives
     * 0x100000002 ^ 0x1 = 0x100000003, which the int cast cuts to 3.
     */
    @Override
    public int hashCode() {
        int result = realmGet$id();
        result = 31 * result + (realmGet$chargerObject().hashCode());
        result = 31 * result + (realmGet$holderObject().hashCode());
        result = 31 * result + (int) (realmGet$startHeating() ^ (realmGet$startHeating() >>> 32));
        result = 31 * result + realmGet$experienceDuration();
        result = 31 * result + realmGet$energyConsumed();
        result = 31 * result + (realmGet$puffTimeStamps().hashCode());
        result = 31 * result + realmGet$puffCount();
        result = 31 * result + realmGet$endOfHeatingReason();
        result = 31 * result + (int) (realmGet$creationTimeStamp() ^ (realmGet$creationTimeStamp() >>> 32));
        result = 31 * result + (realmGet$isSynchronized() ? 1 : 0);
        return result;
    }

    public void setStartTimeRecalculated(boolean startTimeRecalculated) {
        realmSet$isStartTimeRecalculated(startTimeRecalculated);
    }

    /**
     * Uses the same default application code that the four-argument version compares against.
     */
    @Override
    public JSONObject convertToJson(String deviceBrand, String version, boolean isAnonymize) {
        return convertToJson(deviceBrand, version, isAnonymize, "MYIQOS");
    }

    /**
     * Builds one upload record: identity fields, session values, the puff list and a metadata
     * object. Whether serials are anonymized follows isAnonymize, and the ConsumerId and
     * IsAnonymizedData entries also depend on applicationCode. The result is null on any failure.
     */
    @Override
    public JSONObject convertToJson(String deviceBrand, String version, boolean isAnonymize, String applicationCode) {
        // Starts as null so the catch block and the return share one failure value.
        JSONObject json = null;
        JSONObject metadata = new JSONObject();
        try {
            json = new JSONObject();
            json.put("Id", realmGet$id());
            if(realmGet$experienceIndex()!=-1)
                json.put("ExperienceIndex", realmGet$experienceIndex());
            if(isAnonymize){
                // Charger and holder objects are dereferenced here, so a missing link throws and
                // the method returns null.
                json.put("ChargerSerialNumber", DeviceRepository.getInstance().anonymizeChargerSerialNumber(realmGet$chargerObject().getSerialNumber()));

                // When the holder has no serial number, its device number string is sent in the
                // same HolderSerialNumber slot.
                if(realmGet$holderObject().getHolderSerialNumber() == null){
                    String holderSerialNumber = realmGet$holderObject().getDeviceNumberString();
                    json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(holderSerialNumber));
                }else {
                    json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(realmGet$holderObject().getHolderSerialNumber()));
                }
                // Compared case-insensitively; only the default code anonymizes ConsumerId, and
                // other codes send deviceBrand unchanged even in this branch. A null
                // applicationCode throws here and yields null.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("ConsumerId",DeviceRepository.getInstance().anonymizeConsumerId(deviceBrand));
                } else {
                    json.put("ConsumerId", deviceBrand);
                }
                json.put("IsAnonymizedData", true);
            }else {
                json.put("ChargerSerialNumber", realmGet$chargerObject().getSerialNumber());

                if(realmGet$holderObject().getHolderSerialNumber() == null){
                    String holderSerialNumber = realmGet$holderObject().getDeviceNumberString();
                    json.put("HolderSerialNumber", holderSerialNumber);
                }else {
                    json.put("HolderSerialNumber", realmGet$holderObject().getHolderSerialNumber());
                }
                json.put("ConsumerId", deviceBrand);
                // With a non-default code the record is tagged as anonymized even though raw
                // serials and deviceBrand were written above.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("IsAnonymizedData", false);
                } else {
                    json.put("IsAnonymizedData", true);
                }
            }
            json.put("StartHeatingTime", realmGet$startHeating());
            json.put("RawStartHeatingTime", realmGet$initialStartHeating());
            json.put("ExperienceDuration", realmGet$experienceDuration());
            json.put("EnergyConsumed", realmGet$energyConsumed());
            json.put("PuffCount", realmGet$puffCount());

            JSONArray array = new JSONArray();
            // The cast is needed because realmGet$puffTimeStamps returns a raw RealmList. Each
            // entry becomes an object with one PuffTimestamp key, in list order, for example two
            // puffs give [{"PuffTimestamp":t1},{"PuffTimestamp":t2}].
            for (PuffTimeStampObject puffTimeStampObject : (RealmList<PuffTimeStampObject>) realmGet$puffTimeStamps()) {
                JSONObject puffObject = new JSONObject();
                puffObject.put("PuffTimestamp", puffTimeStampObject.getPuffTimeStamp());
                array.put(puffObject);
            }
            json.put("PuffTimestamps", array);

            json.put("EndOfHeatingReason", realmGet$endOfHeatingReason());
            json.put("CreationTs", realmGet$creationTimeStamp());

            metadata.put("ApplicationCode", applicationCode);
            // org.json drops a key whose value is null, so a null device revision leaves
            // DeviceFirmware out, while HolderFirmware below is always present.
            metadata.put("DeviceFirmware", realmGet$softwareRevision());
            metadata.put("HolderFirmware", realmGet$holderSoftwareRevision() != null ? realmGet$holderSoftwareRevision() : "");
            metadata.put("ApplicationVersion", version);
            // These values describe the phone running the app, read from android.os.Build, not the
            // connected device.
            metadata.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
            metadata.put("ApplicationHostOSModel", Build.MODEL);
            metadata.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
            metadata.put("DeviceConnection", "BLE");

            json.put("Metadata", metadata);
        } catch (Exception e) {
            // Any exception, such as a JSONException or a null link, is swallowed and reported
            // only as a null result, so callers must check for null.
            json = null;
        }
        return json;
    }

    /**
     * Field-backed implementations of the proxy interface, used on unmanaged instances; a managed
     * proxy overrides each of them.
     */
    @Override
    public ChargerObject realmGet$chargerObject() {
        return chargerObject;
    }

    @Override
    public long realmGet$creationTimeStamp() {
        return creationTimeStamp;
    }

    @Override
    public int realmGet$endOfHeatingReason() {
        return endOfHeatingReason;
    }

    @Override
    public int realmGet$energyConsumed() {
        return energyConsumed;
    }

    @Override
    public int realmGet$experienceDuration() {
        return experienceDuration;
    }

    @Override
    public int realmGet$experienceIndex() {
        return experienceIndex;
    }

    @Override
    public HolderObject realmGet$holderObject() {
        return holderObject;
    }

    @Override
    public String realmGet$holderSoftwareRevision() {
        return holderSoftwareRevision;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$initialStartHeating() {
        return initialStartHeating;
    }

    @Override
    public boolean realmGet$isStartTimeRecalculated() {
        return isStartTimeRecalculated;
    }

    @Override
    public boolean realmGet$isSynchronized() {
        return isSynchronized;
    }

    @Override
    public int realmGet$puffCount() {
        return puffCount;
    }

    @Override
    public RealmList realmGet$puffTimeStamps() {
        return puffTimeStamps;
    }

    @Override
    public String realmGet$softwareRevision() {
        return softwareRevision;
    }

    @Override
    public long realmGet$startHeating() {
        return startHeating;
    }

    /**
     * Setters assign the field directly and do no validation; null links and lists are accepted.
     */
    @Override
    public void realmSet$chargerObject(ChargerObject chargerObject) {
        this.chargerObject = chargerObject;
    }

    @Override
    public void realmSet$creationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    @Override
    public void realmSet$endOfHeatingReason(int endOfHeatingReason) {
        this.endOfHeatingReason = endOfHeatingReason;
    }

    @Override
    public void realmSet$energyConsumed(int energyConsumed) {
        this.energyConsumed = energyConsumed;
    }

    @Override
    public void realmSet$experienceDuration(int experienceDuration) {
        this.experienceDuration = experienceDuration;
    }

    @Override
    public void realmSet$experienceIndex(int experienceIndex) {
        this.experienceIndex = experienceIndex;
    }

    @Override
    public void realmSet$holderObject(HolderObject holderObject) {
        this.holderObject = holderObject;
    }

    @Override
    public void realmSet$holderSoftwareRevision(String holderSoftwareRevision) {
        this.holderSoftwareRevision = holderSoftwareRevision;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$initialStartHeating(long initialStartHeating) {
        this.initialStartHeating = initialStartHeating;
    }

    @Override
    public void realmSet$isStartTimeRecalculated(boolean isStartTimeRecalculated) {
        this.isStartTimeRecalculated = isStartTimeRecalculated;
    }

    @Override
    public void realmSet$isSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    @Override
    public void realmSet$puffCount(int puffCount) {
        this.puffCount = puffCount;
    }

    @Override
    public void realmSet$puffTimeStamps(RealmList puffTimeStamps) {
        this.puffTimeStamps = puffTimeStamps;
    }

    @Override
    public void realmSet$softwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    @Override
    public void realmSet$startHeating(long startHeating) {
        this.startHeating = startHeating;
    }
}
