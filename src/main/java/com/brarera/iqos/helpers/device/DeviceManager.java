/*
 * Lazily created singleton that reads two values from AppPreferences on every call, the
 * per-install device token and Bluetooth LE support; it caches neither, so a change in the
 * preferences shows on the next call.
 */
package com.brarera.iqos.helpers.device;

import com.brarera.iqos.helpers.prefs.AppPreferences;

/**
 * This phone as the backend knows it: the token it is registered under (made once per install and
 * kept in the device preferences) and whether it can pair a device over Bluetooth LE.
 */
public class DeviceManager {

    private static DeviceManager instance;

    private DeviceManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Sent when the phone is registered for notifications and when its token is revoked.
     */
    public String getDeviceToken() {
        return AppPreferences.getInstance().getDeviceGuid();
    }

    /**
     * Pairing needs Bluetooth LE.
     */
    public boolean isPairingAvailable() {
        return AppPreferences.getInstance().isBluetoothLeSupported();
    }
}
