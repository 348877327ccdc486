/*
 * Holds a charger device's identity, settings and holder notification flags as a Realm record
 * keyed by serial number, with an optional linked holder. One constructor copies from a model2
 * ChargerDevice and another from a model2 PairedDevice. Both map the same fields and turn a
 * non-null holder into a new chargerlife HolderDevice through its copy constructor. They leave the
 * holder null otherwise.
 */
package com.brarera.iqos.reader.storage.model.chargerlife;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PendingChargerDevice extends RealmObject {

    /**
     * Keyed by serial number, not by deviceNumber as HolderDevice is, so two entries with equal
     * deviceNumber but different serial numbers can both exist.
     */
    @PrimaryKey
    private String deviceSerialNumber;
    private long deviceNumber;
    private String productId;
    private String parentProductId;
    private String parentCodeIdentify;
    private boolean isBLE;
    private String assetKey;
    private String codeIdentify;
    private String address;
    private String name;
    /**
     * A link to a separate HolderDevice Realm object rather than copied columns; it stays null
     * when the source had no holder.
     */
    private HolderDevice holderDevice;
    private String softwareRevision;
    /**
     * These three flags and holderChargedVibrationMills have no setters, as do softwareRevision
     * and address, so only the constructors assign them.
     */
    private boolean isNotificationEnabled;
    private boolean isNotifyHolderNotCharging;
    private boolean isNotifyHolderCharged;
    private int holderChargedVibrationMills;

    /**
     * Exact field names for Realm queries by serial number or by address; they must match the
     * fields they name.
     */
    public static final String DEVICE_SERIAL_NUMBER = "deviceSerialNumber";
    public static final String ADDRESS = "address";

    /**
     * No-argument constructor required by Realm.
     */
    public PendingChargerDevice() {
    }

    /**
     * Copies a ChargerDevice field by field; its serial number becomes the primary key and its
     * holder is read through getHolderDevice.
     */
    public PendingChargerDevice(ChargerDevice chargerDevice) {
        setDeviceSerialNumber(chargerDevice.getSerialNumber());
        setDeviceNumber(chargerDevice.getDeviceNumber());
        setProductId(chargerDevice.getProductId());
        setParentCodeIdentify(chargerDevice.getParentCodeIdentify());
        setParentProductId(chargerDevice.getParentProductId());
        setBLE(chargerDevice.isBle());
        setAssetKey(chargerDevice.getAssetKey());
        setName(chargerDevice.getName());
        setCodeIdentify(chargerDevice.getCodeIdentify());
        this.address = chargerDevice.getAddress();
        com.brarera.iqos.reader.storage.model2.HolderDevice holderDevice = chargerDevice.getHolderDevice();
        // The null check keeps the HolderDevice copy constructor from running on a missing holder,
        // since it would throw on its first getter call.
        if (holderDevice != null){
            setHolderDevice(new HolderDevice(holderDevice));
        }
        this.softwareRevision = chargerDevice.getSoftwareRevision();
        this.isNotificationEnabled = chargerDevice.isNotificationEnabled();
        this.isNotifyHolderNotCharging = chargerDevice.getNotifyHolderNotCharging();
        this.isNotifyHolderCharged = chargerDevice.getNotifyHolderCharged();
        this.holderChargedVibrationMills = chargerDevice.getHolderChargedVibrationMills();
    }

    /**
     * Same mapping from a PairedDevice, with getHolder and the is-prefixed notify getters as
     * sources; address is not assigned here, so it stays null.
     */
    public PendingChargerDevice(PairedDevice pairedDevice) {
        setDeviceSerialNumber(pairedDevice.getSerialNumber());
        setDeviceNumber(pairedDevice.getDeviceNumber());
        setProductId(pairedDevice.getProductId());
        setParentCodeIdentify(pairedDevice.getParentCodeIdentify());
        setParentProductId(pairedDevice.getParentProductId());
        setBLE(pairedDevice.isBle());
        setAssetKey(pairedDevice.getAssetKey());
        setName(pairedDevice.getName());
        setCodeIdentify(pairedDevice.getCodeIdentify());
        com.brarera.iqos.reader.storage.model2.HolderDevice holderDevice = pairedDevice.getHolder();
        if (holderDevice != null){
            setHolderDevice(new HolderDevice(holderDevice));
        }
        this.softwareRevision = pairedDevice.getSoftwareRevision();
        this.isNotificationEnabled = pairedDevice.isNotificationEnabled();
        this.isNotifyHolderNotCharging = pairedDevice.isNotifyHolderNotCharging();
        this.isNotifyHolderCharged = pairedDevice.isNotifyHolderCharged();
        this.holderChargedVibrationMills = pairedDevice.getHolderChargedVibrationMills();
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    public boolean isBLE() {
        return isBLE;
    }

    public void setBLE(boolean BLE) {
        isBLE = BLE;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the source had no holder and setHolderDevice was not called afterwards.
     */
    public HolderDevice getHolderDevice() {
        return holderDevice;
    }

    public void setHolderDevice(HolderDevice holderDevice) {
        this.holderDevice = holderDevice;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public boolean isNotifyHolderNotCharging() {
        return isNotifyHolderNotCharging;
    }

    public boolean isNotifyHolderCharged() {
        return isNotifyHolderCharged;
    }

    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }
}
