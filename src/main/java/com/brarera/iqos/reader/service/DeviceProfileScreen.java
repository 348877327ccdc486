/*
 * Holds one string constant for the GATT connection; the private constructor keeps the class from
 * being instantiated.
 */
package com.brarera.iqos.reader.service;

/**
 * GATT descriptor names used by the connection.
 */
final class DeviceProfileScreen {
    /** The Client Characteristic Configuration descriptor that switches notifications. */
    static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private DeviceProfileScreen() {
    }
}
