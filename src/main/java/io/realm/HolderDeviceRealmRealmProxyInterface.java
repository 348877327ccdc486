/*
 * Declares getter and setter pairs through which Realm reads and writes a stored holder device.
 * The stored fields cover identifiers, a name, a software revision, the parent's code and product
 * id, and several capability and state flags. Each getter's return type matches its setter's
 * parameter.
 */
package io.realm;

public interface HolderDeviceRealmRealmProxyInterface {
    public String realmGet$codeIdentify();
    public void realmSet$codeIdentify(String value);
    public String realmGet$deviceSerialNumber();
    public void realmSet$deviceSerialNumber(String value);
    public String realmGet$productId();
    public void realmSet$productId(String value);
    public long realmGet$deviceNumber();
    public void realmSet$deviceNumber(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public long realmGet$epoch();
    public void realmSet$epoch(long value);
    public String realmGet$softwareRevision();
    public void realmSet$softwareRevision(String value);
    public String realmGet$parentCodeIdentify();
    public void realmSet$parentCodeIdentify(String value);
    public String realmGet$parentProductId();
    public void realmSet$parentProductId(String value);
    /**
     * The haptic flag is a boxed Boolean, so unlike the other flags it can be null. Code unboxing
     * it must handle that case.
     */
    public Boolean realmGet$isHaptic();
    public void realmSet$isHaptic(Boolean value);
    /**
     * These flags are primitive boolean and always hold true or false.
     */
    public boolean realmGet$wasPaired();
    public void realmSet$wasPaired(boolean value);
    public boolean realmGet$isBLE();
    public void realmSet$isBLE(boolean value);
    public boolean realmGet$notificationEnabled();
    public void realmSet$notificationEnabled(boolean value);
    public String realmGet$assetKey();
    public void realmSet$assetKey(String value);
}
