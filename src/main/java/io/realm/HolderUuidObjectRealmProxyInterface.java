/*
 * Get and set methods for serialNumber and anonymizedSerialNumber, through which the proxy code
 * reads and writes instances by casting.
 */
package io.realm;

public interface HolderUuidObjectRealmProxyInterface {
    String realmGet$anonymizedSerialNumber();

    String realmGet$serialNumber();

    void realmSet$anonymizedSerialNumber(String str);

    void realmSet$serialNumber(String str);
}
