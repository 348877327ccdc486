/*
 * Handles the "do not show again" action from the holder-charging notification. It rebuilds a
 * ChargerDevice from the broadcast's address alone. The notification flag matching the action that
 * raised the notification is switched off, stored through ChargerStorage, and DeviceRepository is
 * told that devices changed. The notification is then dismissed.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;

public class DoNotShowNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String initialAction = intent.getStringExtra(HolderChargingBroadcastReceiver.INITIAL_ACTION_EXTRA);
        String address = intent.getStringExtra("address");

        // Only the address is needed to identify the device
        ChargerDevice device = new ChargerDevice();
        device.setAddress(address);

        // Both extras are required. Without either one, no flag is changed and the notification
        // stays up.
        if (initialAction != null && address != null) {
            switch (initialAction) {
                // Both timeout actions share the not-charging flag, the same flag
                // HolderChargingBroadcastReceiver checks for each of them.
                case "ACTION_HOLDER_EJECTED_TIMEOUT":
                case "ACTION_HOLDER_CHARGING_TIMEOUT":
                    device.setNotifyHolderNotCharging(false);
                    ChargerStorage.getInstance().updateNotifyHolderNotCharging(device);
                    DeviceRepository.getInstance().notifyChanged();
                    break;
                case "ACTION_HOLDER_CHARGED":
                    device.setNotifyHolderCharged(false);
                    ChargerStorage.getInstance().updateNotifyHolderCharged(device);
                    DeviceRepository.getInstance().notifyChanged();
                    break;

            }
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tag and id 0 match the values HolderChargingBroadcastReceiver posts with, so this
            // removes that notification. The cancel also runs for an unrecognised action, which
            // leaves the flags unchanged.
            notificationManager.cancel(HolderChargingBroadcastReceiver.TAG, 0);
        }
    }
}
