/*
 * Declares getter and setter pairs through which Realm reads and writes a stored error record. The
 * record holds numeric charger and holder-one error codes alongside links to the related charger
 * and holder objects. Each getter's return type matches its setter's parameter.
 */
package io.realm;

import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.HolderObject;

public interface ErrorObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$creationTimeStamp();
    public void realmSet$creationTimeStamp(long value);
    public String realmGet$softwareRevision();
    public void realmSet$softwareRevision(String value);
    public int realmGet$chargerError();
    public void realmSet$chargerError(int value);
    public int realmGet$holderOneError();
    public void realmSet$holderOneError(int value);
    public int realmGet$holderOneWarning();
    public void realmSet$holderOneWarning(int value);
    /**
     * The holder-one system error is a long, while the error and warning codes beside it are int.
     */
    public long realmGet$holderOneSystemError();
    public void realmSet$holderOneSystemError(long value);
    public String realmGet$holderSoftwareRevision();
    public void realmSet$holderSoftwareRevision(String value);
    /**
     * The charger and holder accessors take Realm model types, so the record links to those
     * objects instead of copying their fields.
     */
    public ChargerObject realmGet$chargerObject();
    public void realmSet$chargerObject(ChargerObject value);
    public HolderObject realmGet$holderObject();
    public void realmSet$holderObject(HolderObject value);
    /**
     * Primitive boolean, so the sync flag always has a value.
     */
    public boolean realmGet$isSynchronized();
    public void realmSet$isSynchronized(boolean value);
}
