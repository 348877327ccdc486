/*
 * Stores one reading of charger and holder error codes as a Realm record, along with the linked
 * charger and holder objects and a flag for whether it has been synchronized. Callers fill the
 * fields through the setters and then call convertToJson, which builds the upload payload from
 * them. That payload has an identity section, optionally anonymized through the DeviceRepository
 * singleton, then the error codes and a Metadata block describing the firmware and host phone.
 * Equality and hashing look only at the error codes and the linked devices, not at the id or the
 * timestamp.
 */
package com.brarera.iqos.reader.storage.model;

import android.os.Build;

import com.brarera.iqos.reader.util.DeviceRepository;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

/**
 * Model class for storing Charger and Holder error objects in database
 * for further synchronization.
 */
public class ErrorObject extends RealmObject implements Synchronizable {

    /**
     * Realm primary key, so each stored ErrorObject needs a distinct id; the class never assigns
     * one itself.
     */
    @PrimaryKey
    private int id;

    /**
     * Cleared by the constructor and changed only through setSynchronized from the Synchronizable
     * interface.
     */
    private boolean isSynchronized;
    private ChargerObject chargerObject;
    private HolderObject holderObject;

    private int chargerError;
    private int holderOneError;
    private int holderOneWarning;
    private long holderOneSystemError;
    private long creationTimeStamp;
    private String softwareRevision;
    /**
     * Has a setter but no getter, and convertToJson reads the field directly, turning null into an
     * empty string.
     */
    private String holderSoftwareRevision;

    public ErrorObject() {
        // Every new instance starts out unsynchronized, so it is picked up for upload until a
        // caller marks it done.
        setSynchronized(false);
    }

    @Override
    public JSONObject convertToJson(String consumerId, String applicationVersion, boolean anonymized) {
        // Delegates with the default application code; that code is the one under which the
        // consumer id gets anonymized.
        return convertToJson(consumerId, applicationVersion, anonymized, "MYIQOS");
    }

    @Override
    public JSONObject convertToJson(String consumerId, String applicationVersion, boolean anonymized, String applicationCode) {
        JSONObject errorObject;
        try {
            JSONObject json = new JSONObject();

            json.put("Id", getId());
            if (anonymized) {
                // A null charger object throws here, and the catch below turns that into a null
                // result.
                json.put("ChargerSerialNumber", DeviceRepository.getInstance().anonymizeChargerSerialNumber(getChargerObject().getSerialNumber()));

                // The holder is optional; without one the HolderSerialNumber key is left out
                // entirely.
                if (getHolderObject() != null) {
                    // Falls back to the holder's device number string when no serial number was
                    // recorded.
                    if (getHolderObject().getHolderSerialNumber() == null) {
                        json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(getHolderObject().getDeviceNumberString()));
                    } else {
                        json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(getHolderObject().getHolderSerialNumber()));
                    }
                }
                // Only the default application code anonymizes the consumer id; any other code
                // sends it unchanged while IsAnonymizedData is still true. A null applicationCode
                // throws here and ends in a null result.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("ConsumerId", DeviceRepository.getInstance().anonymizeConsumerId(consumerId));
                } else {
                    json.put("ConsumerId", consumerId);
                }
                json.put("IsAnonymizedData", true);
            } else {
                json.put("ChargerSerialNumber", getChargerObject().getSerialNumber());

                if (getHolderObject() != null) {
                    if (getHolderObject().getHolderSerialNumber() == null) {
                        json.put("HolderSerialNumber", getHolderObject().getDeviceNumberString());
                    } else {
                        json.put("HolderSerialNumber", getHolderObject().getHolderSerialNumber());
                    }
                }
                json.put("ConsumerId", consumerId);
                // On the plain path the flag is false only for the default code, so any other
                // application code reports true even though serials and consumer id are sent as
                // they are.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("IsAnonymizedData", false);
                } else {
                    json.put("IsAnonymizedData", true);
                }
            }
            json.put("ChargerError", getChargerError());
            json.put("HolderError", getHolderOneError());
            json.put("HolderWarning", getHolderOneWarning());
            json.put("HolderSystemError", getHolderOneSystemError());
            json.put("CreationTs", getCreationTimeStamp());

            JSONObject metadata = new JSONObject();
            metadata.put("ApplicationCode", applicationCode);
            metadata.put("DeviceFirmware", getSoftwareRevision());
            // A missing holder firmware revision becomes an empty string rather than JSON null.
            metadata.put("HolderFirmware", holderSoftwareRevision != null ? holderSoftwareRevision : "");
            metadata.put("ApplicationVersion", applicationVersion);
            // Produces a string such as "Android " followed by the platform's release string.
            metadata.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
            metadata.put("ApplicationHostOSModel", Build.MODEL);
            metadata.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
            metadata.put("DeviceConnection", "BLE");

            json.put("Metadata", metadata);
            errorObject = json;
        } catch (Exception e) {
            errorObject = null;
        }

        return errorObject;
    }

    /**
     * Ignores id, timestamp, firmware revisions and the sync flag, so two records from different
     * times with the same codes and devices compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ErrorObject that = (ErrorObject) o;

        if (chargerError != that.chargerError) return false;
        if (holderOneError != that.holderOneError) return false;
        if (holderOneWarning != that.holderOneWarning) return false;
        if (holderOneSystemError != that.holderOneSystemError) return false;
        if (chargerObject != null ? !chargerObject.equals(that.chargerObject) : that.chargerObject != null) return false;
        return holderObject != null ? holderObject.equals(that.holderObject) : that.holderObject == null;

    }

    public int getChargerError() {
        return chargerError;
    }

    public ChargerObject getChargerObject() {
        return chargerObject;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public HolderObject getHolderObject() {
        return holderObject;
    }

    public int getHolderOneError() {
        return holderOneError;
    }

    public long getHolderOneSystemError() {
        return holderOneSystemError;
    }

    public int getHolderOneWarning() {
        return holderOneWarning;
    }

    public int getId() {
        return id;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    /**
     * Uses exactly the fields that equals compares, so equal objects always produce the same hash.
     */
    @Override
    public int hashCode() {
        int result = chargerObject != null ? chargerObject.hashCode() : 0;
        result = 31 * result + (holderObject != null ? holderObject.hashCode() : 0);
        result = 31 * result + chargerError;
        result = 31 * result + holderOneError;
        result = 31 * result + holderOneWarning;
        // Folds the upper 32 bits into the lower 32 bits by XOR before narrowing, so the system
        // error's high bits still affect the hash.
        result = 31 * result + (int) (holderOneSystemError ^ (holderOneSystemError >>> 32));
        return result;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setChargerError(int chargerError) {
        this.chargerError = chargerError;
    }

    public void setChargerObject(ChargerObject chargerObject) {
        this.chargerObject = chargerObject;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public void setHolderObject(HolderObject holderObject) {
        this.holderObject = holderObject;
    }

    public void setHolderOneError(int holderOneError) {
        this.holderOneError = holderOneError;
    }

    public void setHolderOneSystemError(long holderOneSystemError) {
        this.holderOneSystemError = holderOneSystemError;
    }

    public void setHolderOneWarning(int holderOneWarning) {
        this.holderOneWarning = holderOneWarning;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void setHolderSoftwareRevision(String holderSoftwareRevision) {
        this.holderSoftwareRevision = holderSoftwareRevision;
    }

    @Override
    public void setSynchronized(boolean aSynchronized) {
        isSynchronized = aSynchronized;
    }

    /**
     * Leaves out the firmware revisions and the sync flag.
     */
    @Override
    public String toString() {
        return "ErrorObject{" +
                "id=" + id +
                ", chargerObject=" + chargerObject +
                ", holderObject=" + holderObject +
                ", chargerError=" + chargerError +
                ", holderOneError=" + holderOneError +
                ", holderOneWarning=" + holderOneWarning +
                ", holderOneSystemError=" + holderOneSystemError +
                ", creationTimeStamp=" + creationTimeStamp +
                '}';
    }

    /**
     * Each constant carries a fixed negative code, -1 or -2, which getCode returns.
     */
    public enum StorageErrorType {

        CORRUPTED_STORAGE (-1),
        SCP_ERROR (-2);

        private final int m_code;

        StorageErrorType(int aCode) {
           m_code = aCode;
        }

        public int getCode() {
            return m_code;
        }
    }
}
