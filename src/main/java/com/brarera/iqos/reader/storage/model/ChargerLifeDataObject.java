/*
 * Stores one charger's lifetime counters (energy, recharges, cleans) as a Realm record linked to a
 * ChargerObject, and turns the record into a JSON payload. Every public getter and setter goes
 * through the realmGet$/realmSet$ accessors, so a Realm proxy subclass that overrides them handles
 * the values instead of the plain fields. convertToJson reads the linked charger's serial number
 * and, when asked, swaps it and the consumer id for anonymized values from DeviceRepository. It
 * then adds a Metadata object that describes the app and the phone. The isSynchronized flag starts
 * false and is read and written through the Synchronizable methods.
 */
package com.brarera.iqos.reader.storage.model;

import android.os.Build;

import com.brarera.iqos.reader.util.DeviceRepository;

import io.realm.ChargerLifeDataObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ChargerLifeDataObject extends RealmObject implements Synchronizable, ChargerLifeDataObjectRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one record per id value, and the same id is sent as "Id" in
     * the JSON.
     */
    @PrimaryKey
    private int id;

    /**
     * The four-argument convertToJson dereferences this link with no null check, so converting a
     * record with no charger set raises an exception, which is caught and turns the result into
     * null.
     */
    private ChargerObject chargerObject;

    private long totalEnergy;

    private int totalNumberOfRecharging;

    private int totalNumberOfCleans;

    private long creationTimeStamp;

    private String softwareRevision;

    private String holderSoftwareRevision;

    /**
     * The sync state is not part of equals, hashCode or toString, so changing it never changes
     * equality.
     */
    private boolean isSynchronized;

    public ChargerLifeDataObject() {
        // When Realm creates this instance as a proxy, the object context is injected first, so
        // the realmSet$ call below already runs on a ready proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Goes through the accessor rather than the field, so a proxy override also records that a
        // new record starts unsynchronized.
        realmSet$isSynchronized(false);
    }

    @Override
    public JSONObject convertToJson(final String consumerId, final String applicationVersion, boolean anonymized) {
        // Defaults the application code to "MYIQOS", which picks the stricter anonymization branch
        // of the four-argument overload.
        return convertToJson(consumerId, applicationVersion, anonymized, "MYIQOS");
    }

    @Override
    public JSONObject convertToJson(final String consumerId, final String applicationVersion, boolean anonymized,
                                    final String applicationCode) {
        // json starts null and is reset to null on failure, so callers get either a complete
        // object or null, never a partly filled one.
        JSONObject json = null;
        final JSONObject applicationInformation = new JSONObject();
        try {
            json = new JSONObject();
            json.put("Id", realmGet$id());
            // In the anonymized branch the serial number is always replaced, but the consumer id
            // is replaced only for "MYIQOS" (case-insensitive). For example, "myiqos" anonymizes
            // both values, while "OTHER" sends the raw consumer id and still sets IsAnonymizedData
            // to true.
            if (anonymized) {
                json.put("ChargerSerialNumber",
                        DeviceRepository.getInstance().anonymizeChargerSerialNumber(realmGet$chargerObject().getSerialNumber()));
                // A null applicationCode throws a NullPointerException here, which is caught
                // below, so the method returns null.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("ConsumerId", DeviceRepository.getInstance().anonymizeConsumerId(consumerId));
                } else {
                    json.put("ConsumerId", consumerId);
                }
                json.put("IsAnonymizedData", true);
            } else {
                // In the non-anonymized branch the raw serial number and consumer id are sent.
                // IsAnonymizedData is false only for "MYIQOS"; any other code reports true, even
                // though these values are raw.
                json.put("ChargerSerialNumber", realmGet$chargerObject().getSerialNumber());
                json.put("ConsumerId", consumerId);
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("IsAnonymizedData", false);
                } else {
                    json.put("IsAnonymizedData", true);
                }
            }
            json.put("TotalEnergy", realmGet$totalEnergy());
            json.put("TotalNumberOfRecharging", realmGet$totalNumberOfRecharging());
            json.put("TotalNumberOfCleans", realmGet$totalNumberOfCleans());
            json.put("CreationTs", realmGet$creationTimeStamp());
            applicationInformation.put("ApplicationCode", applicationCode);
            applicationInformation.put("DeviceFirmware", realmGet$softwareRevision());
            // A null holder firmware is sent as an empty string. DeviceFirmware gets no such
            // substitution, and org.json drops a key that is put with a null value, so a null
            // softwareRevision leaves DeviceFirmware out.
            applicationInformation.put("HolderFirmware", realmGet$holderSoftwareRevision() == null ? "" : realmGet$holderSoftwareRevision());
            applicationInformation.put("ApplicationVersion", applicationVersion);
            // The host OS, model and manufacturer come from android.os.Build at call time, not
            // from stored fields, so they describe the phone doing the conversion.
            applicationInformation.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
            applicationInformation.put("ApplicationHostOSModel", Build.MODEL);
            applicationInformation.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
            applicationInformation.put("DeviceConnection", "BLE");
            json.put("Metadata", applicationInformation);
        } catch (final Exception e) {
            json = null;
        }
        return json;
    }

    @Override
    public boolean isSynchronized() {
        return realmGet$isSynchronized();
    }

    @Override
    public void setSynchronized(final boolean synchronizedValue) {
        realmSet$isSynchronized(synchronizedValue);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(final int id) {
        realmSet$id(id);
    }

    public ChargerObject getChargerObject() {
        return realmGet$chargerObject();
    }

    public void setChargerObject(final ChargerObject chargerObject) {
        realmSet$chargerObject(chargerObject);
    }

    public long getTotalEnergy() {
        return realmGet$totalEnergy();
    }

    public void setTotalEnergy(final long totalEnergy) {
        realmSet$totalEnergy(totalEnergy);
    }

    public int getTotalNumberOfRecharging() {
        return realmGet$totalNumberOfRecharging();
    }

    public void setTotalNumberOfRecharging(final int totalNumberOfRecharging) {
        realmSet$totalNumberOfRecharging(totalNumberOfRecharging);
    }

    public int getTotalNumberOfCleans() {
        return realmGet$totalNumberOfCleans();
    }

    public void setTotalNumberOfCleans(final int totalNumberOfCleans) {
        realmSet$totalNumberOfCleans(totalNumberOfCleans);
    }

    public long getCreationTimeStamp() {
        return realmGet$creationTimeStamp();
    }

    public void setCreationTimeStamp(final long creationTimeStamp) {
        realmSet$creationTimeStamp(creationTimeStamp);
    }

    public void setSoftwareRevision(final String softwareRevision) {
        realmSet$softwareRevision(softwareRevision);
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public void setHolderSoftwareRevision(final String holderSoftwareRevision) {
        realmSet$holderSoftwareRevision(holderSoftwareRevision);
    }

    /**
     * Equality compares only the three counters and the linked charger, which ChargerObject
     * compares by serial number. Id, creation time, firmware revisions and the sync flag are
     * ignored, so two records with different ids can be equal.
     */
    @Override
    public boolean equals(final Object o) {
        final boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final ChargerLifeDataObject that = (ChargerLifeDataObject) o;

            result = realmGet$totalEnergy() == that.realmGet$totalEnergy()
                    && realmGet$totalNumberOfRecharging() == that.realmGet$totalNumberOfRecharging()
                    && realmGet$totalNumberOfCleans() == that.realmGet$totalNumberOfCleans()
                    && (realmGet$chargerObject() != null ? realmGet$chargerObject().equals(that.realmGet$chargerObject())
                    : that.realmGet$chargerObject() == null);

        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. The long energy is folded
        // by XORing its high and low halves: for energy 2^32+5, 0x100000005 ^ 0x1 = 0x100000004,
        // which casts to 4.
        int result = realmGet$chargerObject() != null ? realmGet$chargerObject().hashCode() : 0;
        result = 31 * result + (int) (realmGet$totalEnergy() ^ (realmGet$totalEnergy() >>> 32));
        result = 31 * result + realmGet$totalNumberOfRecharging();
        result = 31 * result + realmGet$totalNumberOfCleans();
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the firmware revisions and the sync flag; the charger is printed through
        // ChargerObject.toString.
        return "ChargerLifeDataObject{" +
                "id=" + realmGet$id() +
                ", chargerObject=" + realmGet$chargerObject() +
                ", totalEnergy=" + realmGet$totalEnergy() +
                ", totalNumberOfRecharging=" + realmGet$totalNumberOfRecharging() +
                ", totalNumberOfCleans=" + realmGet$totalNumberOfCleans() +
                ", creationTimeStamp=" + realmGet$creationTimeStamp() +
                '}';
    }

    /**
     * The realmGet$/realmSet$ methods from here on are the only code that reads or writes the
     * fields, and every public accessor above delegates to them.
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
    public String realmGet$holderSoftwareRevision() {
        return holderSoftwareRevision;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isSynchronized() {
        return isSynchronized;
    }

    @Override
    public String realmGet$softwareRevision() {
        return softwareRevision;
    }

    @Override
    public long realmGet$totalEnergy() {
        return totalEnergy;
    }

    @Override
    public int realmGet$totalNumberOfCleans() {
        return totalNumberOfCleans;
    }

    @Override
    public int realmGet$totalNumberOfRecharging() {
        return totalNumberOfRecharging;
    }

    @Override
    public void realmSet$chargerObject(final ChargerObject chargerObject) {
        this.chargerObject = chargerObject;
    }

    @Override
    public void realmSet$creationTimeStamp(final long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    @Override
    public void realmSet$holderSoftwareRevision(final String holderSoftwareRevision) {
        this.holderSoftwareRevision = holderSoftwareRevision;
    }

    @Override
    public void realmSet$id(final int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isSynchronized(final boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    @Override
    public void realmSet$softwareRevision(final String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    @Override
    public void realmSet$totalEnergy(final long totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    @Override
    public void realmSet$totalNumberOfCleans(final int totalNumberOfCleans) {
        this.totalNumberOfCleans = totalNumberOfCleans;
    }

    @Override
    public void realmSet$totalNumberOfRecharging(final int totalNumberOfRecharging) {
        this.totalNumberOfRecharging = totalNumberOfRecharging;
    }
}
