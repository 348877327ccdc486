/*
 * A getter and a setter for each of ChargerUuidObject's two strings, the serial number and its
 * anonymized form.
 */
package io.realm;

/**
 * Accessors woven into ChargerUuidObject, so managed and unmanaged instances read fields the same
 * way.
 */
public interface ChargerUuidObjectRealmProxyInterface {
    String realmGet$anonymizedSerialNumber();

    String realmGet$serialNumber();

    void realmSet$anonymizedSerialNumber(String anonymizedSerialNumber);

    void realmSet$serialNumber(String serialNumber);
}
