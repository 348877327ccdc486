/*
 * Realm row that pairs a holder serial number, its primary key, with an anonymized form of it, so
 * each serial has at most one stored value; both are set only through the two-argument
 * constructor.
 */
package com.brarera.iqos.reader.storage.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HolderUuidObject extends RealmObject {

    @PrimaryKey
    private String serialNumber;

    private String anonymizedSerialNumber;

    public HolderUuidObject() {
        // empty
    }

    public HolderUuidObject(final String serialNumber, final String anonymizedSerialNumber) {
        this.serialNumber = serialNumber;
        this.anonymizedSerialNumber = anonymizedSerialNumber;
    }

    public String getAnonymizedSerialNumber() {
        return anonymizedSerialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
