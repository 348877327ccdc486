/*
 * Handles one local device during reconciliation: it derives the device's id, looks for the first
 * matching product in the backend list and passes a match to DeviceStatusConsumer. A device with
 * no match is treated as removed on the backend. The shared deleted flag is then set, a
 * ManualDevice is deleted from the product store, and a ChargerDevice triggers a failure broadcast
 * and is removed from the repository.
 */
package com.brarera.iqos.helpers.schedulers;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.Stream;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceRegistrationEvent;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;
import com.brarera.iqos.reader.util.DeviceRepository;

import java.util.List;

final class DeviceRemovalConsumer implements Consumer {
    private final DeviceRegistrationScheduler owner;
    /**
     * The backend's ProductInfo list, not the local devices.
     */
    private final List devices;
    private final boolean[] deletedFlags;
    private final boolean[] removedFlags;

    private DeviceRemovalConsumer(DeviceRegistrationScheduler owner,
                                  List devices,
                                  boolean[] deletedFlags,
                                  boolean[] removedFlags) {
        this.owner = owner;
        this.devices = devices;
        this.deletedFlags = deletedFlags;
        this.removedFlags = removedFlags;
    }

    public static Consumer create(DeviceRegistrationScheduler owner,
                                  List devices,
                                  boolean[] deletedFlags,
                                  boolean[] removedFlags) {
        return new DeviceRemovalConsumer(owner, devices, deletedFlags, removedFlags);
    }

    @Override
    public void accept(Object o) {
        Device device = (Device) o;
        // The code identity is used when present; the serial number is used only when it is null.
        String deviceId = (null == device.getCodeIdentify()) ? device.getSerialNumber() : device.getCodeIdentify();
        // Starts true and is cleared by DeviceStatusConsumer when a matching product is found, so
        // it stays true only for devices missing from the backend list.
        boolean[] removeFlags = new boolean[]{true};
        Stream.of(devices)
                .filter(DeviceIdPredicate.create(deviceId))
                .findFirst()
                .ifPresent(DeviceStatusConsumer.create(owner, removeFlags, device, deletedFlags, removedFlags));
        if (removeFlags[0]) {
            deletedFlags[0] = true;
            if (device instanceof ManualDevice) {
                Log.i(DeviceRegistrationScheduler.TAG, "Delete Kit in ManualDevice:" + device.getCodeIdentify());
                boolean hadManualDevice = ConsumerProductStore2.getInstance().deleteProduct((ManualDevice) device);
                // The REGISTERED event is tracked only when deleteProduct returns true.
                if (hadManualDevice) {
                    AnalyticsTracker.getInstance().trackEvent(new DeviceRegistrationEvent(DeviceRegistrationEvent.RegistrationAction.REGISTERED));
                }
                DeviceRepository.getInstance().notifyChanged();
            }
        }
        // A missing charger is also reported with the DEVICE_REMOVED_FROM_MASTER_DB key, which
        // goes through broadcastFailure's localization and toast before the charger is removed.
        if (removeFlags[0] && device instanceof ChargerDevice) {
            Log.e(DeviceRegistrationScheduler.TAG, "Device was removed from master DB");
            owner.broadcastFailure("DEVICE_REMOVED_FROM_MASTER_DB");
            DeviceRepository.getInstance().removeCharger((ChargerDevice) device);
        }
    }
}
