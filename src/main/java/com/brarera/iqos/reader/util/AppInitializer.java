/*
 * Sets the app up once at start-up. It gives the device repository and the storage helper the
 * application context, then registers two Bluetooth broadcast receivers and creates a silent
 * notification channel. The receiver and channel steps act only on Android 8.0 (API 26) and above,
 * so on older releases init performs just the first two steps.
 */
package com.brarera.iqos.reader.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.brarera.iqos.reader.service.BondBroadcastReceiver;
import com.brarera.iqos.reader.service.ConnectEventBroadcastReceiver;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.ResourceIds;

public class AppInitializer {

    /**
     * Inits repository, storage, receivers and notification channel
     *
     * @param context context
     */
    public static void init(Context context){
        // Both singletons get the application context, which lives as long as the process, rather
        // than the context the caller passed in.
        Context applicationContext = context.getApplicationContext();
        DeviceRepository.getInstance().init(applicationContext);
        RealmHelper.init(applicationContext);
        // The receiver and channel steps use the caller's context as given, so the receivers are
        // registered on whatever context the caller supplied.
        registerReceivers(context);
        createNotificationChannel(context);
    }

    private static void registerReceivers(Context context){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            BondBroadcastReceiver bondBroadcastReceiver = new BondBroadcastReceiver();
            // This receiver hears bond-state changes of remote devices, and the next one hears the
            // local adapter turning on or off.
            context.registerReceiver(bondBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

            ConnectEventBroadcastReceiver bluetoothStateReceiver = new ConnectEventBroadcastReceiver();
            context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @TargetApi(26)
    private static void createNotificationChannel(Context context){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The channel has IMPORTANCE_NONE and its sound is cleared, so notifications
                // posted under this id stay silent. Creating a channel whose id already exists
                // does not reset the user's settings for it.
                NotificationChannel notificationChannel = new NotificationChannel("com.brarera.iqos.BLUETOOTH_SERVICE_CHANNEL",
                        context.getString(ResourceIds.ApplicationStrings.bluetooth_service_channel_name),
                        NotificationManager.IMPORTANCE_NONE);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
