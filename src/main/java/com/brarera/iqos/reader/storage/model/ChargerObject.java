/*
 * Identifies a charger by its serial number, which is both the Realm primary key and the only
 * field used in equals and hashCode. Access goes through realmGet$/realmSet$ so that a Realm proxy
 * subclass can override it. ChargerLifeDataObject links to this type and takes its equality from
 * it, so two life-data records for chargers with the same serial number compare equal on this
 * field.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.ChargerObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class ChargerObject extends RealmObject implements ChargerObjectRealmProxyInterface {

    /**
     * Primary key: at most one charger record per serial number. This is the value
     * ChargerLifeDataObject sends, either raw or anonymized.
     */
    @PrimaryKey
    private String serialNumber;

    private long creationTimeStamp;

    public ChargerObject() {
        // Injects the Realm object context when the instance is a proxy, before any accessor is
        // used on it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public void setSerialNumber(final String serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    public long getCreationTimeStamp() {
        return realmGet$creationTimeStamp();
    }

    public void setCreationTimeStamp(final long creationTimeStamp) {
        realmSet$creationTimeStamp(creationTimeStamp);
    }

    /**
     * Two chargers are equal when their serial numbers match, including when both are null; the
     * creation time is ignored.
     */
    @Override
    public boolean equals(final Object o) {
        final boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final ChargerObject that = (ChargerObject) o;

            result = realmGet$serialNumber() != null ? realmGet$serialNumber().equals(that.realmGet$serialNumber())
                    : that.realmGet$serialNumber() == null;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null serial number hashes to 0, which stays consistent with equals treating two null
        // serials as equal.
        return realmGet$serialNumber() != null ? realmGet$serialNumber().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ChargerObject{" +
                ", serialNumber=" + realmGet$serialNumber() +
                ", creationTimeStamp=" + realmGet$creationTimeStamp() +
                '}';
    }

    @Override
    public long realmGet$creationTimeStamp() {
        return creationTimeStamp;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public void realmSet$creationTimeStamp(final long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    @Override
    public void realmSet$serialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
