/*
 * Device record for a paired charger, reported with source PENDING and status REGISTERED. It is
 * built either by copying a PendingChargerDevice, including its holder and notification
 * preferences, or from just a serial number and device number and then completed through setters.
 * Equality and hashing use the device number alone, so two records with the same number count as
 * the same device in sets and maps.
 */
package com.brarera.iqos.reader.storage.model2;

import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

public class PairedDevice implements Device {

    private long deviceNumber;
    private String serialNumber;
    private String codeIdentify;
    private String parentCodeIdentify;
    private String productId;
    private String parentProductId;
    private boolean bleDevice;
    private String name;
    private String assetKey;
    private String address;
    private HolderDevice holderDevice;
    private String softwareRevision;

    /**
     * The notification flags start true, so a device built with the two-argument constructor
     * notifies by default; the copying constructor overwrites all three with the pending device's
     * values.
     */
    private boolean notificationEnabled = true;
    private boolean notifyHolderNotCharging = true;
    private boolean notifyHolderCharged = true;
    /**
     * Stays 0 unless copied from a pending device.
     */
    private int holderChargedVibrationMills;

    public PairedDevice(PendingChargerDevice pendingChargerDevice) {
        deviceNumber = pendingChargerDevice.getDeviceNumber();
        serialNumber = pendingChargerDevice.getDeviceSerialNumber();
        parentCodeIdentify = pendingChargerDevice.getParentCodeIdentify();
        codeIdentify = pendingChargerDevice.getCodeIdentify();
        productId = pendingChargerDevice.getProductId();
        parentProductId = pendingChargerDevice.getParentProductId();
        bleDevice = pendingChargerDevice.isBLE();
        name = pendingChargerDevice.getName();
        assetKey = pendingChargerDevice.getAssetKey();
        address = pendingChargerDevice.getAddress();
        // The chargerlife holder is a different type, so it is wrapped in this package's
        // HolderDevice; when the pending device has none, holderDevice stays null and getHolder
        // returns null.
        com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice pendingChargerHolderDevice = pendingChargerDevice.getHolderDevice();
        if (pendingChargerHolderDevice != null) {
            holderDevice = new HolderDevice(pendingChargerHolderDevice);
        }
        softwareRevision = pendingChargerDevice.getSoftwareRevision();
        notificationEnabled = pendingChargerDevice.isNotificationEnabled();
        notifyHolderNotCharging = pendingChargerDevice.isNotifyHolderNotCharging();
        notifyHolderCharged = pendingChargerDevice.isNotifyHolderCharged();
        holderChargedVibrationMills = pendingChargerDevice.getHolderChargedVibrationMills();
    }

    /**
     * Minimal constructor: every other text field stays null, BLE is false and the notification
     * flags keep their true defaults.
     */
    public PairedDevice(String serialNumber, long deviceNumber) {
        this.serialNumber = serialNumber;
        this.deviceNumber = deviceNumber;
    }

    @Override
    public DeviceType getSource() {
        // Source is PENDING even though getStatus reports REGISTERED.
        return DeviceType.PENDING;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setHolder(HolderDevice holder) {
        this.holderDevice = holder;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNotificationEnabled(boolean isNotificationEnabled) {
        notificationEnabled = isNotificationEnabled;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public void setBle(boolean ble) {
        bleDevice = ble;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    @Override
    public Status getStatus() {
        // Fixed REGISTERED for every paired device; no status is stored.
        return Status.REGISTERED;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    @Override
    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    @Override
    public String getCodeIdentify() {
        return codeIdentify;
    }

    @Override
    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    @Override
    public String getAssetKey() {
        return assetKey;
    }

    /**
     * Fixed -1; this record keeps no signal, connection or bond state.
     */
    @Override
    public int getSignalStrength() {
        return -1;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isBonded() {
        return false;
    }

    @Override
    public long getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public boolean isBle() {
        return bleDevice;
    }

    @Override
    public String getParentProductId() {
        return parentProductId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public HolderDevice getHolder() {
        return holderDevice;
    }

    public boolean isNotifyHolderNotCharging() {
        return notifyHolderNotCharging;
    }

    public boolean isNotifyHolderCharged() {
        return notifyHolderCharged;
    }

    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    /**
     * Equal only to another object of exactly this class with the same device number; name, serial
     * and every other field are ignored, and a subclass instance never compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PairedDevice that = (PairedDevice) o;

        return deviceNumber == that.deviceNumber;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit number into 32 bits by XOR of its high and low halves, consistent with
        // equals; e.g. deviceNumber 0x100000002 gives 0x100000003, whose int cast is 3.
        return (int) (deviceNumber ^ (deviceNumber >>> 32));
    }
}
