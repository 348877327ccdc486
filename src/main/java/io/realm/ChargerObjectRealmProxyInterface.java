/*
 * One getter and one setter for each of ChargerObject's two fields: a long timestamp and the
 * serial number as a String.
 */
package io.realm;

/**
 * Accessors woven into ChargerObject, so managed and unmanaged instances read fields the same way.
 */
public interface ChargerObjectRealmProxyInterface {
    long realmGet$creationTimeStamp();

    String realmGet$serialNumber();

    void realmSet$creationTimeStamp(long creationTimeStamp);

    void realmSet$serialNumber(String serialNumber);
}
