/*
 * Decodes a FEATURE characteristic value once in the constructor and serves both levels through
 * getters, several of which return the same charger level under different names. It extends
 * ReaderBase, whose storage supplies the device.
 */
package com.brarera.iqos.reader.holder;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarera.iqos.reader.library.ReaderBase;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * A reading of the FEATURE (battery information) characteristic: byte 0 is the charger's battery
 * level in percent, byte 1 the holder's, present only while a holder sits in the charger. An
 * empty value throws, and the caller drops the reading.
 */
@TargetApi(18)
public class ReaderStore extends ReaderBase {

    private final Integer chargerLevel;
    private final Integer holderLevel;

    public ReaderStore(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Checked before any read, so getIntValue is never asked for offset 0 of a missing or
        // empty value.
        if (value == null || value.length == 0) {
            throw new IllegalArgumentException("Empty battery information");
        }
        // FORMAT_UINT8 reads the byte unsigned, so levels range from 0 to 255 and a byte of 0xFF
        // gives 255, not -1.
        chargerLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // A one-byte value leaves the holder level null rather than 0, so an absent holder differs
        // from a holder at 0 percent.
        holderLevel = value.length > 1 ? characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1) : null;
    }

    /**
     * The holder's battery level; null when no holder is in the charger.
     */
    public Integer getBatteryLevel() {
        return holderLevel;
    }

    /**
     * The charger's battery level.
     */
    public Integer getCount() {
        // Returns the same field as getTemperature.
        return chargerLevel;
    }

    /**
     * The charger's battery level again: NotificationService warns when it falls below 21 and 5.
     */
    public Integer getTemperature() {
        return chargerLevel;
    }

    public ChargerDevice getDevice() {
        // Delegates to ReaderBase.getStorage.
        return getStorage();
    }

    @Override
    public String toString() {
        return "ReaderStore{chargerLevel=" + chargerLevel + ", holderLevel=" + holderLevel + "}";
    }
}
