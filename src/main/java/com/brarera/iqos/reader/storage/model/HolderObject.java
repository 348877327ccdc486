/*
 * Realm-persisted record of a holder, keyed by a numeric device number and carrying a creation
 * timestamp and a serial number. Equality and hashing depend only on the device number, so two
 * instances with the same number but different serials or timestamps count as equal.
 * getDeviceNumberString renders that number as a hex string.
 */
package com.brarera.iqos.reader.storage.model;

import com.brarera.iqos.reader.util.ByteUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HolderObject extends RealmObject {

    /**
     * As primary key, deviceNumber is unique among stored HolderObject rows, and equals and
     * hashCode use this same field.
     */
    @PrimaryKey
    private long deviceNumber;
    private long creationTimeStamp;
    private String holderSerialNumber;

    public String getHolderSerialNumber() {
        return holderSerialNumber;
    }

    public void setHolderSerialNumber(final String holderSerialNumber) {
        this.holderSerialNumber = holderSerialNumber;
    }

    public HolderObject() {

    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(final long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceNumberString() {
        // Takes the four bytes from longToBytes4 and prints them from index 3 down to index 0,
        // each as two uppercase hex digits, after a "0x" prefix, giving ten characters.
        byte[] bytesNumber = ByteUtils.longToBytes4(deviceNumber);
        return "0x" + String.format("%02X", bytesNumber[3]) + String.format("%02X", bytesNumber[2]) + String.format("%02X", bytesNumber[1]) + String.format("%02X", bytesNumber[0]);
    }

    public void setDeviceNumber(final long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public String toString() {
        return "HolderObject{" +
                ", deviceNumber=" + deviceNumber +
                ", creationTimeStamp=" + creationTimeStamp +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final HolderObject that = (HolderObject) o;

        return deviceNumber == that.deviceNumber;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones so the whole long counts; e.g. 0x100000002
        // gives 0x100000003, whose low 32 bits are 3.
        return (int) (deviceNumber ^ (deviceNumber >>> 32));
    }
}
