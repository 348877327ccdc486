/*
 * Declares getter and setter pairs through which Realm reads and writes a stored lifetime-data
 * record for a holder. The record pairs experience and cleaning counts with their energy totals
 * and links to the holder object. Each getter's return type matches its setter's parameter.
 */
package io.realm;

import com.brarera.iqos.reader.storage.model.HolderObject;

public interface HolderLifeDataObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$creationTimeStamp();
    public void realmSet$creationTimeStamp(long value);
    public String realmGet$softwareRevision();
    public void realmSet$softwareRevision(String value);
    public int realmGet$numberOfExperiences();
    public void realmSet$numberOfExperiences(int value);
    /**
     * The energy totals are longs, while the matching experience and cleaning counts are ints.
     */
    public long realmGet$totalEnergyExperience();
    public void realmSet$totalEnergyExperience(long value);
    public long realmGet$totalEnergyCleaning();
    public void realmSet$totalEnergyCleaning(long value);
    public int realmGet$numberOfCleaning();
    public void realmSet$numberOfCleaning(int value);
    public String realmGet$holderSoftwareRevision();
    public void realmSet$holderSoftwareRevision(String value);
    /**
     * Takes a Realm model type, linking this record to a holder object instead of copying its
     * fields.
     */
    public HolderObject realmGet$holderObject();
    public void realmSet$holderObject(HolderObject value);
    public boolean realmGet$isSynchronized();
    public void realmSet$isSynchronized(boolean value);
}
