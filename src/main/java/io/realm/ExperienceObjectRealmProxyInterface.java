/*
 * Declares getter and setter pairs through which Realm reads and writes a stored experience
 * record. Besides its own timing, count and energy fields, the record holds a list of puff
 * timestamp objects and links to a charger and a holder object. Each getter's return type matches
 * its setter's parameter.
 */
package io.realm;

import com.brarera.iqos.reader.storage.model.ChargerObject;
import com.brarera.iqos.reader.storage.model.HolderObject;
import com.brarera.iqos.reader.storage.model.PuffTimeStampObject;

public interface ExperienceObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public long realmGet$creationTimeStamp();
    public void realmSet$creationTimeStamp(long value);
    public String realmGet$softwareRevision();
    public void realmSet$softwareRevision(String value);
    /**
     * Both heating start fields are longs, the same type as the creation timestamp.
     */
    public long realmGet$startHeating();
    public void realmSet$startHeating(long value);
    public long realmGet$initialStartHeating();
    public void realmSet$initialStartHeating(long value);
    /**
     * Puff timestamps are held as a RealmList of model objects, not as primitive values. The
     * setter takes a whole list in place of the current one.
     */
    public RealmList<PuffTimeStampObject> realmGet$puffTimeStamps();
    public void realmSet$puffTimeStamps(RealmList<PuffTimeStampObject> value);
    /**
     * The puff count is its own int field; nothing here ties it to the size of the puff timestamp
     * list.
     */
    public int realmGet$puffCount();
    public void realmSet$puffCount(int value);
    public int realmGet$energyConsumed();
    public void realmSet$energyConsumed(int value);
    public int realmGet$endOfHeatingReason();
    public void realmSet$endOfHeatingReason(int value);
    public int realmGet$experienceDuration();
    public void realmSet$experienceDuration(int value);
    public int realmGet$experienceIndex();
    public void realmSet$experienceIndex(int value);
    public String realmGet$holderSoftwareRevision();
    public void realmSet$holderSoftwareRevision(String value);
    /**
     * The charger and holder accessors take Realm model types, linking this record to those
     * objects.
     */
    public ChargerObject realmGet$chargerObject();
    public void realmSet$chargerObject(ChargerObject value);
    public HolderObject realmGet$holderObject();
    public void realmSet$holderObject(HolderObject value);
    public boolean realmGet$isSynchronized();
    public void realmSet$isSynchronized(boolean value);
    /**
     * Primitive boolean, so the recalculation flag always has a value.
     */
    public boolean realmGet$isStartTimeRecalculated();
    public void realmSet$isStartTimeRecalculated(boolean value);
}
