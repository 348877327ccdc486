/*
 * Reacts to the system broadcast for a finished bond and routes the new bond one of three ways,
 * tried in order. A charger already in ChargerStorage gets its connection retried, or the BLE
 * service is started. Failing that, restoreKnownDevice turns a pending or manual record with the
 * same address into a stored charger. Otherwise a local ACTION_UNKNOWN_DEVICE_BONDED broadcast
 * carries the BluetoothDevice on. The receiver keeps no state of its own and reads everything from
 * DeviceRepository, the stores and the running BluetoothLeService.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.PairedDevice;
import com.brarera.iqos.reader.storage.realm.ConsumerProductStore2;
import com.brarera.iqos.reader.storage.realm.DeviceStore;
import com.brarera.iqos.reader.util.DeviceRepository;

/**
 * Hears the operating system bond a device. A stored charger waiting for its bond goes on with its
 * connection; a known pending or manually registered device with that address becomes a stored
 * charger; any other device is announced locally as ACTION_UNKNOWN_DEVICE_BONDED (extra
 * BluetoothDevice.EXTRA_DEVICE), on which NotificationService offers to pair it.
 */
public class BondBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BondBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a change into BOND_BONDED gets past this check. BONDING and NONE, any other action,
        // and an intent without the state extra (read as -1) all stop here.
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())
                || intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) != BluetoothDevice.BOND_BONDED) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        Log.d(TAG, "Bonded " + address);
        ChargerDevice charger = DeviceRepository.getInstance().getChargerByAddress(address);
        if (charger != null) {
            BluetoothLeService service = BluetoothLeService.getInstance();
            // getInstance is null while the service is not running, and a null connection is
            // handled the same way, so both cases end in starting the service.
            GattConnection connection = service == null ? null : service.getConnection(charger);
            if (connection != null) {
                connection.reconnectIfRequired();
            } else {
                BluetoothLeService.start(context);
            }
        } else if (!restoreKnownDevice(address)) {
            Intent unknown = new Intent("ACTION_UNKNOWN_DEVICE_BONDED");
            unknown.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            LocalBroadcastManager.getInstance(context).sendBroadcast(unknown);
        }
    }

    /**
     * Turns a pending or manually registered device with this address into a stored charger.
     *
     * @return whether such a device was found.
     */
    public static boolean restoreKnownDevice(String address) {
        // The pending store is checked first, so an address held in both stores is promoted
        // through replacePairedDevice and the manual record is left as it is.
        PairedDevice paired = DeviceStore.getInstance().findByAddress(address);
        if (paired != null) {
            DeviceRepository.getInstance().replacePairedDevice(paired);
            return true;
        }
        ManualDevice manual = ConsumerProductStore2.getInstance().findByAddress(address);
        if (manual != null) {
            DeviceRepository.getInstance().replaceManualDevice(manual);
            return true;
        }
        return false;
    }
}
