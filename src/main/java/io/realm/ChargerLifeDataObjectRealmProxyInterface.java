/*
 * Lists a realmGet$ and a realmSet$ for each field of ChargerLifeDataObject: the linked
 * ChargerObject, two revision strings, the id, a synchronized flag, a timestamp, the total energy
 * and the clean and recharge counters.
 */
package io.realm;

import com.brarera.iqos.reader.storage.model.ChargerObject;

/**
 * Accessors woven into ChargerLifeDataObject, so managed and unmanaged instances read fields the same
 * way.
 */
public interface ChargerLifeDataObjectRealmProxyInterface {
    ChargerObject realmGet$chargerObject();

    long realmGet$creationTimeStamp();

    String realmGet$holderSoftwareRevision();

    int realmGet$id();

    boolean realmGet$isSynchronized();

    String realmGet$softwareRevision();

    long realmGet$totalEnergy();

    int realmGet$totalNumberOfCleans();

    int realmGet$totalNumberOfRecharging();

    /**
     * Sets the link to a ChargerObject, the only field here that refers to another model class.
     */
    void realmSet$chargerObject(ChargerObject chargerObject);

    void realmSet$creationTimeStamp(long creationTimeStamp);

    void realmSet$holderSoftwareRevision(String holderSoftwareRevision);

    void realmSet$id(int id);

    void realmSet$isSynchronized(boolean isSynchronized);

    void realmSet$softwareRevision(String softwareRevision);

    void realmSet$totalEnergy(long totalEnergy);

    void realmSet$totalNumberOfCleans(int totalNumberOfCleans);

    void realmSet$totalNumberOfRecharging(int totalNumberOfRecharging);
}
