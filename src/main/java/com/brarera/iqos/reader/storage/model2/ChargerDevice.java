/*
 * Holds the stored state of one charger, including its optional paired holder, notification
 * preferences and timestamps. It can be built four ways: from a manually entered device, from a
 * paired device, from an older stored charger record, or from a JSON-style map. Equality and
 * hashing use only the Bluetooth address. Connection is reported through isBonded, which combines
 * a flag read from the map with a check against the running Bluetooth LE service.
 */
package com.brarera.iqos.reader.storage.model2;

import com.brarera.iqos.reader.service.BluetoothLeService;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable, so every field here is part of the serialized form, including the nested
 * HolderDevice.
 */
public class ChargerDevice implements Device, Serializable {
    private String name;
    private String address;
    private Status status;
    private boolean connected;
    private String softwareRevision;
    /**
     * Starts at -1 until a value is known. Only the stored-record constructor, the map constructor
     * and setBatteryLevel replace it, so chargers made from a manual or paired device keep -1.
     */
    private int batteryLevel = -1;
    private long deviceNumber;
    private HolderDevice holderDevice;
    private Long epoch;
    /**
     * Defaults to true; only the stored-record constructor and the setter change it.
     */
    private boolean shouldNotification6BeReminded = true;
    private long creationTimeStamp;
    private boolean pairing;
    private long notification6Timestamp;
    private String codeIdentify;
    private String productId;
    private String parentCodeIdentify;
    private String parentProductId;
    private String deviceSerialNumber;
    private String assetKey;
    /**
     * Defaults to true; the manual-device and map constructors never touch it, so those chargers
     * start with notifications on.
     */
    private boolean notificationEnabled = true;
    private long lastConnectionTime;
    private long lastSyncTime;
    /**
     * This flag and notifyHolderCharged default to true; the paired-device and stored-record
     * constructors overwrite both from their source.
     */
    private boolean notifyHolderNotCharging = true;
    private boolean notifyHolderCharged = true;
    private int holderChargedVibrationMills;

    public ChargerDevice() {
    }

    /**
     * Fails fast with IllegalArgumentException when the source has no address, because equals and
     * hashCode depend on it. Creation time is the current clock, not a stored value.
     */
    public ChargerDevice(ManualDevice device) {
        this.address = device.getAddress();
        if (address == null) {
            throw new IllegalArgumentException("Address should not be null");
        }
        this.name = device.getName();
        this.productId = device.getProductId();
        // A code identifier that starts with "0x", such as "0x1A2B", is kept as the serial number
        // and codeIdentify stays null. Any other value, including null, goes to codeIdentify and
        // the serial number stays null.
        if (device.getCodeIdentify() != null && device.getCodeIdentify().startsWith("0x")) {
            this.deviceSerialNumber = device.getCodeIdentify();
        } else {
            this.codeIdentify = device.getCodeIdentify();
        }
        this.parentCodeIdentify = device.getParentCodeIdentify();
        this.parentProductId = device.getParentProductId();
        this.status = device.getStatus();
        this.creationTimeStamp = System.currentTimeMillis();
    }

    /**
     * Copies identity, parent links, asset key and notification flags from the paired device. The
     * address is not checked for null here, and the creation time is set to now.
     */
    public ChargerDevice(PairedDevice device) {
        this.address = device.getAddress();
        this.name = device.getName();
        this.deviceNumber = device.getDeviceNumber();
        this.codeIdentify = device.getCodeIdentify();
        this.productId = device.getProductId();
        this.deviceSerialNumber = device.getSerialNumber();
        this.parentCodeIdentify = device.getParentCodeIdentify();
        this.parentProductId = device.getParentProductId();
        this.assetKey = device.getAssetKey();
        this.notificationEnabled = device.isNotificationEnabled();
        this.status = device.getStatus();
        this.creationTimeStamp = System.currentTimeMillis();
        this.notifyHolderNotCharging = device.isNotifyHolderNotCharging();
        this.notifyHolderCharged = device.isNotifyHolderCharged();
    }

    /**
     * Converts an older stored charger record, keeping its own creation time, epoch and battery
     * level rather than resetting them. The status arrives as a raw value and is mapped through
     * Status.fromValue.
     */
    public ChargerDevice(com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm device) {
        this.address = device.getAddress();
        this.name = device.getName();
        this.deviceNumber = device.getDeviceNumber();
        this.epoch = device.getEpoch();
        this.batteryLevel = device.getBatteryLevel();
        this.codeIdentify = device.getCodeIdentify();
        this.productId = device.getProductId();
        this.deviceSerialNumber = device.getDeviceSerialNumber();
        this.parentCodeIdentify = device.getParentCodeIdentify();
        this.parentProductId = device.getParentProductId();
        this.assetKey = device.getAssetKey();
        this.shouldNotification6BeReminded = device.isShouldNotification6BeReminded();
        this.notification6Timestamp = device.getNotification6Timestamp();
        this.notificationEnabled = device.isNotificationEnabled();
        this.creationTimeStamp = device.getCreationTimeStamp();
        this.pairing = device.isPairing();

        // When the record has no holder, holderDevice stays null, so getHolderDeviceNumber returns
        // 0 and getHolderSoftwareRevision returns an empty string.
        com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice holder = device.getHolderDevice();
        if (holder != null) {
            this.holderDevice = new HolderDevice(holder);
        }

        this.status = Status.fromValue(device.getStatus());
        this.softwareRevision = device.getSoftwareRevision();
        this.notifyHolderNotCharging = device.isNotifyHolderNotCharging();
        this.notifyHolderCharged = device.isNotifyHolderCharged();
        this.holderChargedVibrationMills = device.getHolderChargedVibrationMills();
    }

    /**
     * Reads a parsed JSON object, so all keys must be present with the expected types. A missing
     * "connected" value unboxes null and throws a NullPointerException. The address stays null, so
     * every charger built this way is equal to the others.
     */
    public ChargerDevice(Map deviceJson) {
        name = (String) deviceJson.get("name");
        connected = (boolean) deviceJson.get("connected");
        // JSON numbers arrive as Double, which is unboxed and then truncated toward zero, e.g.
        // 87.9 becomes 87.
        batteryLevel = (int) (double) deviceJson.get("battery_value");
        // The map's "serial_number" is stored as the code identifier; deviceSerialNumber stays
        // null.
        codeIdentify = (String) deviceJson.get("serial_number");
    }

    @Override
    public DeviceType getSource() {
        return DeviceType.CHARGER;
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
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public long getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public HolderDevice getHolderDevice() {
        return holderDevice;
    }

    public void setHolderDevice(HolderDevice holderDevice) {
        this.holderDevice = holderDevice;
    }

    /**
     * Returns 0 when no holder is attached, which callers cannot tell apart from a holder whose
     * number is 0.
     */
    public long getHolderDeviceNumber() {
        return holderDevice == null ? 0 : holderDevice.getDeviceNumber();
    }

    /**
     * Returns an empty string rather than null when no holder is attached.
     */
    public String getHolderSoftwareRevision() {
        return holderDevice == null ? "" : holderDevice.getSoftwareRevision();
    }

    /**
     * Boxed, so an epoch can be absent (null); the stored-record constructor is the only
     * constructor that sets it.
     */
    public void setEpoch(Long epoch) {
        this.epoch = epoch;
    }

    public boolean getShouldNotification6BeReminded() {
        return shouldNotification6BeReminded;
    }

    public void setShouldNotification6BeReminded(boolean shouldNotification6BeReminded) {
        this.shouldNotification6BeReminded = shouldNotification6BeReminded;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public boolean getPairing() {
        return pairing;
    }

    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    public long getNotification6Timestamp() {
        return notification6Timestamp;
    }

    public void setNotification6Timestamp(long notification6Timestamp) {
        this.notification6Timestamp = notification6Timestamp;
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

    /**
     * Returns deviceSerialNumber, which the map constructor never fills and the manual-device
     * constructor fills only for "0x" identifiers.
     */
    @Override
    public String getSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    @Override
    public String getAssetKey() {
        return assetKey;
    }

    @Override
    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public long getLastConnectionTime() {
        return lastConnectionTime;
    }

    public void setLastConnectionTime(long lastConnectionTime) {
        this.lastConnectionTime = lastConnectionTime;
    }

    public Long getEpoch() {
        return epoch;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public boolean getNotifyHolderNotCharging() {
        return notifyHolderNotCharging;
    }

    public void setNotifyHolderNotCharging(boolean notifyHolderNotCharging) {
        this.notifyHolderNotCharging = notifyHolderNotCharging;
    }

    public boolean getNotifyHolderCharged() {
        return notifyHolderCharged;
    }

    public void setNotifyHolderCharged(boolean notifyHolderCharged) {
        this.notifyHolderCharged = notifyHolderCharged;
    }

    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    public void setHolderChargedVibrationMills(int holderChargedVibrationMills) {
        this.holderChargedVibrationMills = holderChargedVibrationMills;
    }

    /**
     * Two chargers are equal exactly when their addresses are equal or both null; name, status and
     * holder are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChargerDevice that = (ChargerDevice) o;

        return address != null ? address.equals(that.address) : that.address == null;

    }

    /**
     * Hashes the address alone so that it stays consistent with equals; a null address hashes to
     * 0.
     */
    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    @Override
    public boolean isBle() {
        return true;
    }

    @Override
    public int getSignalStrength() {
        return batteryLevel;
    }

    /**
     * Always false for chargers; the connection check lives in isBonded.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * True if the map constructor read connected = true, or if the Bluetooth LE service singleton
     * exists and reports this charger as connected. With no service instance, only the stored flag
     * counts.
     */
    @Override
    public boolean isBonded(){
        BluetoothLeService service = BluetoothLeService.getInstance();
        return connected || (service!=null && service.isConnectedDevice(this));
    }
}
