/*
 * Wraps a device known only from the operating system's paired list, keeping just its address and
 * name. Every other Device property returns a fixed value: null strings, 0, -1, false, or
 * OS_PAIRED status. Every setter except setName discards its argument.
 */
package com.brarera.iqos.reader.storage.model2;

/**
 * Not Serializable, and equals is not overridden, so two instances with the same address are still
 * distinct.
 */
public class OsPairedDevice implements Device {
    private String address;
    private String name;

    public OsPairedDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    @Override
    public DeviceType getSource() {
        return DeviceType.OS_PAIRED;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Ignored; isNotificationEnabled always reports false.
     */
    @Override
    public void setNotificationEnabled(boolean enabled) {
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Fixed, so the status cannot be changed.
     */
    @Override
    public Status getStatus() {
        return Status.OS_PAIRED;
    }

    @Override
    public String getSoftwareRevision() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getAssetKey() {
        return null;
    }

    @Override
    public int getSignalStrength() {
        return -1;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Always false, whatever the Bluetooth service knows about this address.
     */
    @Override
    public boolean isBonded() {
        return false;
    }

    @Override
    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public String getProductId() {
        return null;
    }

    /**
     * Always 0, which collides with the holder fallback in ChargerDevice.getHolderDeviceNumber.
     */
    @Override
    public long getDeviceNumber() {
        return 0;
    }

    @Override
    public boolean isBle() {
        return true;
    }

    @Override
    public String getCodeIdentify() {
        return null;
    }

    @Override
    public String getParentProductId() {
        return null;
    }

    @Override
    public String getParentCodeIdentify() {
        return null;
    }

    /**
     * This setter and the four below it discard their value, so the matching getters keep
     * returning null.
     */
    @Override
    public void setCodeIdentify(String codeIdentify) {

    }

    @Override
    public void setProductId(String productId) {

    }

    @Override
    public void setAssetKey(String assetKey) {

    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {

    }

    @Override
    public void setParentProductId(String parentProductId) {

    }
}
