/*
 * Turns a server product list into local device records. onSuccess parses the body and drops
 * failed and unregistering entries. It hands the rest to the subclass's processDevices, then
 * handles failures, identified products and pairing state before notifying DeviceRepository. Local
 * state is spread over ChargerStorage for chargers, DeviceStore for paired devices,
 * ConsumerProductStore for holders and ConsumerProductStore2 for manual devices. syncDevice and
 * handleDeviceUpdate choose which store to write from the device type, the normalized serial and
 * the status. applyToMatchingDevices deletes manual devices that match a product, and several
 * paths reach it through trackRegistration whenever they write or refresh a real record.
 */
package com.brarera.iqos.helpers.devicesync;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.datamanager.DataManager;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;
import com.brarera.iqos.reader.storage.realm.DeviceStore;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.RevisionUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Shared behavior for processing the server's product list.
 */
public abstract class DeviceSyncHandler extends ServiceErrorHandler {
    /**
     * Used only for the log line in syncDevice.
     */
    private static final String TAG = DeviceSyncHandler.class.getSimpleName();

    /**
     * Returns false when the normalized serial belongs to a charger still REGISTERING, or equals,
     * ignoring case, the address of a stored BLE manual device. A product with no serial has
     * nothing to clash with and returns true. For example, one BLE manual device whose address
     * equals the serial gives a count of 1 and false.
     */
    protected boolean canRegister(ProductInfo product) {
        String serial = product.getDeviceSerialNumber() != null
                ? RevisionUtils.normalizeHexPrefix(product.getDeviceSerialNumber()) : null;
        if (serial != null) {
            ChargerDevice charger = ChargerStorage.getInstance().getChargerBySerialNumber(serial);
            // Checked before the manual-device scan, so a charger already being registered is not
            // saved a second time as a REGISTERING manual device.
            if (charger != null && charger.getStatus() == Device.Status.REGISTERING) {
                return false;
            }
            // Counts every match rather than stopping at the first; any nonzero count blocks
            // registration.
            long matchCount = Stream.of(ConsumerProductStore2.getInstance().getAllProducts())
                    .filter(AddressMatchPredicate.of(serial)).count();
            if (matchCount != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles a REGISTERED product of unrecognized type. An existing charger with the serial is
     * finished and updated. Failing that, an existing paired device has its ids refreshed. Failing
     * both, the result depends on stored BLE manual devices. Products without a serial are
     * ignored.
     */
    protected void handleDeviceUpdate(ProductInfo product) {
        String serial = product.getDeviceSerialNumber() != null
                ? RevisionUtils.normalizeHexPrefix(product.getDeviceSerialNumber()) : null;
        if (serial != null) {
            ChargerDevice charger = ChargerStorage.getInstance().getChargerBySerialNumber(serial);
            if (charger != null) {
                // The product status is not rechecked here; syncDevice reaches this method only
                // for REGISTERED products. The event therefore fires whenever the local charger is
                // still REGISTERING.
                if (Device.Status.REGISTERING.equals(charger.getStatus())) {
                    AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(
                            DeviceRegistrationEvent.RegistrationAction.REGISTERED));
                    finishRegistration(charger);
                }
                trackRegistration(product);
                // Runs after tracking; besides copying fields, it removes any DeviceStore entry
                // under the same serial.
                updateChargerWithStatus(product, serial, charger);
            } else {
                // A serial with no charger may still belong to a PairedDevice in DeviceStore.
                PairedDevice existing = DeviceStore.getInstance().findBySerialNumber(serial);
                if (existing != null) {
                    trackRegistration(product);
                    // Only ids, asset key and name are refreshed here; a null product name keeps
                    // the stored one.
                    existing.setCodeIdentify(product.getCodentifyId());
                    existing.setAssetKey(product.getProductKey());
                    existing.setProductId(product.getProductId());
                    existing.setParentProductId(product.getParentProductId());
                    if (product.getProductName() != null) {
                        existing.setName(product.getProductName());
                    }
                    DeviceStore.getInstance().update(existing);
                } else {
                    // Only manual devices flagged as BLE count toward this list.
                    List<ManualDevice> ready = Stream.of(ConsumerProductStore2.getInstance().getAllProducts())
                            .filter(ReadyStoragePredicate.getInstance())
                            .toList();
                    // With no BLE manual devices, matching manual entries are deleted and a
                    // REGISTERED manual record is saved under the codentify id or serial;
                    // REGISTERED means no scheduler restart. With some BLE devices, a charger
                    // record is created only when at least one manual device matched and was
                    // deleted; with no match, nothing is written. For example, one stored manual
                    // device whose address equals the serial ignoring case is deleted and a
                    // PairedDevice is added.
                    if (ready.isEmpty()) {
                        applyToMatchingDevices(product);
                        saveDeviceWithState(product, Device.Status.REGISTERED);
                    } else if (applyToMatchingDevices(product)) {
                        createChargerRecord(product, serial);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String responseBody, int statusCode) {
        // The parent handler runs first, before any local writes.
        super.onSuccess(responseBody, statusCode);
        List<ProductInfo> received = parseDevices(responseBody);
        // Failed and unregistering entries are excluded here, so every later step sees only active
        // products except the failure step.
        List<ProductInfo> active = (List<ProductInfo>) Stream.of(received)
                .filter(ActiveDevicePredicate.getInstance())
                .collect(Collectors.toList());
        // processDevices is skipped when BuildFlags.isTestDisabled() returns true; the remaining
        // steps run either way.
        if (!BuildFlags.isTestDisabled()) {
            processDevices(active);
        }
        // Failed products are taken from the full received list, since active has already dropped
        // them.
        Stream.of(received)
                .filter(FailedStatusPredicate.getInstance())
                .forEach(ScheduleConsumer.of(this));

        // Only active products that carry a serial or a codentify id reach RemoveDeviceConsumer.
        Stream.of(active)
                .filter(HasIdentifierPredicate.getInstance())
                .forEach(RemoveDeviceConsumer.create(this));

        // Pairing sync works on the active list only.
        syncPairings(active);
        // Called last, after every store write in this method.
        DeviceRepository.getInstance().notifyChanged();
    }

    /**
     * Receives the active products only, already filtered by status.
     */
    protected abstract void processDevices(List<ProductInfo> devices);

    /**
     * Picks the parse by the first character. '[' yields a Gson list, and '{' yields one product
     * wrapped in an immutable singleton list. Anything else, including an empty body or leading
     * whitespace, yields an immutable empty list, so callers must not add to the result in those
     * two cases.
     */
    public static List<ProductInfo> parseDevices(String responseBody) {
        List<ProductInfo> result;

        if (responseBody.startsWith("[")) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds ProductInfo objects for
            // each array element.
            Type listType = new TypeToken<List<ProductInfo>>() {}.getType();
            result = gson.fromJson(responseBody, listType);
        } else if (responseBody.startsWith("{")) {
            Gson gson = new Gson();
            ProductInfo product = gson.fromJson(responseBody, ProductInfo.class);
            result = Collections.singletonList(product);
        } else {
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Creates or updates a ManualDevice keyed by the codentify id, falling back to the serial;
     * with neither, nothing is stored. Product and parent ids change only when the product
     * supplies them, while name and status are always overwritten.
     */
    private void saveDeviceWithState(ProductInfo product, @NonNull Device.Status status) {
        if (product.getCodentifyId() != null || product.getDeviceSerialNumber() != null) {
            String codeIdentify = product.getCodentifyId() != null
                    ? product.getCodentifyId()
                    : product.getDeviceSerialNumber();
            ManualDevice manualDevice = ConsumerProductStore2.getInstance().findByCodeIdentify(codeIdentify);
            if (manualDevice == null) {
                manualDevice = new ManualDevice();
                manualDevice.setCodeIdentify(codeIdentify);
                if (product.getProductId() != null) {
                    manualDevice.setProductId(product.getProductId());
                }
                if (product.getParentProductId() != null) {
                    manualDevice.setParentProductId(product.getParentProductId());
                }
                if (product.getParentCodentifyId() != null) {
                    manualDevice.setParentCodeIdentify(product.getParentCodentifyId());
                }
                manualDevice.setName(product.getProductName());
                manualDevice.setStatus(status.getValue());
                // The store receives a chargerlife ManualDevice built from the model2 one above.
                ConsumerProductStore2.getInstance().add(new com.brarera.iqos.reader.storage.model.chargerlife.ManualDevice(manualDevice));

                Context context = DataManager.getInstance().getContext();
                // Only a newly created record whose status is not REGISTERED restarts the
                // registration scheduler, and only when a context exists. The update branch never
                // restarts it.
                if (context != null && status != Device.Status.REGISTERED) {
                    DeviceRegistrationScheduler.getInstance(context).restartRegistration();
                }
            } else {
                manualDevice.setCodeIdentify(codeIdentify);
                if (product.getProductId() != null) {
                    manualDevice.setProductId(product.getProductId());
                }
                if (product.getParentProductId() != null) {
                    manualDevice.setParentProductId(product.getParentProductId());
                }
                if (product.getParentCodentifyId() != null) {
                    manualDevice.setParentCodeIdentify(product.getParentCodentifyId());
                }
                manualDevice.setName(product.getProductName());
                manualDevice.setStatus(status.getValue());
                ConsumerProductStore2.getInstance().update(manualDevice);
            }
        }
    }

    /**
     * Keeps pairing status in sync between server and local storage.
     */
    void updatePairingState(ProductInfo product,
                            Set<String> pairedSerials,
                            Set<String> pairedIds) {
        String newState = null;
        // Membership of the raw serial or the codentify id in either set means paired; membership
        // in neither means unpaired. The two tests exclude each other, so at most one state is
        // chosen. A product already in that state, compared ignoring case, leaves newState null
        // and nothing is written. For example, a serial in pairedSerials with status "Unpaired"
        // gives "paired", while status "PAIRED" changes nothing. Set lookups are exact and use the
        // unnormalized serial.
        if ((pairedSerials.contains(product.getDeviceSerialNumber()) || pairedIds.contains(product.getCodentifyId()))
                && !"paired".equalsIgnoreCase(product.getPairingStatus())) {
            newState = "paired";
        }
        if (!pairedSerials.contains(product.getDeviceSerialNumber())
                && !pairedIds.contains(product.getCodentifyId())
                && !"unpaired".equalsIgnoreCase(product.getPairingStatus())) {
            newState = "unpaired";
        }

        if (newState != null) {
            DeviceRepository.getInstance().updatePairingStatus(product.getDeviceSerialNumber(),
                    product.getCodentifyId(),
                    newState);
        }
    }

    /**
     * Creates or updates the local record of a product depending on its device type.
     */
    void syncDevice(ProductInfo product) {
        // The serial is normalized once for all branches, and a null device type falls into the
        // default branch.
        String serial = product.getDeviceSerialNumber() != null
                ? RevisionUtils.normalizeHexPrefix(product.getDeviceSerialNumber()) : null;
        String deviceType = product.getDeviceType() != null
                ? product.getDeviceType().toLowerCase() : "";
        switch (deviceType) {
            case "charger":
                // Chargers without a serial are skipped.
                if (serial != null) {
                    ChargerDevice charger = ChargerStorage.getInstance().getChargerBySerialNumber(serial);
                    // Lookup order is ChargerStorage, then DeviceStore, then create. A server
                    // REGISTERING status with no local record stores a pending manual device
                    // instead of a charger.
                    if (charger == null) {
                        PairedDevice pairedDevice = DeviceStore.getInstance().findBySerialNumber(serial);
                        if (pairedDevice == null) {
                            if (Device.Status.REGISTERING.getValue().equalsIgnoreCase(product.getStatus())) {
                                saveDeviceWithState(product, Device.Status.REGISTERING);
                            } else {
                                // The record is added before trackRegistration deletes the
                                // matching manual devices.
                                createChargerRecord(product, serial);
                                trackRegistration(product);
                            }
                        } else {
                            trackRegistration(product);
                            updateChargerRecord(product, pairedDevice);
                        }
                    } else {
                        // The registration event and characteristic read fire only on the move
                        // from local REGISTERING to server REGISTERED; the update that follows
                        // runs in every case.
                        if (Device.Status.REGISTERING.equals(charger.getStatus())
                                && Device.Status.REGISTERED.getValue().equalsIgnoreCase(product.getStatus())) {
                            AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(
                                    DeviceRegistrationEvent.RegistrationAction.REGISTERED));
                            finishRegistration(charger);
                        }
                        trackRegistration(product);
                        updateChargerWithStatus(product, serial, charger);
                    }
                }
                break;
            case "holder":
                if (serial != null) {
                    // Holders are keyed by the long from RevisionUtils.parseTrailingHex, and the
                    // same value is passed on to createHolderRecord.
                    long address = RevisionUtils.parseTrailingHex(serial);
                    HolderDevice holder = ConsumerProductStore.getInstance().getDevice(address);
                    if (holder == null) {
                        // As with chargers, a REGISTERING product with no local holder becomes a
                        // pending manual device.
                        if (Device.Status.REGISTERING.getValue().equalsIgnoreCase(product.getStatus())) {
                            saveDeviceWithState(product, Device.Status.REGISTERING);
                        } else {
                            createHolderRecord(product, serial, address);
                            trackRegistration(product);
                        }
                    } else {
                        trackRegistration(product);
                        updateHolderRecord(product, holder);
                    }
                }
                break;
            default:
                // Other types pass through canRegister when REGISTERING and handleDeviceUpdate
                // when REGISTERED; any other status writes nothing.
                if (Device.Status.REGISTERING.getValue().equalsIgnoreCase(product.getStatus())
                        && canRegister(product)) {
                    saveDeviceWithState(product, Device.Status.REGISTERING);
                } else if (Device.Status.REGISTERED.getValue().equalsIgnoreCase(product.getStatus())) {
                    handleDeviceUpdate(product);
                }
                Log.e(TAG, "Unknown DeviceType: " + product.getDeviceType());
                break;
        }
    }

    /**
     * Builds two sets from the repository's charger devices, each through its own filter and
     * mapper. Both sets are complete before updatePairingState runs on any product.
     */
    private void syncPairings(List<ProductInfo> products) {
        List devices = DeviceRepository.getInstance().getChargerDevices();
        Set<String> pairedSerials = (Set<String>) Stream.of(devices)
                .filter(DeviceStateFilter.getInstance())
                .map(DeviceSerialMapper.getInstance())
                .collect(Collectors.toSet());

        Set<String> pairedIds = (Set<String>) Stream.of(devices)
                .filter(ConnectedDeviceFilter.getInstance())
                .map(DeviceFieldMapper.getInstance())
                .collect(Collectors.toSet());

        Stream.of(products).forEach(DevicePairingConsumer.of(this, pairedSerials, pairedIds));
    }

    /**
     * True when the charger has a serial number.
     */
    static boolean isValidCharger(ChargerDevice charger) {
        return charger.getSerialNumber() != null;
    }

    static String getChargerSerial(ChargerDevice charger) {
        return charger.getSerialNumber();
    }

    /**
     * True when a holder is attached to the charger.
     */
    static boolean hasHolder(ChargerDevice charger) {
        return charger.getHolderDevice() != null;
    }

    /**
     * Re-reads every characteristic over the device's current GATT connection. Without a running
     * BLE service or an open connection, it does nothing.
     */
    static void finishRegistration(ChargerDevice device) {
        BluetoothLeService bleService = BluetoothLeService.getInstance();
        if (bleService != null) {
            GattConnection connection = bleService.getConnection(device);
            if (connection != null) {
                connection.readAllCharacteristics();
            }
        }
    }

    /**
     * Deletes manual devices matching the product and reports a REGISTERED analytics event only
     * when at least one was deleted. Declared final, so subclasses cannot override it.
     */
    final void trackRegistration(ProductInfo product) {
        if (applyToMatchingDevices(product)) {
            AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REGISTERED));
        }
    }

    /**
     * Streams the repository's manual devices, and FlagSettingConsumer deletes each match from
     * ConsumerProductStore2 and sets the flag. The flag travels in a one-element array because the
     * consumer is a separate object holding a reference to it. The method returns false when
     * nothing matched or no manual devices exist.
     */
    final boolean applyToMatchingDevices(ProductInfo product) {
        final boolean[] foundMatch = {false};
        Stream.of(DeviceRepository.getInstance().getManualDevices())
                .filter(MatchingDevicePredicate.of(product))
                .forEach(FlagSettingConsumer.of(foundMatch));
        return foundMatch[0];
    }

    /**
     * Overwrites every field with the product's values, nulls included, except the name, which
     * keeps its stored value when the product has none. The serial written here is the raw,
     * unnormalized one.
     */
    protected void updateHolderRecord(ProductInfo product, HolderDevice holderDevice) {
        holderDevice.setDeviceSerialNumber(product.getDeviceSerialNumber());
        holderDevice.setAssetKey(product.getProductKey());
        holderDevice.setCodeIdentify(product.getCodentifyId());
        holderDevice.setBle(product.isBleDevice());
        holderDevice.setProductId(product.getProductId());
        holderDevice.setParentProductId(product.getParentProductId());
        holderDevice.setParentCodeIdentify(product.getParentCodentifyId());
        if (product.getProductName() != null) {
            holderDevice.setName(product.getProductName());
        }
        ConsumerProductStore.getInstance().updateProductFields(holderDevice);
    }

    /**
     * Same copy rule as updateHolderRecord but without the serial; saved through DeviceStore.
     */
    protected void updateChargerRecord(ProductInfo product, PairedDevice pairedDevice) {
        pairedDevice.setAssetKey(product.getProductKey());
        pairedDevice.setCodeIdentify(product.getCodentifyId());
        pairedDevice.setBle(product.isBleDevice());
        pairedDevice.setProductId(product.getProductId());
        pairedDevice.setParentProductId(product.getParentProductId());
        pairedDevice.setParentCodeIdentify(product.getParentCodentifyId());
        if (product.getProductName() != null) {
            pairedDevice.setName(product.getProductName());
        }
        DeviceStore.getInstance().update(pairedDevice);
    }

    /**
     * The PairedDevice gets the normalized serial and the long that RevisionUtils.parseTrailingHex
     * derives from it. It is added through DeviceRepository rather than a store directly.
     */
    protected void createChargerRecord(ProductInfo product, String serial) {
        long address = RevisionUtils.parseTrailingHex(serial);
        PairedDevice device = new PairedDevice(serial, address);
        device.setAssetKey(product.getProductKey());
        device.setCodeIdentify(product.getCodentifyId());
        device.setBle(product.isBleDevice());
        device.setProductId(product.getProductId());
        device.setParentProductId(product.getParentProductId());
        device.setParentCodeIdentify(product.getParentCodentifyId());
        if (product.getProductName() != null) {
            device.setName(product.getProductName());
        }
        DeviceRepository.getInstance().addPairedDevice(device);
    }

    /**
     * The caller passes the normalized serial and the address it already parsed, so both equal the
     * key used for the holder lookup.
     */
    protected void createHolderRecord(ProductInfo product, String normalizedSerial, long address) {
        HolderDevice holder = new HolderDevice(normalizedSerial, address);
        holder.setAssetKey(product.getProductKey());
        holder.setCodeIdentify(product.getCodentifyId());
        holder.setBle(product.isBleDevice());
        holder.setProductId(product.getProductId());
        holder.setParentProductId(product.getParentProductId());
        holder.setParentCodeIdentify(product.getParentCodentifyId());
        if (product.getProductName() != null) {
            holder.setName(product.getProductName());
        }
        DeviceRepository.getInstance().addHolderDevice(holder);
    }

    /**
     * Status changes only when the product has one, mapped through Device.Status.fromValue.
     * Removing the DeviceStore entry afterwards leaves DeviceStore with no paired copy under the
     * same normalized serial.
     */
    protected void updateChargerWithStatus(ProductInfo product, String normalizedSerial, ChargerDevice device) {
        device.setAssetKey(product.getProductKey());
        device.setCodeIdentify(product.getCodentifyId());
        device.setProductId(product.getProductId());
        device.setParentProductId(product.getParentProductId());
        device.setParentCodeIdentify(product.getParentCodentifyId());
        if (product.getProductName() != null) {
            device.setName(product.getProductName());
        }
        if (product.getStatus() != null) {
            device.setStatus(Device.Status.fromValue(product.getStatus()));
        }
        ChargerStorage.getInstance().updateConsumerProductFields(device);
        DeviceStore.getInstance().removeBySerialNumber(normalizedSerial);
    }
}
