/*
 * Pairs one characteristic with the kind of operation and, for a write, its payload. All three
 * fields are final and are set only by the constructors.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brarera.iqos.reader.util.ByteUtils;

/**
 * One GATT operation on a characteristic, run in turn by GattConnection.executeCommand.
 */
public class GattRequest {

    private final BluetoothGattCharacteristic characteristic;
    private final RequestType type;
    private final byte[] values;

    /**
     * The two-argument form leaves values null, which fits READ, NOTIFY and DISABLE_NOTIFICATIONS.
     */
    public GattRequest(BluetoothGattCharacteristic characteristic, RequestType type) {
        this(characteristic, type, null);
    }

    public GattRequest(BluetoothGattCharacteristic characteristic, RequestType type, byte[] values) {
        this.characteristic = characteristic;
        this.type = type;
        this.values = values;
    }

    public RequestType getType() {
        return type;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    /**
     * The bytes a WRITE sends; null for the other types.
     */
    public byte[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        // Example: a READ prints as GattRequest{READ <uuid>}, while a WRITE also appends its bytes
        // in hex after a space. A null characteristic prints as null.
        return "GattRequest{" + type + " " + (characteristic == null ? null : characteristic.getUuid())
                + (values == null ? "" : " " + ByteUtils.toHexString(values)) + "}";
    }

    public enum RequestType {
        READ,
        WRITE,
        NOTIFY,
        DISABLE_NOTIFICATIONS
    }
}
