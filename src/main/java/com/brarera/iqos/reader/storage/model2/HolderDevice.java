/*
 * Represents the holder that pairs with a charger. It is converted from an older stored holder
 * record or built from a serial number and device number, and a ChargerDevice keeps one as its
 * nested holder. Identity is the device number alone. The holder has no address of its own and
 * borrows its bonded state from whichever charger in DeviceRepository owns it.
 */
package com.brarera.iqos.reader.storage.model2;

import android.support.annotation.Nullable;

import com.brarera.iqos.reader.util.DeviceRepository;

import java.io.Serializable;

public class HolderDevice implements Device, Serializable {
    private String name;
    /**
     * Starts as REGISTERED and never changes, because setState discards its argument and no other
     * code assigns it.
     */
    private Status state = Status.REGISTERED;
    private long deviceNumber;
    private long epoch;
    /**
     * Boxed so that the haptic setting can be unknown (null) in addition to true or false.
     */
    private Boolean haptic;
    private boolean ble;
    private boolean wasPaired;
    private String assetKey;
    private String softwareRevision;
    private String codeIdentify;
    private String parentCodeIdentify;
    private String productId;
    private String parentProductId;
    private String deviceSerialNumber;
    private boolean notificationEnabled = true;

    public HolderDevice() {

    }

    /**
     * Copies the older record field by field; the status is not taken from the record and stays
     * REGISTERED.
     */
    public HolderDevice(com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice holder) {
        deviceNumber = holder.getDeviceNumber();
        epoch = holder.getEpoch();
        name = holder.getName();
        codeIdentify = holder.getCodeIdentify();
        productId = holder.getProductId();
        deviceSerialNumber = holder.getDeviceSerialNumber();
        parentCodeIdentify = holder.getParentCodeIdentify();
        parentProductId = holder.getParentProductId();
        haptic = holder.isHaptic();
        ble = holder.isBLE();
        assetKey = holder.getAssetKey();
        wasPaired = holder.wasPaired();
        notificationEnabled = holder.isNotificationEnabled();
        softwareRevision = holder.getSoftwareRevision();

    }

    /**
     * Sets only the serial and device number. Notifications default to on, and the other fields
     * are null, false or 0.
     */
    public HolderDevice(String deviceSerialNumber, long deviceNumber) {
        this.deviceNumber = deviceNumber;
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public long getEpoch() {
        return epoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    @Override
    public Status getStatus() {
        return state;
    }

    // The holder keeps its initial status; the value is ignored.
    public void setState(Status state) {
    }

    @Nullable
    public Boolean getHaptic() {
        return haptic;
    }

    public void setHaptic(Boolean haptic) {
        this.haptic = haptic;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /**
     * Always null, because a holder is reached only through its charger.
     */
    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    @Override
    public long getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public boolean isBle() {
        return ble;
    }

    public void setBle(boolean ble) {
        this.ble = ble;
    }

    @Override
    public String getAssetKey() {
        return assetKey;
    }

    @Override
    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public boolean getWasPaired() {
        return wasPaired;
    }

    public void setWasPaired(boolean wasPaired) {
        this.wasPaired = wasPaired;
    }

    /**
     * Equal exactly when the device numbers match, so two holders that both have number 0 compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HolderDevice that = (HolderDevice) o;

        return deviceNumber == (that.deviceNumber);

    }

    /**
     * Folds the 64-bit device number into 32 bits the same way Long.hashCode does, consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return (int) (deviceNumber ^ (deviceNumber >>> 32));
    }

    /**
     * Constant -1, since no signal value is tracked for holders.
     */
    @Override
    public int getSignalStrength() {
        return -1;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Scans the repository's chargers in order. The first one whose nested holder equals this
     * holder decides the result from its own isBonded. equals(null) is false, so chargers without
     * a holder are skipped. No match returns false.
     */
    @Override
    public boolean isBonded() {
        for (ChargerDevice device : DeviceRepository.getInstance().getChargerDevices()) {
            if (equals(device.getHolderDevice())) {
                return device.isBonded();
            }
        }
        return false;
    }

    @Override
    public String getCodeIdentify() {
        return codeIdentify;
    }

    @Override
    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    @Override
    public String getParentProductId() {
        return parentProductId;
    }

    @Override
    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    @Override
    public String getSerialNumber() {
        return deviceSerialNumber;
    }


    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public DeviceType getSource() {
        return DeviceType.HOLDER;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

}
