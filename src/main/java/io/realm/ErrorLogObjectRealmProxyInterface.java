/*
 * Declares paired realmGet$ and realmSet$ accessors through which Realm reads and writes each
 * stored field of an error-log entry. Each getter's return type matches its setter's parameter.
 */
package io.realm;

public interface ErrorLogObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$creationTimeStamp();
    public void realmSet$creationTimeStamp(long value);
    public String realmGet$chargerSerialNumber();
    public void realmSet$chargerSerialNumber(String value);
    public String realmGet$softwareRevision();
    public void realmSet$softwareRevision(String value);
    public String realmGet$errorDescriptionKey();
    public void realmSet$errorDescriptionKey(String value);
    /**
     * Both flags are primitive boolean, so these accessors can never yield null.
     */
    public boolean realmGet$isCritical();
    public void realmSet$isCritical(boolean value);
    public boolean realmGet$isDismissed();
    public void realmSet$isDismissed(boolean value);
}
