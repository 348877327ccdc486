/*
 * Stores a holder's lifetime counters through Realm: energy totals and counts of experiences and
 * cleanings, keyed by id and linked to one holder record. As in the session model, public
 * accessors go through realmGet$/realmSet$ so proxies and unmanaged instances behave alike.
 * convertToJson builds the same upload envelope as the session export, with identity fields, raw
 * or anonymized holder serial and host metadata. The constructor sets the Synchronizable flag to
 * false.
 */
package com.brarera.iqos.reader.storage.model;

import android.os.Build;

import com.brarera.iqos.reader.util.DeviceRepository;

import io.realm.HolderLifeDataObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class HolderLifeDataObject extends RealmObject implements Synchronizable, HolderLifeDataObjectRealmProxyInterface {

    /**
     * Primary key for storage only; equals and hashCode ignore it, so two rows with different ids
     * but the same holder and counters compare equal.
     */
    @PrimaryKey
    private int id;
    private HolderObject holderObject;
    /**
     * Energy totals are longs while the two counts are ints; all four are exported unchanged.
     */
    private long totalEnergyExperience;
    private long totalEnergyCleaning;
    private int numberOfExperiences;
    private int numberOfCleaning;
    private long creationTimeStamp;
    private boolean isSynchronized;
    private String softwareRevision;
    private String holderSoftwareRevision;

    /**
     * Context injection runs before setSynchronized because the setter goes through realmSet$,
     * which on a proxy needs that context; every new instance therefore starts as not yet sent.
     */
    public HolderLifeDataObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setSynchronized(false);
    }

    public HolderObject getHolderObject() {
        return realmGet$holderObject();
    }

    public void setHolderObject(HolderObject holderObject) {
        realmSet$holderObject(holderObject);
    }

    public long getTotalEnergyExperience() {
        return realmGet$totalEnergyExperience();
    }

    public void setTotalEnergyExperience(long totalEnergyExperience) {
        realmSet$totalEnergyExperience(totalEnergyExperience);
    }

    public long getTotalEnergyCleaning() {
        return realmGet$totalEnergyCleaning();
    }

    public void setTotalEnergyCleaning(long totalEnergyCleaning) {
        realmSet$totalEnergyCleaning(totalEnergyCleaning);
    }

    public int getNumberOfExperiences() {
        return realmGet$numberOfExperiences();
    }

    public void setNumberOfExperiences(int numberOfExperiences) {
        realmSet$numberOfExperiences(numberOfExperiences);
    }

    public int getNumberOfCleaning() {
        return realmGet$numberOfCleaning();
    }

    public void setNumberOfCleaning(int numberOfCleaning) {
        realmSet$numberOfCleaning(numberOfCleaning);
    }

    public long getCreationTimeStamp() {
        return realmGet$creationTimeStamp();
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        realmSet$creationTimeStamp(creationTimeStamp);
    }

    /**
     * Unlike in the session model, this flag is not part of equals or hashCode, so marking a
     * snapshot synchronized leaves its equality unchanged.
     */
    @Override
    public boolean isSynchronized() {
        return realmGet$isSynchronized();
    }

    @Override
    public void setSynchronized(boolean synchronized1) {
        realmSet$isSynchronized(synchronized1);
    }

    public int getId() {

        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public void setSoftwareRevision(String softwareRevision) {
        realmSet$softwareRevision(softwareRevision);
    }

    /**
     * Has no public getter; convertToJson reads it and sends null as an empty string.
     */
    public void setHolderSoftwareRevision(String holderSoftwareRevision) {
        realmSet$holderSoftwareRevision(holderSoftwareRevision);
    }


    /**
     * Leaves out the synchronized flag and both revisions.
     */
    @Override
    public String toString() {
        return "HolderLifeDataObject{" +
                "id=" + realmGet$id() +
                ", holderObject=" + realmGet$holderObject() +
                ", totalEnergyExperience=" + realmGet$totalEnergyExperience() +
                ", totalEnergyCleaning=" + realmGet$totalEnergyCleaning() +
                ", numberOfExperiences=" + realmGet$numberOfExperiences() +
                ", numberOfCleaning=" + realmGet$numberOfCleaning() +
                ", creationTimeStamp=" + realmGet$creationTimeStamp() +
                '}';
    }


    /**
     * Requires the exact same runtime class, then compares only the four counters and the holder.
     * id, creationTimeStamp, the flag and the revisions are ignored. The holder comparison is
     * null-safe, so two snapshots with no holder can be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HolderLifeDataObject that = (HolderLifeDataObject) o;

        if ((realmGet$totalEnergyExperience() != that.realmGet$totalEnergyExperience())
                || (realmGet$totalEnergyCleaning() != that.realmGet$totalEnergyCleaning())
                || (realmGet$numberOfExperiences() != that.realmGet$numberOfExperiences())
                || (realmGet$numberOfCleaning() != that.realmGet$numberOfCleaning())) {
            return false;
        }

        return realmGet$holderObject() != null ? realmGet$holderObject().equals(that.realmGet$holderObject()) : that.realmGet$holderObject() == null;

    }

    /**
     * Hashes the same five values that equals compares. For example, no holder (0), both totals 0,
     * two experiences and one cleaning give 31*0+2 = 2 and then 31*2+1 = 63.
     */
    @Override
    public int hashCode() {
        int result = realmGet$holderObject() != null ? realmGet$holderObject().hashCode() : 0;
        result = 31 * result + (int) (realmGet$totalEnergyExperience() ^ (realmGet$totalEnergyExperience() >>> 32));
        result = 31 * result + (int) (realmGet$totalEnergyCleaning() ^ (realmGet$totalEnergyCleaning() >>> 32));
        result = 31 * result + realmGet$numberOfExperiences();
        result = 31 * result + realmGet$numberOfCleaning();
        return result;
    }

    /**
     * Delegates with the default application code that the four-argument version compares against.
     */
    @Override
    public JSONObject convertToJson(String deviceBrand, String version, boolean isAnonymize) {
        return convertToJson(deviceBrand, version, isAnonymize, "MYIQOS");
    }

    /**
     * Builds one upload record with the holder serial, ConsumerId, IsAnonymizedData, the counters
     * and a metadata object. The anonymization branches follow the same rules as in the session
     * export. The result is null on any failure.
     */
    @Override
    public JSONObject convertToJson(String deviceBrand, String version, boolean isAnonymize, String applicationCode) {
        JSONObject json = null;
        JSONObject metadata = new JSONObject();
        try {
            json = new JSONObject();
            json.put("Id", realmGet$id());
            // Set only when the holder has no serial number, to hold the device number string sent
            // in its place.
            String holderSerialNumber =null;
            if(isAnonymize){
                // The holder link is dereferenced without a check; a null holder throws and the
                // method returns null.
                if(realmGet$holderObject().getHolderSerialNumber() == null){
                    holderSerialNumber = realmGet$holderObject().getDeviceNumberString();
                    json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(holderSerialNumber));
                }else {
                    json.put("HolderSerialNumber", DeviceRepository.getInstance().anonymizeHolderSerialNumber(realmGet$holderObject().getHolderSerialNumber()));
                }
                // Compared case-insensitively; only the default code anonymizes ConsumerId, and
                // other codes send deviceBrand as is.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("ConsumerId", DeviceRepository.getInstance().anonymizeConsumerId(deviceBrand));
                } else {
                    json.put("ConsumerId", deviceBrand);
                }
                json.put("IsAnonymizedData", true);
            }else {
                if (realmGet$holderObject().getHolderSerialNumber() == null) {
                    holderSerialNumber = realmGet$holderObject().getDeviceNumberString();
                    json.put("HolderSerialNumber", holderSerialNumber);
                } else {
                    json.put("HolderSerialNumber", realmGet$holderObject().getHolderSerialNumber());
                }
                json.put("ConsumerId", deviceBrand);
                // A non-default code is tagged as anonymized even though the holder serial and
                // deviceBrand were sent raw.
                if (applicationCode.equalsIgnoreCase("MYIQOS")) {
                    json.put("IsAnonymizedData", false);
                } else {
                    json.put("IsAnonymizedData", true);
                }
            }
            json.put("TotalEnergyExperience", realmGet$totalEnergyExperience());
            json.put("TotalEnergyCleaning", realmGet$totalEnergyCleaning());
            // The key is singular while the field is plural; the key text is what receivers of the
            // payload see.
            json.put("NumberOfExperience", realmGet$numberOfExperiences());
            json.put("NumberOfCleaning", realmGet$numberOfCleaning());
            json.put("CreationTs", realmGet$creationTimeStamp());


            metadata.put("ApplicationCode", applicationCode);
            // A null device revision leaves the DeviceFirmware key out, since org.json removes
            // keys put with null; HolderFirmware falls back to an empty string instead.
            metadata.put("DeviceFirmware", realmGet$softwareRevision());
            metadata.put("HolderFirmware", realmGet$holderSoftwareRevision() != null ? realmGet$holderSoftwareRevision() : "");
            metadata.put("ApplicationVersion", version);
            metadata.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
            metadata.put("ApplicationHostOSModel", Build.MODEL);
            metadata.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
            metadata.put("DeviceConnection", "BLE");
            json.put("Metadata", metadata);
        } catch (Exception e) {
            // Any exception, such as a JSONException, a null holder or a null applicationCode, is
            // reported only as a null result.
            json = null;
        }
        return json;
    }

    /**
     * Field-backed proxy-interface implementations for unmanaged instances; a managed proxy
     * overrides them to use the database.
     */
    @Override
    public long realmGet$creationTimeStamp() {
        return creationTimeStamp;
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
    public boolean realmGet$isSynchronized() {
        return isSynchronized;
    }

    @Override
    public int realmGet$numberOfCleaning() {
        return numberOfCleaning;
    }

    @Override
    public int realmGet$numberOfExperiences() {
        return numberOfExperiences;
    }

    @Override
    public String realmGet$softwareRevision() {
        return softwareRevision;
    }

    @Override
    public long realmGet$totalEnergyCleaning() {
        return totalEnergyCleaning;
    }

    @Override
    public long realmGet$totalEnergyExperience() {
        return totalEnergyExperience;
    }

    /**
     * Setters store values as given, with no range or null checks.
     */
    @Override
    public void realmSet$creationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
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
    public void realmSet$isSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    @Override
    public void realmSet$numberOfCleaning(int numberOfCleaning) {
        this.numberOfCleaning = numberOfCleaning;
    }

    @Override
    public void realmSet$numberOfExperiences(int numberOfExperiences) {
        this.numberOfExperiences = numberOfExperiences;
    }

    @Override
    public void realmSet$softwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    @Override
    public void realmSet$totalEnergyCleaning(long totalEnergyCleaning) {
        this.totalEnergyCleaning = totalEnergyCleaning;
    }

    @Override
    public void realmSet$totalEnergyExperience(long totalEnergyExperience) {
        this.totalEnergyExperience = totalEnergyExperience;
    }
}
