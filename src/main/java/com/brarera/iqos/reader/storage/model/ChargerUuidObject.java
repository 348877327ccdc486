/*
 * Maps a charger serial number to its anonymized form as a Realm record. The record is keyed on
 * the raw serial number, so each serial has at most one mapping. The public API only reads values;
 * they are set through the two-argument constructor or the realmSet$ accessors.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.ChargerUuidObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ChargerUuidObject extends RealmObject implements ChargerUuidObjectRealmProxyInterface {

    /**
     * Primary key: storing a second mapping for the same serial number targets the same record.
     */
    @PrimaryKey
    private String serialNumber;

    private String anonymizedSerialNumber;

    public ChargerUuidObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the Realm context first when the instance is a proxy. It then stores both values
     * through the accessors, so a proxy override receives them.
     */
    public ChargerUuidObject(final String serialNumber, final String anonymizedSerialNumber) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$serialNumber(serialNumber);
        realmSet$anonymizedSerialNumber(anonymizedSerialNumber);
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public String getAnonymizedSerialNumber() {
        return realmGet$anonymizedSerialNumber();
    }

    @Override
    public String realmGet$anonymizedSerialNumber() {
        return anonymizedSerialNumber;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public void realmSet$anonymizedSerialNumber(final String anonymizedSerialNumber) {
        this.anonymizedSerialNumber = anonymizedSerialNumber;
    }

    @Override
    public void realmSet$serialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
