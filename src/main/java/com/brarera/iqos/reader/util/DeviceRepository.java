/*
 * Keeps one shared instance that reads and writes the app's device records and settings. Records
 * live in several stores: chargers, holders, paired or pending devices and manually added devices.
 * Settings live in one shared preferences file. Most methods that change a store then call
 * notifyChanged, which sends ACTION_DEVICE_UPDATE through LocalBroadcastManager so listeners
 * reload. Adding or removing a charger also broadcasts ACTION_DEVICE_PAIRING_STATUS. Haptic
 * settings are stored under the holder's anonymized serial number. RSA helpers wrap key bytes into
 * text, and decryptStored turns that text back into bytes with a private key from the Android
 * keystore. init(context) must run before any method that touches preferences, broadcasts or the
 * service, because all of them use the stored context.
 */
package com.brarera.iqos.reader.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model.ChargerUuidObject;
import com.brarera.iqos.reader.storage.model.ConsumerUuidObject;
import com.brarera.iqos.reader.storage.model.HolderUuidObject;
import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;
import com.brarera.iqos.reader.storage.realm.AnonymizedConsumerIdStore;
import com.brarera.iqos.reader.storage.realm.AnonymizedSerialNumberStore;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;
import com.brarera.iqos.reader.storage.realm.DeviceStore;
import com.brarera.iqos.reader.storage.realm.ExperienceStorage;
import com.brarera.iqos.reader.storage.realm.SerialNumberStore;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Methods that change storage usually end with notifyChanged. Read methods rebuild their lists
 * from the stores on every call and keep no cache.
 */
public class DeviceRepository {

    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    /**
     * Bundle key for the pairing status sent by updatePairingStatus; its value is PAIRED or
     * UNPAIRED.
     */
    public static final String EXTRAS_DEVICE_PAIRING_STATUS = "EXTRAS_DEVICE_PAIRING_STATUS";

    /**
     * Bundle keys for the charger serial and code identify carried in the pairing status
     * broadcast.
     */
    public static final String EXTRAS_CHARGER_SERIAL = "EXTRAS_CHARGER_SERIAL";
    public static final String EXTRAS_CHARGER_CODE_IDENTIFY = "EXTRAS_CHARGER_CODE_IDENTIFY";

    /**
     * Local broadcast sent by notifyChanged after a stored device changes.
     */
    public static final String ACTION_DEVICE_UPDATE = "ACTION_DEVICE_UPDATE";
    /**
     * Local broadcast sent by updatePairingStatus when a charger is added, saved or removed.
     */
    public static final String ACTION_DEVICE_PAIRING_STATUS = "com.brarera.iqos.intent.action.ACTION_DEVICE_PAIRING_STATUS";

    public static final String PAIRED = "paired";
    public static final String UNPAIRED = "unpaired";
    /**
     * Alias of the keystore entry whose private key getAesKey uses; the text is used only as a
     * lookup name.
     */
    public static final String KEY_ALIAS_SECONDARY = "SOMETHINGS_RANDOM_HELLO_TO_YOU_2";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DeviceRepository instance = null;
    static final String TAG = DeviceRepository.class.getSimpleName();

    /**
     * Combined with a correlation id, so each id keeps its own last record index.
     */
    private static final String LAST_RECORD_INDEX_KEY = "lastRecordIndex";
    /**
     * Name of the single preferences file that holds every key below and all per-device keys built
     * from them.
     */
    private static final String PREFS_NAME = "iqosprefs";
    private static final String LOCALE_CODE_KEY = "SHARED_PREFERENCES_LOCALE_CODE";
    /**
     * Followed directly by the device address, with no separator.
     */
    private static final String CONNECTED_TIME_PREFIX = "CONNECTED_TIME_";
    /**
     * The five suffixes go after an anonymized holder serial and each holds an int code.
     * hasHapticProfilePending tests only for the HAPTIC_PROFILE key.
     */
    private static final String HAPTIC_PROFILE_SUFFIX = "_HAPTIC_PROFILE";
    private static final String BEGIN_PREHEAT_SUFFIX = "_BEGIN_PREHEAT";
    private static final String END_PREHEAT_SUFFIX = "_END_PREHEAT";
    private static final String BEGIN_END_HEATING_SUFFIX = "_BEGIN_END_HEATING";
    private static final String END_HEATING_SUFFIX = "_END_HEATING";
    /**
     * Joined to an address with an underscore, giving one location-tracking flag per device.
     */
    private static final String KEEP_TRACKING_LOCATION_KEY = "KEEP_TRACKING_LOCATION";
    /**
     * Preference key for the text written by setStoredKey and decrypted by getStoredKey.
     */
    private static final String BETTER_SOLUTION_KEY = "BETTER_SOLUTION_FOR_YOUR_MOM";
    /**
     * Flag that markDataMigrated sets and isDataMigrated reads.
     */
    private static final String SECURED_KEY = "IS_WE_SECURED_COMPLETELY";
    /**
     * Preference key for the wrapped AES key text that saveEncryptedAesKey writes and getAesKey
     * decrypts.
     */
    private static final String ADVERTISEMENT_KEY = "HERE_COULD_BE_YOUR_ADVERTISEMENT";
    /**
     * Flag that setAl writes and isLocationEnabled reads, false when absent.
     */
    private static final String AL_KEY = "AL";

    /**
     * Set by init and used by prefs, both broadcasts and startOrRefreshService; it stays null
     * until init runs.
     */
    private Context context;

    /**
     * Private so that getInstance is the only way to create the object.
     */
    private DeviceRepository() {
    }

    /**
     * Builds the instance on first call and returns that same object afterwards; the context must
     * still be supplied through init.
     */
    public static DeviceRepository getInstance() {
        if (instance == null) instance = new DeviceRepository();
        return instance;
    }

    /**
     * Reverses encryptKey: the input must be one RSA block made with the matching public key,
     * otherwise doFinal throws.
     */
    public static byte[] decrypt(byte[] encrypted, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(encrypted);
    }
    /**
     * With PKCS#1 v1.5 padding, 11 bytes of every block go to padding, so a 2048-bit key of 256
     * bytes wraps at most 245 data bytes. Longer input makes doFinal throw.
     */
    public static byte[] encryptKey(byte[] data, PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * Wraps the AES key with the public key, in the text form that saveEncryptedAesKey stores.
     */
    public static String encryptAesKey(byte[] data, PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Arrays.toString writes signed bytes, for example {12, -7} becomes "[12, -7]", which is
        // the format decryptStored parses.
        return Arrays.toString(encryptKey(data, publicKey));
    }

    /**
     * The context argument is ignored; the call goes to the singleton, which must already have
     * been initialised.
     */
    @Deprecated
    public static @Nullable
    String getFirstChargerAddress(Context context) {
        return getInstance().firstChargerAddress();
    }

    /**
     * Collects the device numbers of the holders attached to chargers and skips chargers with no
     * holder. The device-list methods use the result to leave out holders that a charger already
     * represents.
     */
    private List<Long> chargerDeviceNumbers(List<ChargerDevice> chargers) {
        return com.annimon.stream.Stream.of(chargers)
                .filter(charger -> charger.getHolderDevice() != null)
                .map(charger -> charger.getHolderDevice().getDeviceNumber())
                .collect(Collectors.toList());
    }

    /**
     * The context argument is ignored, as in getFirstChargerAddress.
     */
    @Deprecated
    public static @Nullable
    String getFirstChargerName(Context context) {
        return getInstance().firstChargerName();
    }

    /**
     * Collects the holder device numbers of paired devices, skipping entries without a holder;
     * used like chargerDeviceNumbers.
     */
    private List<Long> pairedDeviceNumbers(List<PairedDevice> paired) {
        return com.annimon.stream.Stream.of(paired)
                .filter(device -> device.getHolder() != null)
                .map(device -> device.getHolder().getDeviceNumber())
                .collect(Collectors.toList());
    }

    /**
     * Opens the shared file on every call with mode 0, private to the app. A null context, before
     * init, throws here.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Returns the address of element 0 in storage order, or null when no charger is stored.
     */
    @Nullable
    private String firstChargerAddress() {
        List<ChargerDevice> chargers = getChargerDevices();
        return !chargers.isEmpty() ? chargers.get(0).getAddress() : null;
    }

    @Nullable
    private String firstChargerName() {
        List<ChargerDevice> chargers = getChargerDevices();
        return !chargers.isEmpty() ? chargers.get(0).getName() : null;
    }

    /**
     * Returns 0 when no index has been saved for this correlation id.
     */
    public int getLastRecordIndex(String correlationId) {
        return prefs().getInt(LAST_RECORD_INDEX_KEY + correlationId, 0);
    }

    public List<String> getSerialNumbersSince(long timeStampIsoFormat) {
        return ExperienceStorage.getInstance().getSerialNumbersSince(timeStampIsoFormat);
    }

    /**
     * deleteAll runs first, so after this call the legacy storage holds only this one device.
     */
    @Deprecated
    public void saveDevice(BluetoothDevice device) {
        ChargerStorage chargerStorage = ChargerStorage.getInstance();
        chargerStorage.deleteAll();
        com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm chargerDevice = new com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm();
        chargerDevice.setAddress(device.getAddress());
        chargerDevice.setName(device.getName());
        chargerStorage.insert(chargerDevice);
    }

    /**
     * Must be called before any preference, broadcast or service method, because those all read
     * this field.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Rejects null before writing anything. The charger is stored first, then PAIRED is broadcast
     * with its serial and code identify, then the general update is sent.
     */
    public void addCharger(ChargerDevice charger) {
        if (charger == null) throw new IllegalArgumentException("ChargerDevice can't be null");
        ChargerStorage.getInstance().insert(new com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm(charger));
        updatePairingStatus(charger.getSerialNumber(), charger.getCodeIdentify(), DeviceRepository.PAIRED);
        notifyChanged();
    }

    /**
     * Update Holder paired with the Charger.
     *
     * @param charger Charger which already has assigned Holder.
     * @param notify  Notify observers.
     */
    public void refreshChargerHolder(ChargerDevice charger, boolean notify) {
        // If the charger and its holder share a serial number, nothing is changed and no broadcast
        // is sent.
        HolderDevice holderDevice = charger.getHolderDevice();
        if (charger.getSerialNumber() != null && charger.getSerialNumber().equals(holderDevice.getSerialNumber()))
            Log.d(TAG, "Charger serial number is the same as Holder serial number");
        else {
            // Both passes below work on this one snapshot. The in-memory objects change along with
            // the stored ones.
            List<ChargerDevice> chargerDevices = getChargerDevices();
            long holderDeviceNumber = charger.getHolderDeviceNumber();
            String address = charger.getAddress();
            // A one-element array lets the lambdas record a change, because a local boolean
            // captured by a lambda cannot be reassigned.
            boolean[] updated = new boolean[1];

            // Detach the holder from other chargers that still reference it
            com.annimon.stream.Stream.of(chargerDevices)
                    .filter(device -> holderDeviceNumber == device.getHolderDeviceNumber() && !address.equals(device.getAddress()))
                    .forEach(device -> {
                        Log.d(TAG, "Removing holder for charger: " + device.getAddress());
                        device.setHolderDevice((HolderDevice) null);
                        ChargerStorage.getInstance().updateHolderDevice(device);
                        updated[0] = true;
                    });

            // Attach the holder to the stored charger with the same address
            com.annimon.stream.Stream.of(chargerDevices)
                    .filter(device -> holderDeviceNumber != device.getHolderDeviceNumber() && address.equals(device.getAddress()))
                    .findFirst()
                    .ifPresent(device -> {
                        Log.d(TAG, "Updating holder for charger: " + device.getAddress());
                        device.setHolderDevice(charger.getHolderDevice());
                        ChargerStorage.getInstance().updateHolderDevice(device);
                        updated[0] = true;
                    });

            // Example: holder 7 is stored on the charger at B, and the refreshed charger at A is
            // stored with holder 3. The first pass clears B, the second sets A to 7, and one
            // broadcast goes out. If nothing changed, no broadcast is sent.
            if (notify && updated[0]) {
                notifyChanged();
            }
        }
    }

    /**
     * Broadcasts only when the store reports that the name actually changed.
     */
    public void updateHolder(HolderDevice holderDevice) {
        if (ConsumerProductStore.getInstance().updateName(holderDevice)) {
            notifyChanged();
        }
    }

    public void saveHapticSettings(
            HolderDevice holderDevice,
            HapticProfileMessage.HapticProfileType hapticProfileType,
            HapticProfileMessage.HapticFeedback beginPreheat,
            HapticProfileMessage.HapticFeedback endPreheat,
            HapticProfileMessage.HapticFeedback beginEndHeating,
            HapticProfileMessage.HapticFeedback endHeating) {
        // Keys are built from the anonymized serial that anonymizeHolderSerialNumber records. If
        // no mapping exists, string concatenation turns a null into the text "null" in every key.
        String serialNumber = SerialNumberStore.getInstance().getAnonymizedSerialNumber(holderDevice.getSerialNumber());
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt(serialNumber + HAPTIC_PROFILE_SUFFIX, hapticProfileType.getCode());
        editor.putInt(serialNumber + BEGIN_PREHEAT_SUFFIX, beginPreheat.getCode());
        editor.putInt(serialNumber + END_PREHEAT_SUFFIX, endPreheat.getCode());
        editor.putInt(serialNumber + BEGIN_END_HEATING_SUFFIX, beginEndHeating.getCode());
        editor.putInt(serialNumber + END_HEATING_SUFFIX, endHeating.getCode());
        // apply saves the five codes together as one asynchronous edit. Their presence is what
        // hasHapticProfilePending and clearHapticProfilePending test and remove.
        editor.apply();
    }

    /**
     * The key is the bare anonymized serial. isHapticEnabled reads it, hasHapticPending tests
     * whether it exists, and clearHapticPending removes it.
     */
    public void setHolderFlag(HolderDevice holderDevice, boolean flag) {
        String anonymizedSerial = SerialNumberStore.getInstance().getAnonymizedSerialNumber(holderDevice.getSerialNumber());
        prefs().edit().putBoolean(anonymizedSerial, flag).apply();
    }

    /**
     * The address is preferred; the serial number is used only when the address is null. Either
     * way a broadcast follows.
     */
    public void removeDevice(Device device) {
        if (device.getAddress() != null)
            DeviceStore.getInstance().removeByAddress(device.getAddress());
        else
            DeviceStore.getInstance().removeBySerialNumber(device.getSerialNumber());
        notifyChanged();
    }

    /**
     * Order matters: the charger is stored and PAIRED broadcast, then the manual entry is deleted,
     * then the service is started or refreshed so it connects to the new charger.
     */
    public void replaceManualDevice(ManualDevice manualDevice) {
        addCharger(new ChargerDevice(manualDevice));
        ConsumerProductStore2.getInstance().deleteProduct(manualDevice);
        startOrRefreshService();
    }

    /**
     * removeDevice deletes only from the pending-device store, so the charger just added stays.
     * This path sends two update broadcasts.
     */
    public void replacePairedDevice(PairedDevice pairedDevice) {
        addCharger(new ChargerDevice(pairedDevice));
        removeDevice(pairedDevice);
        startOrRefreshService();
    }

    public void setLastRecordIndex(String correlationId, int index) {
        prefs().edit().putInt(LAST_RECORD_INDEX_KEY + correlationId, index).apply();
    }

    /**
     * Read back by getLastConnectionTime, which returns -1 when nothing is stored.
     */
    public void setLastConnectionTime(String address, long timestamp) {
        prefs().edit().putLong(CONNECTED_TIME_PREFIX + address, timestamp).apply();
    }

    /**
     * Coordinates are stored as text, for example 52.5 becomes "52.5", under the address followed
     * by LATITUDE or LONGITUDE; getLocation parses them back.
     */
    public void saveLocation(@NonNull String address, @NonNull Location location) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(address + "LATITUDE", String.valueOf(location.getLatitude()));
        editor.putString(address + "LONGITUDE", String.valueOf(location.getLongitude()));
        editor.apply();
    }

    /**
     * Broadcasts only when the pending-device store reports a rename.
     */
    public void updatePendingDevice(String serialNumber, String name) {
        if (DeviceStore.getInstance().updateName(serialNumber, name))
            notifyChanged();
    }

    /**
     * Sent only inside this app's process through LocalBroadcastManager. Any of the three values
     * may be null, and a Bundle accepts null strings.
     */
    public void updatePairingStatus(String serialNumber, String codeIdendify, String status) {
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_CHARGER_SERIAL, serialNumber);
        extras.putString(EXTRAS_CHARGER_CODE_IDENTIFY, codeIdendify);
        extras.putString(EXTRAS_DEVICE_PAIRING_STATUS, status);

        Intent intent = new Intent(ACTION_DEVICE_PAIRING_STATUS);
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * isLocationPermitted reads this flag and returns true when it was never set.
     */
    public void setKeepTrackingLocation(String address, boolean send) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putBoolean(KEEP_TRACKING_LOCATION_KEY + "_" + address, send);
        editor.apply();
    }

    /**
     * Each value is deleted by code identify from all four stores. Connections are then refreshed
     * so the service drops removed chargers, and one broadcast follows. An empty collection still
     * refreshes and broadcasts.
     */
    public void removeDevices(Collection<String> serialNumbers) {
        com.annimon.stream.Stream.of(serialNumbers).forEach(serialNumber -> {
            ChargerStorage.getInstance().deleteByCodeIdentify(serialNumber);
            ConsumerProductStore.getInstance().deleteByCodeIdentify(serialNumber);
            DeviceStore.getInstance().deleteByCodeIdentify(serialNumber);
            ConsumerProductStore2.getInstance().deleteByCodeIdentify(serialNumber);
        });
        refreshConnections();
        notifyChanged();
    }

    /**
     * Read by isLocationEnabled.
     */
    public void setAl(boolean flag) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putBoolean(AL_KEY, flag);
        editor.apply();
    }

    /**
     * Stored as given, without encrypting. getStoredKey RSA-decrypts this text, so the bytes must
     * already be output of encryptKey made with the matching public key.
     */
    public void setStoredKey(byte[] bytes) {
        storeBytes(bytes, BETTER_SOLUTION_KEY);
    }

    /**
     * Stores the Arrays.toString text, for example {1, -2} becomes "[1, -2]"; a null array is
     * stored as "null".
     */
    public void storeBytes(byte[] bytes, String key) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(key, Arrays.toString(bytes));
        editor.apply();
    }

    public @Nullable
    ChargerDevice getChargerByAddress(String address) {
        return ChargerStorage.getInstance().getChargerByAddress(address);
    }

    /**
     * Fetches the current stored copy of the probe. CHARGER looks up by address, HOLDER by device
     * number, and PENDING by serial in the paired store. A null probe or any other source gives
     * null.
     */
    public @Nullable
    Device findDevice(Device probe) {
        Device resolved = null;
        if (probe != null) {
            switch (probe.getSource()) {
                case CHARGER:
                    // The cast relies on every probe with the CHARGER source being a
                    // ChargerDevice; anything else throws ClassCastException.
                    resolved = getLatestDevice((ChargerDevice) probe);
                    break;
                case HOLDER:
                    resolved = getHolderOf(probe);
                    break;
                case PENDING:
                    resolved = DeviceStore.getInstance().findBySerialNumber(probe.getSerialNumber());
                    break;
            }
        }
        return resolved;
    }

    /**
     * Storage order matters: getFirstCharger and the deprecated getters take element 0.
     */
    public List<ChargerDevice> getChargerDevices() {
        return ChargerStorage.getInstance().getAll();
    }

    public @Nullable
    ChargerDevice getBySerialNumber(String serialNumber) {
        return ChargerStorage.getInstance().getChargerBySerialNumber(serialNumber);
    }

    /**
     * Called on logout, once the storage belongs to no user: the service drops the connections of
     * chargers that are no longer stored, and observers reload their lists.
     */
    public void clearDevices() {
        // refreshConnections runs before the broadcast, so the service has already dropped stale
        // connections when listeners reload.
        refreshConnections();
        notifyChanged();
    }

    /**
     * Always asks refreshChargerHolder to notify, so a holder change is broadcast.
     */
    public void notifyChargerConnected(ChargerDevice charger) {
        refreshChargerHolder(charger, true);
    }

    /**
     * The holder is converted to the storage model before the delete; a broadcast always follows.
     */
    public void removeHolder(HolderDevice holderDevice) {
        ConsumerProductStore.getInstance().delete(new com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice(holderDevice));
        notifyChanged();
    }

    /**
     * Same insert as savePendingDevice, and no broadcast is sent.
     */
    public void addPairedDevice(PairedDevice pairedDevice) {
        if (pairedDevice == null) throw new IllegalArgumentException("ChargerDevice can't be null");
        DeviceStore.getInstance().insert(new PendingChargerDevice(pairedDevice));
    }

    /**
     * Writes a boolean under any key the caller chooses, in the same file as all the other
     * settings.
     */
    public void setFlag(String key, boolean value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void savePendingDevice(PairedDevice pairedDevice) {
        if (pairedDevice == null) throw new IllegalArgumentException("ChargerDevice can't be null");
        DeviceStore.getInstance().insert(new PendingChargerDevice(pairedDevice));
    }

    /**
     * Deletes the product id from all four stores, then refreshes connections and broadcasts, in
     * the same order as removeDevices.
     */
    public void removeDevice(String productId) {
        ChargerStorage.getInstance().deleteByProductId(productId);
        ConsumerProductStore.getInstance().deleteByProductId(productId);
        DeviceStore.getInstance().deleteByProductId(productId);
        ConsumerProductStore2.getInstance().deleteByProductId(productId);
        refreshConnections();
        notifyChanged();
    }

    /**
     * Scans getAllDevices in its order, manual devices first, and returns the first address match.
     * A null address returns null without loading anything.
     */
    public @Nullable
    Device findByAddress(String address) {
        if (address != null)
            for (Device active : getInstance().getAllDevices())
                if (address.equals(active.getAddress()))
                    return active;
        return null;
    }

    public List<HolderDevice> getHolderDevices() {
        return ConsumerProductStore.getInstance().getAllDevices();
    }

    /**
     * Broadcasts only when the stored epoch changed.
     */
    public void notifyChargerRecalculated(ChargerDevice charger) {
        if (ChargerStorage.getInstance().updateEpoch(charger))
            notifyChanged();
    }

    public void saveHolder(HolderDevice holderDevice) {
        if (ConsumerProductStore.getInstance().updateHaptic(holderDevice))
            notifyChanged();
    }

    /**
     * Looks the serial up in the pending-device store, the same lookup findDevice uses for PENDING
     * probes.
     */
    public PairedDevice getPairedDevice(String serial) {
        return DeviceStore.getInstance().findBySerialNumber(serial);
    }

    public List<ManualDevice> getManualDevices() {
        return ConsumerProductStore2.getInstance().getAllProducts();
    }

    /**
     * @param charger Charger with updated parameters.
     * @return Name was updated.
     */
    public boolean updateCharger(ChargerDevice charger) {
        // The session name is updated and a broadcast sent only when storage reports a rename; the
        // return value tells the caller whether that happened.
        boolean success = false;
        if (ChargerStorage.getInstance().updateName(charger)) {
            success = true;
            ReaderSession.updateDeviceName(charger);
            notifyChanged();
        }
        return success;
    }

    public List<PairedDevice> getPairedDevices() {
        return DeviceStore.getInstance().getAllDevices();
    }

    /**
     * Broadcasts only when the store records the change.
     */
    public void markNotification6Reminded(ChargerDevice charger) {
        if (ChargerStorage.getInstance().updateNotification6Reminded(charger))
            notifyChanged();
    }

    /**
     * commit writes synchronously, unlike the apply calls elsewhere, so the code is on disk when
     * the method returns; its boolean result is not used.
     */
    public void setLocaleCode(String code) {
        prefs().edit().putString(LOCALE_CODE_KEY, code).commit();
    }

    /**
     * Element 0 in storage order, or null when no charger is stored.
     */
    @Nullable
    public ChargerDevice getFirstCharger() {
        List<ChargerDevice> chargers = getChargerDevices();
        return !chargers.isEmpty() ? chargers.get(0) : null;
    }

    /**
     * An existing mapping is returned unchanged, so repeated calls give the same value. A serial
     * of 15 or more characters becomes its first 14 characters plus a 36-character random UUID;
     * for example, 16 characters give 50. Shorter serials are kept as they are. A null serial with
     * no mapping returns null and stores nothing.
     */
    public String anonymizeChargerSerialNumber(String chargerSerial) {
        Log.d(TAG, "Anonymize charger serial " + chargerSerial);
        String anonymizedSerialNumber = AnonymizedSerialNumberStore.getInstance().findAnonymizedSerialNumber(chargerSerial);
        if (anonymizedSerialNumber == null
                && chargerSerial != null) {
            if (chargerSerial.length() > 14) {
                anonymizedSerialNumber = chargerSerial.substring(0, 14) + UUID.randomUUID().toString();
            } else anonymizedSerialNumber = chargerSerial;
            final ChargerUuidObject object = new ChargerUuidObject(chargerSerial, anonymizedSerialNumber);
            AnonymizedSerialNumberStore.getInstance().insert(object);
        }
        return anonymizedSerialNumber;
    }

    /**
     * Broadcasts only when the stored battery level changed.
     */
    public void notifyChargerStorageUpdated(ChargerDevice chargerDevice) {
        if (ChargerStorage.getInstance().updateBatteryLevel(chargerDevice)) {
            notifyChanged();
        }
    }

    /**
     * Same scheme as for chargers, except that a serial of 14 or fewer characters is replaced
     * entirely by a random UUID instead of being kept. The mapping is saved, so later haptic keys
     * use this value.
     */
    public String anonymizeHolderSerialNumber(String holderSerial) {
        Log.d(TAG, "Anonymize holder serial " + holderSerial);
        String anonymizedSerialNumber = SerialNumberStore.getInstance().getAnonymizedSerialNumber(holderSerial);
        if (anonymizedSerialNumber == null
                && holderSerial != null) {
            if (holderSerial.length() > 14) {
                anonymizedSerialNumber = holderSerial.substring(0, 14) + UUID.randomUUID().toString();
            } else anonymizedSerialNumber = UUID.randomUUID().toString();
            final HolderUuidObject object = new HolderUuidObject(holderSerial, anonymizedSerialNumber);
            SerialNumberStore.getInstance().insert(object);
        }
        return anonymizedSerialNumber;
    }

    /**
     * Does nothing when the service is not running.
     */
    public void refreshConnections() {
        BluetoothLeService instance = BluetoothLeService.getInstance();
        if (instance != null) instance.refreshConnections();
    }

    /**
     * A null charger is only logged. Otherwise the charger is deleted first, so the connection
     * refresh drops it, and then its session and holder state are released. UNPAIRED is broadcast,
     * followed by the general update.
     */
    public void removeCharger(ChargerDevice charger) {
        if (charger == null) {
            Log.e(TAG, "Charger parameter is null");
        } else {
            ChargerStorage.getInstance().deleteChargerDevice(new com.brarera.iqos.reader.storage.model.chargerlife.ChargerDeviceRealm(charger));
            refreshConnections();
            ReaderSession.resetSession(charger);
            HolderStateHelper.release(charger);
            updatePairingStatus(charger.getSerialNumber(), charger.getCodeIdentify(), DeviceRepository.UNPAIRED);
            notifyChanged();
        }
    }

    /**
     * The consumer id must not be null. A new id gets a random UUID with no link to the original,
     * and the mapping is stored so later calls return the same value.
     */
    public String anonymizeConsumerId(@NonNull String consumerId) {
        String anonymizedConsumerId = AnonymizedConsumerIdStore.getInstance().findAnonymizedConsumerId(consumerId);
        if (anonymizedConsumerId == null) {
            anonymizedConsumerId = UUID.randomUUID().toString();
            final ConsumerUuidObject object = new ConsumerUuidObject(consumerId, anonymizedConsumerId);
            AnonymizedConsumerIdStore.getInstance().insert(object);
        }
        return anonymizedConsumerId;
    }

    /**
     * When the service is not running it is started through startServiceIfPaired, which needs
     * init's context; otherwise its connections are refreshed.
     */
    public void startOrRefreshService() {
        BluetoothLeService instance = BluetoothLeService.getInstance();
        if (instance == null) BluetoothLeService.startServiceIfPaired(context);
        else instance.refreshConnections();
    }

    /**
     * The charger is always removed first, with its broadcasts. With a serial, a REGISTERED
     * charger is kept as a pending device and any other status is re-added as a manual device in
     * REGISTERING status. A charger with no serial is only removed.
     */
    public void unregisterCharger(ChargerDevice charger) {
        getInstance().removeCharger(charger);
        if (charger.getSerialNumber() != null) {
            if (charger.getStatus() == Device.Status.REGISTERED)
                getInstance().addPendingCharger(charger);
            else {
                ManualDevice manualDevice = new ManualDevice(charger);
                manualDevice.setStatus(Device.Status.REGISTERING.getValue());
                ConsumerProductStore2.getInstance().add(new com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice(manualDevice));
            }
        }
    }

    /**
     * Returns chargers, holders whose device number is missing from both the chargers' and the
     * paired devices' holders, paired devices and manually added devices.
     *
     * @return Devices.
     */
    public List<Device> getDevices() {
        // Each store is read once per call.
        List<ChargerDevice> chargers = getChargerDevices();
        List<PairedDevice> paired = getPairedDevices();
        List<ManualDevice> manual = getManualDevices();
        List<Long> chargerNumbers = chargerDeviceNumbers(chargers);
        List<Long> pairedNumbers = pairedDeviceNumbers(paired);

        // A holder is included unless its device number appears among the chargers' holders or
        // the paired devices' holders.
        com.annimon.stream.Stream<Device> foreignHolders = com.annimon.stream.Stream.of(getHolderDevices())
                .filter(holder -> !chargerNumbers.contains(holder.getDeviceNumber())
                        && !pairedNumbers.contains(holder.getDeviceNumber()))
                .map(holder -> (Device) holder);

        // The nesting fixes the order: chargers, then unlinked holders, then paired devices, then
        // manual devices.
        return com.annimon.stream.Stream.concat(
                com.annimon.stream.Stream.concat(
                        com.annimon.stream.Stream.concat(
                                com.annimon.stream.Stream.of(chargers),
                                foreignHolders),
                        com.annimon.stream.Stream.of(paired)),
                com.annimon.stream.Stream.of(manual))
                .collect(Collectors.toList());
    }

    /**
     * Stores the charger in the pending-device store; no broadcast is sent.
     */
    public void addPendingCharger(ChargerDevice device) {
        if (device == null) throw new IllegalArgumentException("ChargerDevice can't be null");
        DeviceStore.getInstance().insert(new PendingChargerDevice(device));
    }

    /**
     * Tests the bare flag key written by setHolderFlag, so it returns true whether the stored flag
     * is true or false.
     */
    public boolean hasHapticPending(String serial) {
        String anonymized = SerialNumberStore.getInstance().getAnonymizedSerialNumber(serial);
        return prefs().contains(anonymized);
    }

    /**
     * Returns registered devices among the chargers, the holders with a code identify whose device
     * number is missing from the chargers' or the paired devices' holders, and the paired devices.
     *
     * @return Devices.
     */
    public List<Device> getRegisteredDevices() {
        // Manual devices are not included here.
        List<ChargerDevice> chargers = getChargerDevices();
        List<PairedDevice> paired = getPairedDevices();
        List<Long> chargerNumbers = chargerDeviceNumbers(chargers);
        List<Long> pairedNumbers = pairedDeviceNumbers(paired);

        // Same inclusion rule as getDevices, but only holders with a code identify qualify.
        com.annimon.stream.Stream<Device> foreignHolders = com.annimon.stream.Stream.of(getHolderDevices())
                .filter(holder -> holder.getCodeIdentify() != null
                        && !chargerNumbers.contains(holder.getDeviceNumber())
                        && !pairedNumbers.contains(holder.getDeviceNumber()))
                .map(holder -> (Device) holder);

        return com.annimon.stream.Stream.concat(
                com.annimon.stream.Stream.concat(
                        com.annimon.stream.Stream.of(chargers),
                        foreignHolders),
                com.annimon.stream.Stream.of(paired))
                .filter(device -> Device.Status.REGISTERED.equals(device.getStatus()))
                .collect(Collectors.toList());
    }

    public void updateChargerNotification6Timestamp(ChargerDevice charger) {
        if (ChargerStorage.getInstance().updateNotification6Timestamp(charger)) {
            notifyChanged();
        }
    }

    /**
     * True once saveHapticSettings has run for this holder and until clearHapticProfilePending
     * removes the profile key.
     */
    public boolean hasHapticProfilePending(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        return prefs().contains(anonymizedSerialNumber + HAPTIC_PROFILE_SUFFIX);
    }

    /**
     * Finds the stored charger with the same address; the probe's other fields are not compared.
     */
    public ChargerDevice getLatestDevice(ChargerDevice device) {
        return ChargerStorage.getInstance().getChargerByAddress(device.getAddress());
    }

    /**
     * Only devices in REGISTERING status are returned, whatever their source.
     */
    public List<Device> getChargersAndManualDevices() {
        List<ChargerDevice> chargers = getChargerDevices();
        List<ManualDevice> manual = getManualDevices();
        return com.annimon.stream.Stream.concat(
                com.annimon.stream.Stream.of(chargers),
                com.annimon.stream.Stream.of(manual))
                .filter(device -> Device.Status.REGISTERING.equals(device.getStatus()))
                .collect(Collectors.toList());
    }

    /**
     * Returns false when setHolderFlag was never called for this holder.
     */
    public boolean isHapticEnabled(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        return prefs().getBoolean(anonymizedSerialNumber, false);
    }

    /**
     * Without saved settings the code of PROGRAMMABLE_HAPTIC_PROFILE is read, and fromCode maps
     * the int back to the type.
     */
    public HapticProfileMessage.HapticProfileType getHapticProfileType(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        int defaultValue = HapticProfileMessage.HapticProfileType.PROGRAMMABLE_HAPTIC_PROFILE.getCode();
        return HapticProfileMessage.HapticProfileType.fromCode(
                prefs().getInt(anonymizedSerialNumber + HAPTIC_PROFILE_SUFFIX, defaultValue));
    }

    public List<Device> getAllDevices() {
        List<ChargerDevice> chargers = getChargerDevices();
        List<PairedDevice> paired = getPairedDevices();
        List<ManualDevice> manual = getManualDevices();
        List<Long> chargerNumbers = chargerDeviceNumbers(chargers);
        List<Long> pairedNumbers = pairedDeviceNumbers(paired);

        com.annimon.stream.Stream<Device> foreignHolders = com.annimon.stream.Stream.of(getHolderDevices())
                .filter(holder -> !chargerNumbers.contains(holder.getDeviceNumber())
                        || !pairedNumbers.contains(holder.getDeviceNumber()))
                .map(holder -> (Device) holder);

        // The list order is manual devices, chargers, paired devices, then holders; findByAddress
        // depends on this order.
        List<Device> devices = new ArrayList<>();
        devices.addAll(manual);
        devices.addAll(chargers);
        devices.addAll(paired);
        // Append the unlinked holders to the same list
        foreignHolders.collect(Collectors.toCollection(() -> devices));
        return devices;
    }

    /**
     * Without saved settings the code of ONE_VIBRATION_PULSE_FEEDBACK is read. The end-preheat and
     * heating getters below use the same default.
     */
    public HapticProfileMessage.HapticFeedback getHapticFeedbackBeginPreheat(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        int defaultValue = HapticProfileMessage.HapticFeedback.ONE_VIBRATION_PULSE_FEEDBACK.getCode();
        return HapticProfileMessage.HapticFeedback.fromCode(
                prefs().getInt(anonymizedSerialNumber + BEGIN_PREHEAT_SUFFIX, defaultValue));
    }

    /**
     * The same first three groups as getAllDevices, but with no holders at all.
     */
    public List<Device> getAllDevicesList() {
        List<ChargerDevice> chargers = getChargerDevices();
        List<PairedDevice> paired = getPairedDevices();
        List<ManualDevice> manual = getManualDevices();
        List<Device> devices = new ArrayList<>();
        devices.addAll(manual);
        devices.addAll(chargers);
        devices.addAll(paired);
        return devices;
    }

    public HapticProfileMessage.HapticFeedback getHapticFeedbackEndPreheat(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        int defaultValue = HapticProfileMessage.HapticFeedback.ONE_VIBRATION_PULSE_FEEDBACK.getCode();
        return HapticProfileMessage.HapticFeedback.fromCode(
                prefs().getInt(anonymizedSerialNumber + END_PREHEAT_SUFFIX, defaultValue));
    }

    /**
     * Every broadcast of a device change goes through here; it needs init's context, and only
     * receivers registered with LocalBroadcastManager get it.
     */
    public void notifyChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_DEVICE_UPDATE));
    }

    public HapticProfileMessage.HapticFeedback getHapticFeedbackBeginEndHeating(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        int defaultValue = HapticProfileMessage.HapticFeedback.ONE_VIBRATION_PULSE_FEEDBACK.getCode();
        return HapticProfileMessage.HapticFeedback.fromCode(prefs()
                .getInt(anonymizedSerialNumber + BEGIN_END_HEATING_SUFFIX,
                        defaultValue));
    }

    /**
     * Returns null until setLocaleCode has stored a code.
     */
    public @Nullable
    String getLocaleCode() {
        return prefs().getString(LOCALE_CODE_KEY, null);
    }

    public HapticProfileMessage.HapticFeedback getHapticFeedbackEndHeating(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        int defaultValue = HapticProfileMessage.HapticFeedback.ONE_VIBRATION_PULSE_FEEDBACK.getCode();
        return HapticProfileMessage.HapticFeedback.fromCode(prefs()
                .getInt(anonymizedSerialNumber + END_HEATING_SUFFIX, defaultValue));
    }

    public boolean isLocationEnabled() {
        return prefs().getBoolean(AL_KEY, false);
    }

    /**
     * Removes only the bare flag key; the five profile keys stay until clearHapticProfilePending.
     */
    public void clearHapticPending(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        prefs().edit().remove(anonymizedSerialNumber).apply();
    }

    /**
     * Decrypts the text stored by setStoredKey with the private key under this alias. It returns
     * null when the entry or the text is missing, or when decryption fails.
     */
    public byte[] getStoredKey() {
        return decryptStored("QWERTY_VERY_HAPPY_PAM", BETTER_SOLUTION_KEY);
    }

    /**
     * After this, hasHapticProfilePending returns false and each getter falls back to its default
     * code.
     */
    public void clearHapticProfilePending(String serialNumber) {
        String anonymizedSerialNumber = SerialNumberStore.getInstance()
                .getAnonymizedSerialNumber(serialNumber);
        SharedPreferences.Editor editor = prefs().edit();
        editor.remove(anonymizedSerialNumber + HAPTIC_PROFILE_SUFFIX);
        editor.remove(anonymizedSerialNumber + BEGIN_PREHEAT_SUFFIX);
        editor.remove(anonymizedSerialNumber + END_PREHEAT_SUFFIX);
        editor.remove(anonymizedSerialNumber + BEGIN_END_HEATING_SUFFIX);
        editor.remove(anonymizedSerialNumber + END_HEATING_SUFFIX);
        editor.apply();
    }

    /**
     * False until markDataMigrated has run.
     */
    public boolean isDataMigrated() {
        return prefs().getBoolean(SECURED_KEY, false);
    }

    /**
     * Returns -1 when no connection time has been recorded for the address.
     */
    public long getLastConnectionTime(String address) {
        return prefs().getLong(CONNECTED_TIME_PREFIX + address, -1L);
    }

    public void markDataMigrated() {
        prefs().edit().putBoolean(SECURED_KEY, true).apply();
    }

    /**
     * Reads the text from saveEncryptedAesKey and decrypts it with the KEY_ALIAS_SECONDARY entry;
     * null on any failure.
     */
    public byte[] getAesKey() {
        return decryptStored(KEY_ALIAS_SECONDARY, ADVERTISEMENT_KEY);
    }

    /**
     * Returns {latitude, longitude}. If either key is missing, parseDouble receives null and
     * throws NullPointerException; text that is not a number throws NumberFormatException. Both
     * cases are logged and give null.
     */
    public @Nullable
    double[] getLocation(@NonNull String address) {
        double[] location;
        try {
            location = new double[]{Double.parseDouble(prefs().getString(address + "LATITUDE", null)),
                    Double.parseDouble(prefs().getString(address + "LONGITUDE", null))};
        } catch (NumberFormatException | NullPointerException e) {
            Log.e(TAG, e.toString());
            location = null;
        }
        return location;
    }

    /**
     * Defaults to true when setKeepTrackingLocation has not stored a value for this address.
     */
    public boolean isLocationPermitted(String address) {
        return prefs().getBoolean(KEEP_TRACKING_LOCATION_KEY + "_" + address, true);
    }

    /**
     * The text is not checked here; any other format makes decryptStored fail and return null.
     */
    public void saveEncryptedAesKey(String encrypted) {
        // Stored as encryptAesKey gives it, in the Arrays.toString format that decryptStored reads.
        prefs().edit().putString(ADVERTISEMENT_KEY, encrypted).apply();
    }

    /**
     * Loads the keystore, finds the private-key entry under the alias, parses the stored text back
     * into bytes and RSA-decrypts them.
     */
    public byte[] decryptStored(String alias, String key) {
        byte[] decrypted = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore must be loaded before entries can be read; null means no stream
            // or password.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // A missing alias gives a null entry and fails this check, as does a non-private-key
            // entry; both return null without reading preferences.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                String secretString = prefs().getString(key, null);
                if (secretString != null) {
                    // Stored in the Arrays.toString format "[1, 2, ...]"
                    String[] split = secretString.substring(1, secretString.length() - 1)
                            .split(", ");
                    // Example: "[12, -3]" becomes "12, -3", splits into "12" and "-3", and gives
                    // bytes 12 and -3. Byte.parseByte accepts -128 to 127, the range
                    // Arrays.toString writes.
                    byte[] encoded = new byte[split.length];
                    for (int i = 0; i < split.length; i++) {
                        encoded[i] = Byte.parseByte(split[i]);
                    }
                    PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                    decrypted = decrypt(encoded, privateKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * The number of stored chargers.
     */
    public int getPairingId() {
        return ChargerStorage.getInstance().countChargers();
    }

    /**
     * Looks the holder up by the argument's device number, whatever type of device is passed.
     */
    public HolderDevice getHolderOf(Device charger) {
        return ConsumerProductStore.getInstance().getDevice(charger.getDeviceNumber());
    }

    /**
     * Broadcasts PAIRED and then the general update only when storage reports that the serial
     * number was changed.
     */
    public void saveCharger(ChargerDevice tempCharger) {
        if(ChargerStorage.getInstance().updateSerialNumber(tempCharger)) {
            updatePairingStatus(tempCharger.getSerialNumber(), tempCharger.getCodeIdentify(), DeviceRepository.PAIRED);
            notifyChanged();
        }
    }

    /**
     * Stores the holder after converting it to the storage model; no broadcast is sent.
     */
    public void addHolderDevice(HolderDevice holderDevice) {
        if (holderDevice == null) throw new IllegalArgumentException("ChargerDevice can't be null");
        ConsumerProductStore.getInstance().insert(new com.brarera.iqos.reader.storage.model.chargerlife.HolderDevice(holderDevice));
    }
}
