/*
 * Persists a holder's identity, pairing, connection and settings fields as a Realm record keyed by
 * deviceNumber. Instances are built from, or refreshed from, the model2 class of the same name.
 * The copy constructor sets the key first and then hands every other field to updateFields, so
 * both paths copy the same set of fields. Plain getters and setters expose each stored value.
 */
package com.brarera.iqos.reader.storage.model.chargerlife;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HolderDevice extends RealmObject {

    /**
     * Holds the exact name of the primary-key field, for Realm queries that name fields by string,
     * so it must change together with that field.
     */
    public static final String DEVICE_NUMBER = "deviceNumber";

    /**
     * Realm allows one record per deviceNumber value; as a primitive long it is 0 until set.
     */
    @PrimaryKey
    private long deviceNumber;
    private String deviceSerialNumber;
    private String productId;
    private String parentProductId;
    private String parentCodeIdentify;
    private String codeIdentify;
    private String assetKey;
    private String name;
    private long epoch;
    private boolean wasPaired;
    private boolean isBLE;
    private boolean notificationEnabled;
    private String softwareRevision;
    /**
     * Boxed Boolean, unlike the other flags, so it can hold null when the source gives no value,
     * which is distinct from false.
     */
    private Boolean isHaptic;

    /**
     * No-argument constructor that Realm needs in order to create instances itself.
     */
    public HolderDevice() {
    }

    public HolderDevice(com.brarera.iqos.reader.storage.model2.HolderDevice holderDevice) {
        setDeviceNumber(holderDevice.getDeviceNumber());
        updateFields(holderDevice);
    }

    /**
     * Copies every field except deviceNumber, so it can refresh an object whose key is already set
     * without touching that key. The source's serial number goes into deviceSerialNumber and its
     * isBle value into isBLE.
     */
    public void updateFields(com.brarera.iqos.reader.storage.model2.HolderDevice holderDevice) {
        setEpoch(holderDevice.getEpoch());
        setName(holderDevice.getName());
        setDeviceSerialNumber(holderDevice.getSerialNumber());
        setProductId(holderDevice.getProductId());
        setParentCodeIdentify(holderDevice.getParentCodeIdentify());
        setParentProductId(holderDevice.getParentProductId());
        setCodeIdentify(holderDevice.getCodeIdentify());
        setAssetKey(holderDevice.getAssetKey());
        setHaptic(holderDevice.getHaptic());
        setWasPaired(holderDevice.getWasPaired());
        setBLE(holderDevice.isBle());
        setNotificationEnabled(holderDevice.isNotificationEnabled());
        setSoftwareRevision(holderDevice.getSoftwareRevision());
    }

    /**
     * Named wasPaired, with no is or get prefix; its setter is setWasPaired further down.
     */
    public boolean wasPaired() {
        return wasPaired;
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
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

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getEpoch() {
        return epoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    public void setWasPaired(boolean wasPaired) {
        this.wasPaired = wasPaired;
    }

    public boolean isBLE() {
        return isBLE;
    }

    public void setBLE(boolean BLE) {
        isBLE = BLE;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    /**
     * May return null because the field is boxed, so a caller unboxing the result to boolean would
     * throw on null.
     */
    public Boolean isHaptic() {
        return isHaptic;
    }

    public void setHaptic(Boolean haptic) {
        isHaptic = haptic;
    }
}
