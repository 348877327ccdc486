/*
 * Device record entered by hand, whose source is always MANUAL. It can be built by copying the
 * chargerlife-package ManualDevice model or a ChargerDevice, or empty and filled through setters.
 * Status is kept as a plain string and turned into a Status only when read. Serial number, asset
 * key, software revision, signal, connection and bond state come back as fixed values rather than
 * stored data.
 */
package com.brarera.iqos.reader.storage.model2;

import java.io.Serializable;

public class ManualDevice implements Device, Serializable {
    private String codeIdentify;
    private String productId;
    /**
     * Kept as raw text so any string given to setStatus is stored; getStatus converts it on each
     * call.
     */
    private String status;
    private String name;
    private boolean bleDevice;
    private String parentProductId;
    private String parentCodeIdentify;
    private String address;

    /**
     * Copies every field from the chargerlife-package model one by one, including its raw status
     * string and BLE flag.
     */
    public ManualDevice(com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice device) {
        this.codeIdentify = device.getCodeIdentify();
        this.productId = device.getProductId();
        this.status = device.getStatus();
        this.name = device.getName();
        this.bleDevice = device.isBleDevice();
        this.parentProductId = device.getParentProductId();
        this.parentCodeIdentify = device.getParentCodeIdentify();
        this.address = device.getAddress();
    }

    public ManualDevice(ChargerDevice chargerDevice) {
        // The charger's serial number becomes the code identity here, so getCodeIdentify returns
        // it while getSerialNumber of this class returns null.
        this.codeIdentify = chargerDevice.getSerialNumber();
        this.productId = chargerDevice.getProductId();
        // Stores the enum's value text, or null when the charger has no status; getStatus maps it
        // back, e.g. Status.FAILED is stored as "FAILED" and read again as FAILED.
        this.status = (chargerDevice.getStatus() == null) ? null : chargerDevice.getStatus().getValue();
        this.name = chargerDevice.getName();
        this.parentProductId = chargerDevice.getParentProductId();
        this.parentCodeIdentify = chargerDevice.getParentCodeIdentify();
        // A device built from a charger is always marked as BLE, whatever the charger reports.
        this.bleDevice = true;
        this.address = chargerDevice.getAddress();
    }

    /**
     * Leaves every field null or false until the setters fill it.
     */
    public ManualDevice() {
    }

    @Override
    public DeviceType getSource() {
        return DeviceType.MANUAL;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNotificationEnabled(boolean isNotificationEnabled) {

    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public void setBleDevice(boolean bleDevice) {
        this.bleDevice = bleDevice;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    /**
     * Parses the stored string with Status.fromValue, so a null or unrecognised status gives null
     * rather than an exception.
     */
    @Override
    public Status getStatus() {
        return Status.fromValue(status);
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getSoftwareRevision() {
        return null;
    }

    @Override
    public void setAssetKey(String assetKey) {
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
        return null;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    @Override
    public String getAssetKey() {
        return null;
    }

    /**
     * Fixed -1 for every manual device; no signal reading is stored.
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

    /**
     * Always 0; unlike PairedDevice, whose equality rests on this number, this class keeps no
     * device number.
     */
    @Override
    public long getDeviceNumber() {
        return 0L;
    }

    @Override
    public boolean isBle() {
        return false;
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
        return false;
    }

    /**
     * Returns the stored BLE flag; isBle from the interface returns false in this class
     * independently of it.
     */
    public boolean isBleDevice() {
        return bleDevice;
    }
}
