/*
 * Realm-persisted charger record keyed by its address, holding identity codes, battery level,
 * notification settings, pairing state, a status string and an optional linked HolderDevice. An
 * instance is either created empty, with batteryLevel at -1, or copied from the plain model2
 * ChargerDevice. The copy turns the status object into its string value and the nested holder into
 * a new HolderDevice of this package. All other members are plain getters and setters with no
 * validation.
 */
package com.brarera.iqos.reader.storage.model.chargerlife;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChargerDeviceRealm extends RealmObject {

    /**
     * The string equals the name of the primary-key field below, so it can refer to that field by
     * name, for example in Realm queries, and must be renamed along with it.
     */
    public static final String ADDRESS = "address";

    /**
     * Realm keeps address values unique across rows of this class.
     */
    @PrimaryKey
    private String address;
    private String name;
    private long deviceNumber;
    /**
     * Boxed Long, unlike the other numeric fields, so it can be null; callers unboxing getEpoch()
     * must check for null first.
     */
    private Long epoch;
    private int batteryLevel;
    private String codeIdentify;
    private String productId;
    private String deviceSerialNumber;
    private String parentCodeIdentify;
    private String parentProductId;
    private String assetKey;
    private long notification6Timestamp;
    private boolean shouldNotification6BeReminded;
    private boolean isNotificationEnabled;
    private long creationTimeStamp;
    private boolean isNotifyHolderNotCharging;
    private boolean isNotifyHolderCharged;
    private int holderChargedVibrationMills;

    /**
     * Links to a Realm object of the HolderDevice class in this package, not the model2 type of
     * the same name; null when no holder was set.
     */
    private HolderDevice holderDevice;
    private boolean isPairing;
    /**
     * Holds the plain string from the model2 status object's getValue(), or null when there is no
     * status.
     */
    private String status;
    private String softwareRevision;

    /**
     * Realm needs this public no-argument constructor to create instances; it also starts
     * batteryLevel at -1 instead of 0.
     */
    public ChargerDeviceRealm() {
        setBatteryLevel(-1);
    }

    /**
     * Copies every field from the plain ChargerDevice model into a Realm object. The holder is
     * converted into a new HolderDevice rather than shared, so it is owned by this row.
     */
    public ChargerDeviceRealm(final com.brarera.iqos.reader.storage.model2.ChargerDevice chargerDevice) {
        // Sets the same -1 default as the no-argument constructor; the source's battery level then
        // replaces it a few lines below.
        setBatteryLevel(-1);
        setAddress(chargerDevice.getAddress());
        setName(chargerDevice.getName());
        setDeviceNumber(chargerDevice.getDeviceNumber());
        setEpoch(chargerDevice.getEpoch());
        setBatteryLevel(chargerDevice.getBatteryLevel());
        setCodeIdentify(chargerDevice.getCodeIdentify());
        setProductId(chargerDevice.getProductId());
        // The source's getSerialNumber() feeds deviceSerialNumber; the two models name this value
        // differently.
        setDeviceSerialNumber(chargerDevice.getSerialNumber());
        setParentCodeIdentify(chargerDevice.getParentCodeIdentify());
        setParentProductId(chargerDevice.getParentProductId());
        setAssetKey(chargerDevice.getAssetKey());
        setShouldNotification6BeReminded(chargerDevice.getShouldNotification6BeReminded());
        setNotification6Timestamp(chargerDevice.getNotification6Timestamp());
        setNotificationEnabled(chargerDevice.isNotificationEnabled());
        setCreationTimeStamp(chargerDevice.getCreationTimeStamp());
        setPairing(chargerDevice.getPairing());
        // Fully qualified because this package has its own HolderDevice class with the same simple
        // name.
        final com.brarera.iqos.reader.storage.model2.HolderDevice holderDevice = chargerDevice.getHolderDevice();
        // When the source has no holder, the link stays null instead of a HolderDevice being built
        // from null.
        if (holderDevice != null) {
            setHolderDevice(new HolderDevice(holderDevice));
        }
        // A null status is stored as null rather than dereferenced, so a charger without a status
        // still copies.
        setStatus(chargerDevice.getStatus() != null ? chargerDevice.getStatus().getValue() : null);
        setSoftwareRevision(chargerDevice.getSoftwareRevision());
        setNotifyHolderNotCharging(chargerDevice.getNotifyHolderNotCharging());
        setNotifyHolderCharged(chargerDevice.getNotifyHolderCharged());
        setHolderChargedVibrationMills(chargerDevice.getHolderChargedVibrationMills());
    }

    public String getAddress() {
        return address;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public Long getEpoch() {
        return epoch;
    }

    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    public HolderDevice getHolderDevice() {
        return holderDevice;
    }

    public String getName() {
        return name;
    }

    public long getNotification6Timestamp() {
        return notification6Timestamp;
    }

    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public String getStatus() {
        return status;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public boolean isNotifyHolderCharged() {
        return isNotifyHolderCharged;
    }

    public boolean isNotifyHolderNotCharging() {
        return isNotifyHolderNotCharging;
    }

    public boolean isPairing() {
        return isPairing;
    }

    public boolean isShouldNotification6BeReminded() {
        return shouldNotification6BeReminded;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setAssetKey(final String assetKey) {
        this.assetKey = assetKey;
    }

    public void setBatteryLevel(final int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCodeIdentify(final String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public void setCreationTimeStamp(final long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public void setDeviceNumber(final long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceSerialNumber(final String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setEpoch(final Long epoch) {
        this.epoch = epoch;
    }

    /**
     * The parameter name differs from the field, but the value is stored in
     * holderChargedVibrationMills.
     */
    public void setHolderChargedVibrationMills(final int notificationVibrationLengthMills) {
        this.holderChargedVibrationMills = notificationVibrationLengthMills;
    }

    public void setHolderDevice(final HolderDevice holderDevice) {
        this.holderDevice = holderDevice;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNotification6Timestamp(final long notification6Timestamp) {
        this.notification6Timestamp = notification6Timestamp;
    }

    /**
     * Setter names drop the "is" prefix of the boolean fields; this one writes
     * isNotificationEnabled, which isNotificationEnabled() reads back.
     */
    public void setNotificationEnabled(final boolean notificationEnabled) {
        this.isNotificationEnabled = notificationEnabled;
    }

    public void setNotifyHolderCharged(final boolean notifyHolderCharged) {
        this.isNotifyHolderCharged = notifyHolderCharged;
    }

    public void setNotifyHolderNotCharging(final boolean notifyHolderNotCharging) {
        this.isNotifyHolderNotCharging = notifyHolderNotCharging;
    }

    public void setPairing(final boolean pairing) {
        this.isPairing = pairing;
    }

    public void setParentCodeIdentify(final String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    public void setParentProductId(final String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setShouldNotification6BeReminded(final boolean shouldNotification6BeReminded) {
        this.shouldNotification6BeReminded = shouldNotification6BeReminded;
    }

    public void setSoftwareRevision(final String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    /**
     * Accepts any string; nothing here checks it against the values the model2 status type
     * produces.
     */
    public void setStatus(final String status) {
        this.status = status;
    }
}
