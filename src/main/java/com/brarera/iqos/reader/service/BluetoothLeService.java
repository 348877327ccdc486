/*
 * Owns the map from charger address to GattConnection and keeps it in line with DeviceRepository.
 * Every start command runs refreshConnections, which adds missing connections, asks each to
 * reconnect if needed and disconnects those whose charger is gone. Connections call back into
 * removeConnection, so every map access locks the map, and loops run over a snapshot copy. A
 * static instance, set in onCreate and cleared in onDestroy, lets other code reach the running
 * service, and the two notification methods move it into and out of the foreground.
 */
package com.brarera.iqos.reader.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Background service keeping one GattConnection per stored charger. Connections are made for the
 * stored chargers when the service starts and on refreshConnections; a connection ends itself
 * after its read cycle (GattConnection.closeAndStop calls removeConnection) and its reconnect alarm
 * (ConnectEventBroadcastReceiver) brings it back. While firmware is written the service runs in the
 * foreground.
 */
public class BluetoothLeService extends Service {

    /** Service of the control point, status and feature characteristics. */
    public static final UUID PRIMARY_SERVICE_UUID = UUID.fromString("6e1c0000-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /** Service of the legacy firmware characteristics. */
    public static final UUID SECONDARY_SERVICE_UUID = UUID.fromString("6e1c1000-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /**
     * The three characteristics of the primary service; their UUIDs differ from
     * PRIMARY_SERVICE_UUID only in the last digit of the first group.
     */
    public static final UUID CONTROL_POINT_UUID = UUID.fromString("6e1c0001-3f4b-4d52-9a8e-2b5f7c1d0a01");
    public static final UUID STATUS_UUID = UUID.fromString("6e1c0002-3f4b-4d52-9a8e-2b5f7c1d0a01");
    public static final UUID FEATURE_UUID = UUID.fromString("6e1c0003-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /** Legacy firmware control characteristic. */
    public static final UUID BATTERY_UUID = UUID.fromString("6e1c1001-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /** Legacy firmware data characteristic. */
    public static final UUID EXCLUDED_UUID_A = UUID.fromString("6e1c1002-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /** Legacy firmware status characteristic. */
    public static final UUID EXCLUDED_UUID_B = UUID.fromString("6e1c1003-3f4b-4d52-9a8e-2b5f7c1d0a01");
    /** Device Information: Serial Number String. */
    public static final UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    /** Device Information: Software Revision String. */
    public static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    /**
     * The foreground notification is posted on this channel, which on Android O and later must
     * already be registered when startForegroundNotification runs.
     */
    static final String CHANNEL_ID = "com.brarera.iqos.BLUETOOTH_SERVICE_CHANNEL";
    /**
     * Any fixed non-zero id works here, since startForeground does not accept 0.
     */
    private static final int FOREGROUND_ID = 1001;
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Read without locking by getInstance and getConnectedCount; getConnectedCount copies it into
     * a local before use.
     */
    private static BluetoothLeService instance;
    /**
     * Static, so the timing settings exist before the service starts and outlive it.
     */
    private static final TimingSettings settings = new TimingSettings();

    /** Keyed by the charger's address. */
    private final Map<String, GattConnection> connections = new HashMap<>();
    /**
     * Guards the two notification methods, so startForeground and stopForeground each run once per
     * change of state.
     */
    private boolean foreground;

    public static @Nullable
    BluetoothLeService getInstance() {
        return instance;
    }

    public static TimingSettings getSettings() {
        return settings;
    }

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, BluetoothLeService.class));
        } catch (IllegalStateException e) {
            // From the background on O and later; the next start from the app or the job retries.
            Log.w(TAG, "Can't start the service now", e);
        }
    }

    public static void startServiceIfPaired(Context context) {
        // The service is not started at all when no charger is stored.
        if (!DeviceRepository.getInstance().getChargerDevices().isEmpty()) {
            start(context);
        }
    }

    /**
     * The chargers whose link is up (connected, reading, or done reading).
     */
    public static int getConnectedCount() {
        // Reads the static field once, so a concurrent onDestroy cannot null it between the check
        // and the loop.
        BluetoothLeService service = instance;
        int count = 0;
        if (service != null) {
            for (GattConnection connection : service.connectionList()) {
                int state = connection.getConnectionState();
                // States 2 through 4 count as up; isConnectedDevice uses the same range, so the
                // two must change together.
                if (state >= 2 && state <= 4) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so calling start again is how callers force a resync with
        // the stored chargers.
        refreshConnections();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Destroys the connections on a snapshot, so ones that remove themselves meanwhile do not
        // disturb the loop; the map is then cleared under the lock.
        for (GattConnection connection : connectionList()) {
            connection.destroy();
        }
        synchronized (connections) {
            connections.clear();
        }
        instance = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound: binding returns null, so clients reach it through
        // getInstance.
        return null;
    }

    public @Nullable
    GattConnection getConnection(ChargerDevice device) {
        synchronized (connections) {
            // A null device yields null instead of throwing on getAddress.
            return device == null ? null : connections.get(device.getAddress());
        }
    }

    public boolean isConnectedDevice(ChargerDevice device) {
        GattConnection connection = getConnection(device);
        if (connection == null) {
            return false;
        }
        int state = connection.getConnectionState();
        // Same 2 to 4 range as getConnectedCount; a device with no connection counts as not
        // connected.
        return state >= 2 && state <= 4;
    }

    /**
     * Makes the connections match the stored chargers: a charger without one gets a new
     * connection, every connection that is down tries again, and connections of chargers no longer
     * stored are disconnected and dropped.
     */
    public void refreshConnections() {
        List<ChargerDevice> chargers = DeviceRepository.getInstance().getChargerDevices();
        List<String> stored = new ArrayList<>();
        for (ChargerDevice charger : chargers) {
            String address = charger.getAddress();
            // Chargers with no address are skipped, so they never get a connection.
            if (address == null) {
                continue;
            }
            stored.add(address);
            GattConnection connection;
            // Lookup and insert share one lock, so two concurrent refreshes cannot create two
            // connections for the same address.
            synchronized (connections) {
                connection = connections.get(address);
                if (connection == null) {
                    connection = new GattConnection(this, charger, getMainLooper());
                    connections.put(address, connection);
                }
            }
            // Called outside the lock, on new and existing connections alike, so a connection that
            // is down tries again.
            connection.reconnectIfRequired();
        }
        // Example: stored A and B with connections for A, B and C leaves C to be disconnected; it
        // is not removed from the map here.
        for (GattConnection connection : connectionList()) {
            // List.contains compares addresses with equals.
            if (!stored.contains(connection.getHolder().getAddress())) {
                connection.disconnectAndStop();
            }
        }
    }

    /**
     * Called by a connection that has closed itself; a later refresh or its alarm makes a new one.
     */
    public void removeConnection(ChargerDevice device) {
        synchronized (connections) {
            // Removing an address that is no longer present leaves the map unchanged, so a
            // repeated call has no effect.
            connections.remove(device.getAddress());
        }
    }

    @Nullable
    GattConnection findConnection(String address) {
        // Locked like every other map access, since connections call removeConnection from their
        // own callbacks.
        synchronized (connections) {
            return connections.get(address);
        }
    }

    /**
     * Keeps the service (and the link) alive in the foreground while firmware is written.
     */
    public void startForegroundNotification() {
        // Repeated calls while already in the foreground post nothing new.
        if (!foreground) {
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(getString(R.string.application_running_text))
                    .setOngoing(true)
                    .build();
            // Running in the foreground keeps the system from stopping the service while firmware
            // is written.
            startForeground(FOREGROUND_ID, notification);
            foreground = true;
        }
    }

    /**
     * Called when a firmware update has ended, well or not: the service leaves the foreground.
     */
    public void updateForegroundNotification() {
        if (foreground) {
            // The true argument also removes the notification.
            stopForeground(true);
            foreground = false;
        }
    }

    private List<GattConnection> connectionList() {
        synchronized (connections) {
            // Copies the values under the lock, so callers iterate without holding it and a
            // connection may call removeConnection during their loop.
            return new ArrayList<>(connections.values());
        }
    }
}
