/*
 * Reads the OS list of bonded Bluetooth devices and reconciles it with the app's stored devices.
 * filterStoredDevices offers bonded devices whose names match a configured pattern and that are
 * not already stored. refreshStoredDevices saves a snapshot of all bonded addresses in
 * EncryptedDataManager. On API 26 and up, syncBondedDevices feeds stored chargers to the
 * repository, seeds that snapshot if absent, and refreshes it when a matching bonded device is
 * new. Each path starts from getBondedDevices, which yields null when the platform level, service
 * or adapter is unavailable, and the small Function, Predicate and Consumer classes in this
 * package perform the individual stream steps.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.OsPairedDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class BluetoothHelper {
    private static final String LOG_TAG = BluetoothHelper.class.getSimpleName();

    /**
     * Scans linearly and compares the address string with case-sensitive equals. Returns null when
     * nothing is bonded or nothing matches.
     */
    @Nullable
    public static BluetoothDevice findBondedDevice(String address) {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();
        if (bondedDevices != null) {
            for (BluetoothDevice bluetoothDevice : bondedDevices) {
                if (bluetoothDevice.getAddress().equals(address)) return bluetoothDevice;
            }
        }
        return null;
    }

    public static OsPairedDevice toStoredDevice(BluetoothDevice bluetoothDevice) {
        return createStoredDevice(bluetoothDevice.getAddress());
    }

    /**
     * Example: with bonded A (name matches), B (name does not match) and C (matches but already
     * stored), the result holds only A as an OsPairedDevice. The result is an empty list when
     * bonded devices can't be read.
     */
    public static List<OsPairedDevice> filterStoredDevices(List<Device> storedDevices) {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();
        if (bondedDevices != null) {
            // Collects the addresses of already stored devices, so that bonded devices the app
            // already keeps are excluded.
            Set<String> bannedAddresses = (Set<String>) Stream.of(storedDevices)
                    .map(StoredItemIdFunction.getInstance())
                    .collect(Collectors.toSet());
            return Stream.of(bondedDevices)
                    .filter(PairedNamePatternFilter.getInstance())
                    .filter(NotInAddressSetFilter.create(bannedAddresses))
                    .map(DeviceToStoredFunction.getInstance())
                    .toList();
        }
        return Collections.emptyList();
    }

    /**
     * Replaces the saved snapshot of bonded addresses. When bonded devices can't be read, null is
     * stored, which makes UnknownDeviceFilter treat every address as known until a later sync
     * seeds the snapshot again.
     */
    public static void refreshStoredDevices() {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();
        Collection<String> addresses = null;
        if (bondedDevices != null) {
            addresses = (Collection<String>) Stream.of(bondedDevices).map(DeviceAddressFunction.getInstance()).collect(Collectors.toSet());
        }
        EncryptedDataManager.getInstance().setOsPairedAddresses(addresses);
    }

    public static void syncBondedDevices(Context context) {
        // Does nothing below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Set<BluetoothDevice> bondedDevices = getBondedDevices();
            if (bondedDevices != null) {
                // Addresses of bonded devices whose names match the configured pattern.
                Set<String> targetDevices = (Set<String>) Stream.of(bondedDevices)
                        .filter(PairedNameMatchFilter.getInstance())
                        .map(BondedDeviceAddressFunction.getInstance())
                        .collect(Collectors.toSet());
                List<ChargerDevice> storedDevices = DeviceRepository.getInstance().getChargerDevices();
                // Stored chargers whose address is not among those matching bonded addresses are
                // handed to DeviceRepository.addCharger.
                Stream.of(storedDevices)
                        .filter(NotInStoredIdsFilter.create(targetDevices))
                        .forEach(StoreDeviceConsumer.getInstance());
                // The snapshot is seeded before the unknown-device check, so on a first run it
                // records every current bond and none of them triggers a notification.
                if (EncryptedDataManager.getInstance().getOsPairedAddresses() == null) {
                    refreshStoredDevices();
                }
                Set<String> interestedDevices = (Set<String>) Stream.of(storedDevices)
                        .map(StoredDeviceIdFunction.getInstance())
                        .collect(Collectors.toSet());
                // Candidates are matching bonded addresses that are not stored as chargers, not
                // accepted by BondBroadcastReceiver.restoreKnownDevice, and absent from the
                // snapshot. The filters run lazily and findFirst stops at the first candidate, so
                // at most one notification is shown per call before the snapshot is refreshed.
                Stream.of(targetDevices)
                        .filter(NotInSetFilter.create(interestedDevices))
                        .filter(NotBondReceiverFilter.getInstance())
                        .filter(UnknownDeviceFilter.create(context))
                        .findFirst()
                        .ifPresent(RefreshStoredDevicesConsumer.getInstance());
            }
        }
    }

    @Nullable
    private static Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> bondedDevices = null;
        // BluetoothManager needs API 18, and below that level null is returned just as when no
        // adapter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final EncryptedDataManager dataManager = EncryptedDataManager.getInstance();
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) dataManager.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
                return null;
            }
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                bondedDevices = bluetoothAdapter.getBondedDevices();
            }
        }
        return bondedDevices;
    }

    /**
     * Matches the whole device name against the OS_PAIRED_NAME_PATTERN regex, so "ABC.*" matches
     * "ABC 1" but not "X ABC". Returns false when the name or the pattern is null.
     */
    public static boolean matchesPairedNamePattern(BluetoothDevice bluetoothDevice) {
        String pattern = (String) ConfigurationManager2.getInstance().getConfigValue("OS_PAIRED_NAME_PATTERN");
        return bluetoothDevice.getName() != null && pattern != null && bluetoothDevice.getName().matches(pattern);
    }

    /**
     * The name comes from OS_PAIRED_DEVICE_NAME in the configuration rather than from the device,
     * so every entry built here carries the same name.
     */
    static OsPairedDevice createStoredDevice(String address) {
        String deviceName = (String) ConfigurationManager2.getInstance().getConfigValue("OS_PAIRED_DEVICE_NAME");
        return new OsPairedDevice(address, deviceName);
    }
}
