/*
 * Applies the backend status of one matched product to its local device. It first marks the device
 * as found, then compares the status case-insensitively. FAILED removes the local device and
 * reports the failure, REGISTERED asks the scheduler for a products refresh, and REGISTERING asks
 * for another status poll. Any other status changes nothing beyond the found mark.
 */
package com.brarera.iqos.helpers.schedulers;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;
import com.brarera.iqos.reader.util.DeviceRepository;

final class DeviceStatusConsumer implements Consumer {
    private final DeviceRegistrationScheduler owner;
    /**
     * The caller's per-device array; clearing it keeps DeviceRemovalConsumer from treating the
     * device as removed.
     */
    private final boolean[] registeringFlags;
    private final Device device;
    private final boolean[] deletedFlags;
    private final boolean[] failedFlags;

    private DeviceStatusConsumer(DeviceRegistrationScheduler owner,
                                 boolean[] registeringFlags,
                                 Device device,
                                 boolean[] deletedFlags,
                                 boolean[] failedFlags) {
        this.owner = owner;
        this.registeringFlags = registeringFlags;
        this.device = device;
        this.deletedFlags = deletedFlags;
        this.failedFlags = failedFlags;
    }

    public static Consumer create(DeviceRegistrationScheduler owner,
                                  boolean[] registeringFlags,
                                  Device device,
                                  boolean[] deletedFlags,
                                  boolean[] failedFlags) {
        return new DeviceStatusConsumer(owner, registeringFlags, device, deletedFlags, failedFlags);
    }

    @Override
    public void accept(Object o) {
        ProductInfo productInfo = (ProductInfo) o;
        // Cleared before the status check, so a matched device is never treated as missing,
        // whatever its status.
        registeringFlags[0] = false;
        if (Device.Status.FAILED.getValue().equalsIgnoreCase(productInfo.getStatus())) {
            // A FAILED device that is neither a charger nor a manual device stays in the local
            // list; only the failure is reported.
            if (device instanceof ChargerDevice) {
                Log.i(DeviceRegistrationScheduler.TAG, "Delete fail ChargerDevice: " + device.getSerialNumber());
                DeviceRepository.getInstance().removeCharger((ChargerDevice) device);
            } else if (device instanceof ManualDevice) {
                Log.i(DeviceRegistrationScheduler.TAG, "Delete fail ManualDevice: " + device.getCodeIdentify());
                ConsumerProductStore2.getInstance().deleteProduct((ManualDevice) device);
                DeviceRepository.getInstance().notifyChanged();
            }
            // The product's status message is used as the failure key, e.g. DEVICE_ALREADY_OWNED
            // is tracked as registered to another user.
            owner.handleFailure(productInfo);
        } else if (Device.Status.REGISTERED.getValue().equalsIgnoreCase(productInfo.getStatus())) {
            // Sets the shared flag that handleRegistrationResponse reads to start a products
            // refresh.
            deletedFlags[0] = true;
        } else if (Device.Status.REGISTERING.getValue().equalsIgnoreCase(productInfo.getStatus())) {
            failedFlags[0] = true;
        }
    }
}
