/*
 * Predicate over addresses that is true when a saved snapshot of bonded addresses exists and lacks
 * the address. As a side effect it shows a paired-device notification built with the configured
 * device name.
 */
package com.brarera.iqos.helpers;

import android.content.Context;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.notification.NotificationService;
import com.brarera.iqos.reader.storage.model2.OsPairedDevice;

import java.util.Collection;

final class UnknownDeviceFilter implements Predicate {
    private final Context context;

    private UnknownDeviceFilter(Context context) {
        this.context = context;
    }

    public static Predicate create(Context context) {
        return new UnknownDeviceFilter(context);
    }

    @Override
    public boolean test(Object value) {
        String address = (String)value;
        Collection<String> names = EncryptedDataManager.getInstance().getOsPairedAddresses();
        // A null snapshot makes every address count as known, so nothing is notified until
        // refreshStoredDevices has stored a snapshot.
        boolean isUnknownDevice = names != null && !names.contains(address);
        if (isUnknownDevice) {
            OsPairedDevice device = BluetoothHelper.createStoredDevice(address);
            NotificationService.showPairedNotification(context, device);
        }
        return isUnknownDevice;
    }
}
