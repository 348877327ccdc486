/*
 * Keeps one Bluetooth LE GATT link to a charger device and drives all traffic on it. It connects,
 * discovers services, caches three characteristics and then runs a read cycle from a
 * GattRequestQueue. Each GATT callback asks the queue for the next request and hands it to
 * executeCommand, which issues it and arms a timeout that polls again if no callback comes back.
 * Public request methods add control-point messages to the queue and start it only when it was
 * idle. Handler runnables on the given looper, plus an AlarmManager broadcast keyed by the device
 * address, drive reconnects and teardown. Changes to connectionState drive broadcasts,
 * last-connection times and location updates.
 */
package com.brarera.iqos.reader.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.brarera.iqos.reader2.ReaderCallback;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.holder.HolderState;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.frame.FragmentedMessage;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.charger.message.AlarmProfileCommand;
import com.brarera.iqos.reader.charger.message.ChargerBatteryInfo;
import com.brarera.iqos.reader.charger.message.ChargerConversionFactorResponse;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.charger.message.CleanWriteRequest;
import com.brarera.iqos.reader.charger.message.VibrationProfileResponse;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.holder.message.HolderBatteryStatusMessage;
import com.brarera.iqos.reader.holder.message.HolderConversionFactorMessage;
import com.brarera.iqos.reader.holder.message.HolderLifeDataMessage;
import com.brarera.iqos.reader.holder.message.HolderStatusMessage;
import com.brarera.iqos.reader.holder.message.HolderUsageDataMessage;
import com.brarera.iqos.reader.message.command.DeviceAuthWrite;
import com.brarera.iqos.reader.message.command.EndProgrammingWrite;
import com.brarera.iqos.reader.message.command.MasterCommunicationReset;
import com.brarera.iqos.reader.message.command.ProgramBlockWrite;
import com.brarera.iqos.reader.message.command.ResetWrite;
import com.brarera.iqos.reader.message.command.SerialNumber;
import com.brarera.iqos.reader.message.command.SoftwareIdentification;
import com.brarera.iqos.reader.message.command.StartProgrammingWrite;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.storage.realm.ErrorStore;
import com.brarera.iqos.reader.util.BluetoothBondHelper;
import com.brarera.iqos.reader.util.ByteUtils;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.FirmwareUpdater;
import com.brarera.iqos.reader.util.RevisionUtils;
import com.annimon.stream.Objects;

import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

/**
 * Every delayed runnable of an instance goes to the handler built on the constructor's looper. The
 * instance stays tied to its ChargerDevice for its whole life.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattConnection {

    /**
     * Static, so it is shared by every connection. executeCommand sets it from bytes 2 and 3 of
     * each WRITE payload, and onCharacteristicWrite reports it to commandListener after a
     * successful write to any characteristic other than the data one.
     */
    static CommandType lastWriteCommand;
    final BluetoothLeService service;
    final ChargerDevice device;
    final Handler handler;
    /**
     * Filled only by cacheCharacteristics from the service whose UUID is SECONDARY_SERVICE_UUID.
     * It stays null if discovery never finds it. readRssiLater writes to it.
     */
    BluetoothGattCharacteristic controlCharacteristic;
    /**
     * Firmware blocks go out on this characteristic through postCommand. When it is read, its
     * first four bytes are passed to readListener.onRepeat.
     */
    BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Its notifications drive readListener.onStart and onFail. Its cached value is checked 100 ms
     * after each data write.
     */
    BluetoothGattCharacteristic statusCharacteristic;
    /**
     * Null until the first startReadingValues, which replaces it each cycle. executeCommand
     * dereferences it without a null check, so nothing may call executeCommand before a read cycle
     * has started.
     */
    GattRequestQueue commandQueue;
    BluetoothGatt bluetoothGatt;
    ReaderCallback commandListener;
    FirmwareUpdater.ProgrammingCallback readListener;
    /**
     * Timeout runnable for the request in flight. executeCommand and onCharacteristicWrite
     * reassign it, and both remove the old one first so that only the newest is pending.
     */
    Runnable pendingWriteRetry;
    String tag;
    // 0 disconnected, 1 connecting, 2 connected, 3 reading, 4 read cycle finished, 5 disconnecting
    volatile int connectionState = 0;
    /**
     * Set by disconnectAndStop. When the disconnect callback sees it, the callback clears it and
     * closes and unregisters the connection. scheduleReconnect clears it too.
     */
    boolean disconnectRequested;
    /**
     * Keeps createBond to one call per unbonded stretch. It is reset once discovery finds the
     * device bonded. While it is set, reconnectIfRequired repeats service discovery even on a live
     * link.
     */
    boolean notBondedNotified;
    boolean subscribeRequested = false;
    /**
     * Holds the return value of the most recent writeCharacteristic call. onCharacteristicWrite
     * treats a write as good only when both this and the callback status are good.
     */
    boolean writeSucceeded;
    /**
     * Each fix is saved under the device address. Updates stop after any GPS fix, or after a fix
     * from another provider that is accurate to 50 m or better, for example a network fix of 40 m.
     * A network fix of 120 m keeps them running.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        @SuppressLint("MissingPermission")
        public void onLocationChanged(Location location) {
            Log.i(tag, "Last known GPS location is " + location + " accuracy is " + location.getAccuracy());
            DeviceRepository.getInstance().saveLocation(device.getAddress(), location);
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER) || location.getAccuracy() <= 50f) {
                locationManager.removeUpdates(locationListener);
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Makes the end-of-cycle broadcast and the idle timer fire only once per read cycle.
     * startReadingValues and stopReadCycle clear it.
     */
    private boolean readCycleScheduled;
    /**
     * Built by createCharacteristicList in readAndSubscribe. Each new GattRequestQueue is built
     * from it in startReadingValues.
     */
    private ReadPlan characteristicList;
    /**
     * The most recent fully received status. At the end of a cycle, executeCommand may turn it
     * into an error report.
     */
    private DeviceStatus pendingStatusData;
    private LocationManager locationManager;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private boolean bluetoothInitialized;
    private String deviceAddress;
    /**
     * A single slot, so a later runWhenReady call replaces an action that has not run yet.
     * executeCommand runs it once when the queue turns idle and then clears it.
     */
    private Runnable pendingAction;
    /**
     * startReconnectTimer arms this for scanRestartDelay. If services are not discovered before
     * then (stopReconnectTimer removes it), the link is torn down and the connection unregistered.
     */
    private Runnable stopRunnable = () -> {
        Log.d(tag, "Stop connection runnable");
        disconnectAndStop();
    };
    private Runnable reconnectRunnable = this::reconnectIfRequired;
    /**
     * A fallback posted by disconnectAndStop for writeTimeout. If the disconnect callback never
     * arrives, the GATT is still closed and the connection unregistered. The disconnect callback
     * removes it.
     */
    Runnable disconnectRunnable = () -> {
        Log.d(tag, "closeAndStopRunnable");
        closeAndStop();
    };
    /**
     * Refuses to run unless the state is 2, 3 or 4, that is, connected and not disconnecting, so a
     * read posted before a disconnect does nothing once state 5 or 0 is set.
     */
    Runnable performReadRunnable = () -> {
        if (bluetoothGatt == null) {
            Log.e(tag, "Can't read and subscribe: gatt is null");
        } else if (connectionState >= 2 && connectionState < 5) {
            Log.d(tag, "readAndSubscribeRunnable");
            readAndSubscribe(bluetoothGatt);
        } else {
            Log.e(tag, "Can't read and subscribe: connection state is:" + connectionState);
        }
    };
    /**
     * Posted after idleTimeout once a read cycle leaves the queue empty. It ends the connection
     * through disconnectAndStop. startReadingValues and stopReadCycle cancel it.
     */
    private Runnable readAgainRunnable = () -> {
        Log.d(tag, "disconnectAndStopRunnable");
        disconnectAndStop();
    };
    /**
     * Set only when a FULL_READ plan is built and never cleared in this class. It gates the error
     * report at the end of a cycle.
     */
    private boolean fullRead = false;
    /**
     * Updated asynchronously by onReadRemoteRssi, so readers get the latest value reported, not a
     * fresh one.
     */
    int rssi = 0;
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // An RSSI read is requested on every state change, disconnects included.
            gatt.readRemoteRssi();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Moving from 0 or 1 to 2 makes setConnectionState record the connection time,
                // broadcast the change and start location updates.
                setConnectionState(2);
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                Log.i(tag, "Connected to GATT server.");
                // Discovery goes through the bluetoothGatt field, not the callback's gatt
                // argument, so the field must already be set by connect.
                Log.i(tag, "Attempting to start service discovery: " +
                        bluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setConnectionState(0);
                Log.i(tag, "Disconnected from GATT server.");
                // Pending timeouts, reads and forced closes are dropped so that none of them runs
                // against the dead link.
                handler.removeCallbacks(pendingWriteRetry);
                handler.removeCallbacks(performReadRunnable);
                handler.removeCallbacks(disconnectRunnable);
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
                HolderStateHelper.getInstance(device, service).setState(HolderState.EJECTED);
                // Status 0 or 133 takes the long path: close after scanRestartDelay plus an alarm
                // after scanTimeout. Any other status takes the short retry of scheduleReconnect.
                // That call clears disconnectRequested, so on that branch the check below never
                // closes the connection.
                if (status == 0 || status == 133) {
                    startReconnectTimer();
                } else {
                    Log.e(tag, "Bad GATT status: 0x" + String.format("%02X ", status));
                    scheduleReconnect();
                }
                if (disconnectRequested) {
                    disconnectRequested = false;
                    closeAndStop();
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            GattConnection.this.rssi = rssi;
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // On success, the reconnect alarm and stop timer are cancelled before anything else.
            // Failed discovery is only logged, and the pending stopRunnable or alarm then decides
            // what happens.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                stopReconnectTimer();
                cacheCharacteristics(gatt);
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
                BluetoothDevice device = gatt.getDevice();
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Log.d(tag, "Bonded and paired");
                    broadcastAction("com.example.bluetooth.le.ACTION_GATT_BONDED");
                    notBondedNotified = false;
                    // Reading starts only on a bonded device, after reconnectDelay. An unbonded
                    // device gets one bond request and no read until discovery runs again.
                    handler.postDelayed(performReadRunnable, BluetoothLeService.getSettings().reconnectDelay);
                } else {
                    Log.w(tag, "Device is not paired");
                    if (!notBondedNotified) {
                        notBondedNotified = true;
                        BluetoothBondHelper.createBond(device);
                    }
                }
            } else {
                Log.w(tag, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(tag, "onDescriptorRead");
            Log.d(tag, "onDescriptorRead " + descriptor.getUuid().toString());
            // Both descriptor callbacks advance the queue with the descriptor's characteristic,
            // whatever the status, so a failed notification setup does not stall the cycle.
            executeCommand(commandQueue.pollNextRequest(descriptor.getCharacteristic(), connectionState));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(tag, "onDescriptorWrite");
            Log.d(tag, "onDescriptorWrite " + descriptor.getUuid().toString());
            executeCommand(commandQueue.pollNextRequest(descriptor.getCharacteristic(), connectionState));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.i(tag, "onCharacteristicRead " + characteristic.getUuid() + ":" +
                    ByteUtils.toHexString(characteristic.getValue()));
            // Status 132 schedules a reconnect and returns without polling the queue. An
            // authentication failure shows a toast on the main looper and then still moves on to
            // the next request.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(tag, "onCharacteristicRead Bad status: " + status);
                if (status == 132) {
                    scheduleReconnect();
                    return;
                } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(service, "Pairing is required", Toast.LENGTH_SHORT).show());
                }
            } else if (characteristic.equals(dataCharacteristic)) {
                // getIntValue reads little-endian, so value bytes 05 00 00 00 give 5, which is
                // passed to onRepeat.
                int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                if (readListener != null) {
                    readListener.onRepeat(value);
                }
            } else {
                broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            }
            // Reached on every path except status 132, so a read result, good or bad, moves the
            // queue forward.
            executeCommand(commandQueue.pollNextRequest(characteristic, connectionState));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.i(tag, "onCharacteristicWrite " + characteristic.getUuid() + ":" +
                    ByteUtils.toHexString(characteristic.getValue()));
            // The default retry built here rewrites the same characteristic with the value it
            // carries now. The branches below either post it or replace it.
            handler.removeCallbacks(pendingWriteRetry);
            pendingWriteRetry = () -> executeCommand(
                    new GattRequest(characteristic, GattRequest.RequestType.WRITE, characteristic.getValue()));
            // A write counts only if the callback status is success and the earlier
            // writeCharacteristic call was accepted.
            if (status == BluetoothGatt.GATT_SUCCESS && writeSucceeded) {
                if (characteristic.equals(dataCharacteristic)) {
                    // Check the status characteristic shortly after a data write
                    handler.postDelayed(() -> {
                        // This is the cached value from the last notification or read of the
                        // status characteristic, not a fresh read.
                        byte[] value = statusCharacteristic.getValue();
                        // -128 is 0x80 read as a signed byte: the device asks for the block whose
                        // index the data characteristic holds. Any other status byte, or none at
                        // all, lets the next block go.
                        if (value != null && value[0] == -128) {
                            readCharacteristic(dataCharacteristic);
                        } else if (readListener != null) {
                            readListener.onSendNext();
                        }
                    }, 100);
                } else {
                    // Every successful write to a characteristic other than the data one is
                    // reported with the shared lastWriteCommand.
                    if (commandListener != null) {
                        commandListener.onResultReady(lastWriteCommand);
                    }
                    // The first byte is a signed Java byte. Only 0x01 to 0x7F advance the queue at
                    // once. For 0x00, or 0x81 which reads as -127, the same value is written again
                    // after discoverTimeout.
                    if (characteristic.getValue()[0] > 0) {
                        executeCommand(commandQueue.pollNextRequest(characteristic, connectionState));
                    } else {
                        handler.postDelayed(pendingWriteRetry, getConfig().discoverTimeout);
                    }
                }
            } else {
                // A failed write to the control characteristic is followed by readRssiLater, which
                // writes {1} to that characteristic one second later.
                if (characteristic.equals(controlCharacteristic)) {
                    readRssiLater();
                } else {
                    Log.e(tag, "onCharacteristicWrite bad status: " + status);
                    // After readDelay a failed write either moves on to the next request, when the
                    // first byte is positive, or is sent again unchanged.
                    if (characteristic.getValue()[0] > 0) {
                        pendingWriteRetry = () -> executeCommand(
                                commandQueue.pollNextRequest(characteristic, connectionState));
                        handler.postDelayed(pendingWriteRetry, getConfig().readDelay);
                    } else {
                        handler.postDelayed(pendingWriteRetry, getConfig().readDelay);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i(tag, "onCharacteristicChanged " + characteristic.getUuid() + ":" +
                    ByteUtils.toHexString(characteristic.getValue()));
            // Bytes are signed, so 0x83 is -125 and needs the 0xFF mask to compare as 131. A first
            // byte of 0 or 131 calls onFail, 1 calls onStart, and any other value is ignored.
            if (characteristic.equals(statusCharacteristic)) {
                if (characteristic.getValue()[0] == 0 || (characteristic.getValue()[0] & 0xFF) == 131) {
                    if (readListener != null) {
                        readListener.onFail();
                    }
                } else if (characteristic.getValue()[0] == 1) {
                    if (readListener != null) {
                        readListener.onStart();
                    }
                }
            } else {
                // Notifications from other characteristics are parsed like reads and also advance
                // the queue.
                broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                executeCommand(commandQueue.pollNextRequest(characteristic, connectionState));
            }
        }
    };

    /**
     * Package-private. The tag gets the device address so that logs from several connections can
     * be told apart.
     */
    GattConnection(BluetoothLeService service, ChargerDevice device, Looper looper) {
        this.service = service;
        this.device = device;
        this.handler = new Handler(looper);
        this.tag = GattConnection.class.getSimpleName() + " " + device.getAddress();
    }

    /**
     * Order matters: the service drops this connection first, and then every handler callback and
     * the GATT are released.
     */
    private void unregisterDevice() {
        service.removeConnection(device);
        destroy();
    }

    /**
     * The alarm at connectTimeout is a backstop in case the handler's reconnect after retryDelay
     * does not bring the link back. Old alarms, reconnects and forced closes are cancelled first
     * so that only one of each is pending.
     */
    final void scheduleReconnect() {
        Log.w(tag, "Reconnect in short delay");
        cancelReconnectAlarm();
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(disconnectRunnable);
        disconnectRequested = false;
        scheduleReconnectAlarm(getConfig().connectTimeout);
        handler.postDelayed(reconnectRunnable, getConfig().retryDelay);
    }

    /**
     * Two timers run at once: the handler stop after scanRestartDelay and the alarm after
     * scanTimeout. A successful discovery cancels both through stopReconnectTimer.
     */
    final void startReconnectTimer() {
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, getConfig().scanRestartDelay);
        scheduleReconnectAlarm(getConfig().scanTimeout);
    }

    final void stopReconnectTimer() {
        cancelReconnectAlarm();
        handler.removeCallbacks(stopRunnable);
    }

    /**
     * The same action, component and request code are built here for both setting and cancelling,
     * which is what lets cancel find an alarm set earlier. A null address still gives the request
     * code of the string "null".
     */
    private PendingIntent createReconnectIntent() {
        Intent intent = new Intent(service, ConnectEventBroadcastReceiver.class);
        intent.setAction("ACTION_RECONNECT_ALARM");
        intent.putExtra("EXTRA_ALARM_DEVICE_ADDRESS", device.getAddress());

        // Extras do not count for matching, so the request code keeps the devices' alarms apart.
        // Android 12 and later require the mutability flag.
        return PendingIntent.getBroadcast(service, String.valueOf(device.getAddress()).hashCode(), intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Cancelling when no alarm is set does nothing.
     */
    private void cancelReconnectAlarm() {
        Log.d(tag, "Cancelling reconnect alarm.");
        AlarmManager aMgr = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        aMgr.cancel(createReconnectIntent());
    }

    /**
     * Reads the shared settings anew on each call, so changed timings apply to the next scheduled
     * step.
     */
    final TimingSettings getConfig() {
        return BluetoothLeService.getSettings();
    }

    /**
     * Works lazily and keeps objects it already has. bluetoothInitialized is set only when both
     * manager and adapter are found, so a failed attempt is retried on the next connect.
     */
    private boolean initBluetooth() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) service.
                    getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(tag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            Log.e(tag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        bluetoothInitialized = true;
        return true;
    }

    /**
     * Closes without waiting for a disconnect callback, then removes and destroys the connection.
     */
    final void closeAndStop() {
        Log.d(tag, "disconnectAndStop");
        closeGatt();
        unregisterDevice();
    }

    /**
     * Each cycle starts clean: state 3, a reset session, no idle timer, and a new queue built from
     * the current plan. The old queue's control point is refreshed first. Polling with a null
     * characteristic asks the new queue for its first request.
     */
    final void startReadingValues() {
        Log.d(tag, "Start reading values");
        setConnectionState(3);
        ReaderSession.resetSession(device);
        handler.removeCallbacks(readAgainRunnable);
        readCycleScheduled = false;
        stopCommandQueue();
        commandQueue = new GattRequestQueue(characteristicList, device);
        executeCommand(commandQueue.pollNextRequest(null, connectionState));
    }

    /**
     * Only refreshes the queue's control point. The queue object itself is kept until
     * startReadingValues replaces it.
     */
    private void stopCommandQueue() {
        if (commandQueue != null) {
            commandQueue.refreshControlPoint();
        }
    }

    @android.support.annotation.Nullable
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (DeviceRepository.getInstance().isLocationEnabled() &&
                DeviceRepository.getInstance().isLocationPermitted(device.getAddress()) &&
                ActivityCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager == null) {
                locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    DeviceRepository.getInstance().saveLocation(device.getAddress(), location);
                }
                Log.i(tag, "Last known network location is " + location);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, locationListener, Looper.getMainLooper());
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 60, locationListener, Looper.getMainLooper());
            }
        }
    }

    /**
     * A linear search over every service that returns the first characteristic with a matching
     * UUID, or null. When there is no adapter or GATT it also calls disconnect before returning
     * null.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID characteristicUUID) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            disconnect();
            return null;
        }
        for (BluetoothGattService service : bluetoothGatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().equals(characteristicUUID)) {
                    return characteristic;
                }

            }
        }
        return null;
    }

    /**
     * ELAPSED_REALTIME counts time spent asleep but does not wake the device, so the alarm fires
     * at the first wake after the delay. Setting it again with the same PendingIntent replaces the
     * earlier alarm.
     */
    private void scheduleReconnectAlarm(long delaySinceNow) {
        Log.d(tag, "Setting reconnect alarm.");
        AlarmManager aMgr = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pIntent = createReconnectIntent();
        aMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delaySinceNow, pIntent);
    }

    /**
     * Only services with SECONDARY_SERVICE_UUID are searched. A characteristic missing from them
     * leaves the field as it was, so values from an earlier discovery can remain.
     */
    private void cacheCharacteristics(BluetoothGatt gatt) {
        for (BluetoothGattService service : gatt.getServices()) {

            if (service == null || !service.getUuid().equals(BluetoothLeService.SECONDARY_SERVICE_UUID)) {
                continue;
            }

            BluetoothGattCharacteristic cpCharacteristic = service.getCharacteristic(BluetoothLeService.BATTERY_UUID);
            if (cpCharacteristic != null) {
                controlCharacteristic = cpCharacteristic;
            }

            BluetoothGattCharacteristic deviceCharacteristic = service.getCharacteristic(BluetoothLeService.EXCLUDED_UUID_A);
            if (deviceCharacteristic != null) {
                dataCharacteristic = deviceCharacteristic;
            }

            BluetoothGattCharacteristic statusGharacteristic = service.getCharacteristic(BluetoothLeService.EXCLUDED_UUID_B);
            if (statusGharacteristic != null) {
                statusCharacteristic = statusGharacteristic;
            }
        }

    }

    /**
     * Parses a read or notified value by its UUID and always ends by sending a local broadcast
     * with the given action. Only the fallback branch attaches EXTRA_DATA.
     */
    private void broadcastCharacteristic(final String action, final BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);

        UUID uuid = characteristic.getUuid();
        // Parse errors are logged and swallowed, so a bad value still leads to the broadcast and
        // to the next queued request.
        if (BluetoothLeService.FEATURE_UUID.equals(uuid)) {
            try {
                ReaderStore store = new ReaderStore(characteristic);

                ReaderSession statusContainer = ReaderSession.forStorage(device);
                statusContainer.setDataSource(store);

                Log.i(tag, store.toString());

                HolderStateHelper.getInstance(device, service).updateFromReading(store);
            } catch (Exception e) {
                Log.e(tag, "Can't read BatteryInformation", e);
            }
        } else if (BluetoothLeService.STATUS_UUID.equals(uuid)) {
            // A status value that is not complete triggers another read of the same
            // characteristic. The queue is restarted here only if it was idle, because otherwise a
            // callback already in flight will poll it.
            DeviceStatus readerStatus = new DeviceStatus(characteristic);
            if (readerStatus.isFullyReceived()) {
                ReaderSession statusContainer = ReaderSession.forStorage(device);
                statusContainer.setContentSource(readerStatus);
                pendingStatusData = readerStatus;
            } else {
                boolean isIdle = commandQueue.isIdle();
                GattRequest request = new GattRequest(characteristic, GattRequest.RequestType.READ);
                commandQueue.enqueueRequest(request);
                if (isIdle) {
                    setConnectionState(3);
                    executeCommand(commandQueue.pollNextRequest(null, getConnectionState()));
                }
            }
        } else if (BluetoothLeService.CONTROL_POINT_UUID.equals(uuid)) {
            // Control-point replies may arrive in fragments. A pending message with fragments
            // still missing absorbs this value, and anything else starts a new message, which is
            // stored back as the pending request.
            try {
                ReaderSession statusContainer = ReaderSession.forStorage(device);
                FragmentedMessage pending = statusContainer.getPendingRequest();

                FragmentedMessage contents;
                if (pending != null && pending.getRemainingFragments() > 0) {
                    contents = pending.merge(characteristic);
                } else {
                    contents = new FragmentedMessage(characteristic);
                }
                statusContainer.setPendingRequest(contents);

                Log.i(tag, contents.toString());
            } catch (Exception e) {
                Log.e(tag, "Can't read SCPControlPoint", e);
            }
        } else if (BluetoothLeService.SERIAL_NUMBER_UUID.equals(uuid) ||
                BluetoothLeService.PRIMARY_SERVICE_UUID.equals(uuid)) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                try {
                    // The buffer is always 20 bytes and zero-filled, so a shorter value leaves NUL
                    // characters at the end of the string. Bytes beyond 20 are dropped.
                    byte[] trimmed = new byte[20];
                    for (int i = 0; i < trimmed.length && i < data.length; i++) {
                        trimmed[i] = data[i];
                    }
                    String serial = RevisionUtils.normalizeHexPrefix("0x" + new String(trimmed, Charset.forName("UTF-8")));

                    Log.i(tag, "Charger Serial Number: " + serial);
                    device.setDeviceNumber(RevisionUtils.parseTrailingHex(serial));
                    device.setDeviceSerialNumber(serial);

                    // Saving and renaming the session run on the main looper, after the in-memory
                    // device fields are already updated.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        DeviceRepository.getInstance().saveCharger(device);
                        ReaderSession.forStorage(device).setSessionName(serial);
                    });
                } catch (Exception e) {
                    Log.e(tag, "Can't parse serial number", e);
                }
            }
        } else if (BluetoothLeService.SOFTWARE_REVISION_UUID.equals(uuid)) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // Surrounding whitespace is trimmed. Storage is written only when the revision
                // differs from the one already held.
                String revision = new String(data, Charset.forName("UTF-8")).trim();

                if (!Objects.equals(device.getSoftwareRevision(), revision)) {
                    device.setSoftwareRevision(revision);
                    ChargerStorage.getInstance().updateSoftwareRevision(device);
                }

                Log.d(tag, "Software revision: " + revision);
            } else {
                Log.e(tag, "Software revision doesn't contain any data");
            }

        } else {
            // For all other profiles, writes the data formatted in HEX.
            final byte[] data = characteristic.getValue();
            // The raw bytes are logged both as text and as hex. For example, bytes 41 0A give "A",
            // a newline, and "41 0A ".
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                String parsedData = new String(data) + "\n" + stringBuilder.toString();
                Log.w(tag, "onCharacteristicRead " + uuid + ": " + parsedData);
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", parsedData);
            }
        }
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    /**
     * Service UUIDs are logged only. The plan is rebuilt on every call, so a change in serial
     * number or registration status since the last cycle chooses a different read mode.
     */
    private void readAndSubscribe(BluetoothGatt gatt) {
        StringBuilder builder = new StringBuilder();
        for (BluetoothGattService service : gatt.getServices()) {
            builder.append(service.getUuid()).append("::");
        }

        Log.d(tag, "readAndSubscribe " + builder.toString());

        characteristicList = createCharacteristicList(gatt);
        startReadingValues();
    }

    /**
     * Only whether Android accepted the write is recorded here. The result arrives later in
     * onCharacteristicWrite.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        writeSucceeded = bluetoothGatt.writeCharacteristic(characteristic);
        if (!writeSucceeded) {
            Log.e(tag, "writeCharacteristic failed");
        }
    }

    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    @android.support.annotation.NonNull
    private ReadPlan createCharacteristicList(BluetoothGatt gatt) {
        ReadPlan list;
        if (device.getSerialNumber() == null || device.getStatus() == Device.Status.REGISTERING) {
            Log.d(tag, "Preparing characteristics list for first connection " +
                    "PARTIAL_READ");
            list = new ReadPlan(ReadPlan.ReadMode.PARTIAL_READ, gatt);
        } else {
            Log.d(tag, "Preparing characteristics list regular connection " +
                    "FULL_READ");
            list = new ReadPlan(ReadPlan.ReadMode.FULL_READ, gatt);
            fullRead = true;
        }
        return list;
    }

    /**
     * Same pattern as the other request methods. Idleness is captured before enqueueing, because
     * afterwards the queue is no longer idle. Only an idle queue is kicked, with state 3. A busy
     * queue reaches these messages from its in-flight callbacks. This one queues the
     * conversion-factor read before the battery-status read.
     */
    public void readHolderBatteryInfo() {
        Log.i(tag, "Read holder battery information");
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean isIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderConversionFactorMessage.createReadRequest());

            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderBatteryStatusMessage.createReadRequest());
            if (isIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues one charger life-data request on the control point, starting the queue only if it was
     * idle.
     */
    public void readChargerLifeData() {
        Log.i(tag, "Read charger life data");
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {

            boolean isIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ChargerLifeDataResponse.createRequest());
            if (isIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a holder usage-data read, starting the queue only if it was idle.
     */
    public void readHolderUsageData() {
        Log.i(tag, "Read holder usage data from holder");
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {

            boolean isIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderUsageDataMessage.createReadRequest());
            if (isIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a holder life-data read, starting the queue only if it was idle.
     */
    public void readHolderLifeData() {
        Log.i(tag, "Read holder life data");
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {

            boolean isIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderLifeDataMessage.createReadRequest());
            if (isIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * After this, successful writes are no longer reported until setCommandListener is called
     * again.
     */
    public void clearListener() {
        commandListener = null;
    }

    /**
     * Returns the value from the previous RSSI report. The read started here updates the field
     * only later.
     */
    public int getRssi() {
        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        }
        return rssi;
    }

    /**
     * Writes the value {1} to the control characteristic one second later, on the handler.
     * controlCharacteristic must have been found by discovery by then.
     */
    public void readRssiLater() {
        handler.postDelayed(() -> {
            subscribeRequested = true;
            byte[] value = {1};
            controlCharacteristic.setValue(value);
            writeCharacteristic(controlCharacteristic);
        }, 1000);
    }

    /**
     * Undoes runExclusive, so executeCommand issues queued requests again.
     */
    public void setQueueEnabled() {
        commandQueue.setForceReady(false);
    }

    /**
     * The GATT is closed outside the lock and any error is only printed. Then, under the lock, the
     * state drops to 0, every handler callback and message is removed, and the Bluetooth
     * references are cleared, so initBluetooth must run again before another connect.
     */
    public void destroy() {
        Log.d(tag, "onDestroy");
        try {
            closeGatt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            setConnectionState(0);
            handler.removeCallbacksAndMessages(null);
            bluetoothGatt = null;
            bluetoothAdapter = null;
            bluetoothManager = null;
            stopCommandQueue();
        }
    }

    /**
     * Side effects depend on the old and new state. For 0 to 2, the time is recorded, a broadcast
     * is sent and location updates start. For 3 to 0, location updates start, the time is set to
     * -1, a broadcast is sent and the holder is marked EJECTED. For 2 to 3, only a stored time of
     * -1 is replaced. For 1 to 0, nothing happens.
     */
    public void setConnectionState(int connectionState) {
        int oldState = this.connectionState;
        this.connectionState = connectionState;
        // && binds tighter than ||, so this reads as (old state 2 to 4 and new state 0) or (old
        // state below 2 and new state 2).
        if (oldState >= 2 &&
                oldState <= 4 &&
                connectionState == 0 ||
                oldState < 2 &&
                        connectionState == 2) {
            startLocationUpdates();
        }
        if (oldState >= 2 && connectionState < 2) {
            DeviceRepository.getInstance().setLastConnectionTime(device.getSerialNumber(), -1);
            LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED"));
            HolderStateHelper.getInstance(device, service).setState(HolderState.EJECTED);
        } else if (oldState < 2 && connectionState >= 2) {
            DeviceRepository.getInstance().setLastConnectionTime(device.getSerialNumber(), System.currentTimeMillis());
            LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED"));
        } else if (DeviceRepository.getInstance().getLastConnectionTime(device.getSerialNumber()) == -1 && connectionState >= 2) {
            DeviceRepository.getInstance().setLastConnectionTime(device.getSerialNumber(), System.currentTimeMillis());
            startLocationUpdates();
        }
    }

    /**
     * Queues one program block with its page number on the control point, starting the queue only
     * if it was idle.
     */
    public void sendPacket(int pageNumber, byte[] packet) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean isIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ProgramBlockWrite.createWriteRequest(pageNumber, packet));
            if (isIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Silently does nothing without an adapter or GATT, so the queue then waits for the pending
     * timeout.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            return;
        }

        boolean status = bluetoothGatt.readCharacteristic(characteristic);
        if (!status) {
            Log.e(tag, "readCharacteristic failed");
        }
    }

    /**
     * Changes only local delivery. The remote side also needs its client configuration descriptor
     * written, which executeCommand does.
     */
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    public void setCommandListener(ReaderCallback listener) {
        commandListener = listener;
    }

    public void setReadListener(FirmwareUpdater.ProgrammingCallback listener) {
        this.readListener = listener;
    }

    /**
     * Synchronized, because callbacks, handler runnables and public methods all call it. A null
     * request or type means the queue has nothing to send. Only an idle queue then ends the cycle,
     * with state 4, an error report (when there is full status data, a full read and debug mode),
     * the finish broadcast and idle timer once, and pendingAction. Any real request first gets a
     * discoverTimeout that polls the queue again.
     */
    public synchronized void executeCommand(GattRequest message) {
        boolean status = false;

        handler.removeCallbacks(pendingWriteRetry);
        // While runExclusive is in effect, queued work is ignored. The old timeout was already
        // removed above, so no retry stays pending either.
        if (commandQueue.isForceReady()) {
            return;
        }
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            return;
        }
        if (message == null || message.getType() == null) {
            if (commandQueue.isIdle()) {
                setConnectionState(4);
                if (pendingStatusData != null
                        && pendingStatusData.hasEntries()
                        && fullRead
                        && BluetoothLeService.getSettings().debugMode) {
                    if (ErrorStore.getInstance().saveErrorReport(pendingStatusData, device)) {
                        SyncFlags.setSyncMain(true);
                    }
                }
                if (!readCycleScheduled) {
                    readCycleScheduled = true;
                    Log.d(tag, "Setting read again timer");
                    broadcastAction("com.example.bluetooth.le.ACTION_READ_CYCLE_FINISHED");
                    handler.removeCallbacks(readAgainRunnable);
                    handler.postDelayed(readAgainRunnable, getConfig().idleTimeout);
                }
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
            return;
        }
        // Move on to the next request if no response arrives in time
        pendingWriteRetry = () -> executeCommand(commandQueue.pollNextRequest(null, connectionState));
        handler.postDelayed(pendingWriteRetry, getConfig().discoverTimeout);
        final BluetoothGattCharacteristic characteristic = message.getCharacteristic();
        Log.d(tag, "action " + message.getType() + " sendCommand " + characteristic.getUuid());
        switch (message.getType()) {
            case READ:
                Log.d(tag, "Send read command for: " + characteristic.getUuid());
                readCharacteristic(characteristic);
                break;
            case WRITE:
                Log.d(tag, "Send write command for: " + characteristic.getUuid() + "characteristicgetValue" + characteristic.getValue() + " message " + message + " message.getValues() " + message.getValues());
                // The payload must hold at least four bytes. Bytes 2 and 3 form the command code
                // stored in the shared lastWriteCommand.
                lastWriteCommand = CommandType
                        .fromCodes(ByteUtils.bytesToInt16(message.getValues()[2], message.getValues()[3]), 0);
                characteristic.setValue(message.getValues());
                writeCharacteristic(characteristic);
                break;
            case NOTIFY:
                Log.d(tag, "Send notify command for: " + characteristic.getUuid());
                setNotification(characteristic, true);
                // The client configuration descriptor turns on remote notifications. If it is
                // missing, a reconnect is scheduled, status stays false and the failure is logged.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.
                        fromString(DeviceProfileScreen.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    status = bluetoothGatt.writeDescriptor(descriptor);
                } else {
                    scheduleReconnect();
                }
                if (!status) {
                    Log.e(tag, "writeDescriptor failed");
                }
                break;
            // Writes the disable value to the client configuration descriptor. A missing
            // descriptor leads to a reconnect, as with NOTIFY.
            case DISABLE_NOTIFICATIONS:
                Log.d(tag, "Send disable notifications command for: " + characteristic.getUuid());
                setNotification(characteristic, true);
                descriptor = characteristic.getDescriptor(UUID.fromString(DeviceProfileScreen.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    status = bluetoothGatt.writeDescriptor(descriptor);
                } else {
                    scheduleReconnect();
                }
                if (!status) {
                    Log.e(tag, "writeDescriptor failed");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The holder, when given, is saved before the haptic configuration is queued. Nothing is saved
     * when the queue is null.
     */
    public void sendStatusPacket(HolderDevice device, HapticProfileMessage.HapticProfileType status,
                                 HapticProfileMessage.HapticFeedback onTap,
                                 HapticProfileMessage.HapticFeedback offTap,
                                 HapticProfileMessage.HapticFeedback chargingTap,
                                 HapticProfileMessage.HapticFeedback defaultTap) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            if (device != null) {
                DeviceRepository.getInstance().saveHolder(device);
            }
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HapticProfileMessage.createWriteConfigRequest(status, onTap, offTap, chargingTap, defaultTap));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * active chooses ON or OFF. The holder's haptic flag is stored before the write is queued.
     */
    public void sendFlagPacket(HolderDevice holder, boolean active) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            HapticProfileMessage.HapticProfileType type = active ? HapticProfileMessage.HapticProfileType.ON : HapticProfileMessage.HapticProfileType.OFF;
            if (holder != null) {
                holder.setHaptic(active);
                DeviceRepository.getInstance().saveHolder(holder);
            }
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HapticProfileMessage.createWriteRequest(type));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Runs the action at once on an idle queue. Otherwise it is kept for the end of the cycle, and
     * with no queue at all it is kept too and runs only after a later cycle ends.
     */
    public void runWhenReady(Runnable action) {
        GattRequestQueue commandQueue = getCommandQueue();
        if (commandQueue != null && commandQueue.isIdle()) {
            action.run();
        } else {
            pendingAction = action;
        }
    }

    /**
     * Queues a DeviceAuthWrite carrying the bytes, starting the queue only if it was idle.
     */
    public void sendBytes(byte[] dat) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    DeviceAuthWrite.createWriteRequest(dat));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Initializes Bluetooth lazily. Returns false without an adapter or address. The same address
     * with a live GATT reuses it through connect(). Otherwise a new GATT is created. State 1 is
     * set only when a connection attempt was made, and true means the attempt started, not that
     * the link is up.
     */
    public boolean connect(String address) {
        if (!bluetoothInitialized) {
            initBluetooth();
        }

        if (bluetoothAdapter == null || address == null) {
            Log.w(tag, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
            Log.d(tag, "Trying to use an existing bluetoothGatt for connection.");
            Log.d(tag, address);
            if (bluetoothGatt.connect()) {
                setConnectionState(1);
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(tag, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(service, false, gattCallback);
        Log.d(tag, "Trying to create a new connection.");
        deviceAddress = address;
        setConnectionState(1);
        return true;
    }

    /**
     * Acts when the link is down, or when a bond request was made and no disconnect was asked for.
     * A null address unregisters the connection. State 0 arms the timers and connects again, and a
     * live link instead repeats service discovery so that bonding can be checked again.
     */
    void reconnectIfRequired() {
        Log.d(tag, "Reconnect if required. Connection state: " + connectionState);
        if (connectionState == 0 ||
                notBondedNotified && !disconnectRequested) {
            final String address = device.getAddress();
            if (address == null) {
                unregisterDevice();
            } else {
                if (connectionState == 0) {
                    startReconnectTimer();
                    connect(address);
                } else if (bluetoothGatt != null) {
                    Log.i(tag, "Attempting to start service discovery: " +
                            bluetoothGatt.discoverServices());
                }
            }
        }
    }

    /**
     * The vibration time is stored on the device even when no queue exists. The write request is
     * only queued when one does.
     */
    public void setHolderSetting(int times) {
        device.setHolderChargedVibrationMills(times);
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    VibrationProfileResponse.createWriteRequest(times));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Pending requests are dropped and the queue is forced ready, so executeCommand ignores it
     * until setQueueEnabled. The action runs synchronously on the caller's thread. Nothing happens
     * without a queue.
     */
    public void runExclusive(Runnable action) {
        GattRequestQueue requestQueue = getCommandQueue();
        if (requestQueue != null) {
            if (!requestQueue.isIdle()) {
                requestQueue.clearRequests();
            }
            requestQueue.setForceReady(true);
            action.run();
        }
    }

    /**
     * Queues a StartProgrammingWrite with the given bytes, starting the queue only if it was idle.
     */
    public void sendPayloadB(byte[] dat) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    StartProgrammingWrite.createWriteRequest(dat));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues an EndProgrammingWrite with the given bytes, starting the queue only if it was idle.
     */
    public void sendPayloadC(byte[] dat) {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    EndProgrammingWrite.createWriteRequest(dat));
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * State 5 is set before the request, so reads posted meanwhile are refused. The disconnect
     * callback later moves the state to 0.
     */
    public synchronized boolean disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(tag, "BluetoothAdapter not initialized");
            return false;
        }
        setConnectionState(5);
        bluetoothGatt.disconnect();
        return true;
    }

    /**
     * Returns at once. When disconnect was sent, the callback or the writeTimeout fallback closes.
     * When it could not be sent, the connection is closed and unregistered straight away.
     */
    void disconnectAndStop() {
        disconnectRequested = true;
        if (disconnect()) {
            Log.d(tag, "disconnectAndStop: disconnect sent");
            handler.removeCallbacks(disconnectRunnable);
            handler.postDelayed(disconnectRunnable, getConfig().writeTimeout);
        } else {
            Log.d(tag, "disconnectAndStop: disconnect not sent");
            closeAndStop();
        }
    }

    /**
     * Writes straight to the data characteristic on the handler, bypassing the queue and its
     * timeout. Its callback drives the next block through readListener instead of polling the
     * queue.
     */
    public void postCommand(byte[] dat) {
        handler.post(() -> {
            dataCharacteristic.setValue(dat);
            writeCharacteristic(dataCharacteristic);
        });
    }

    // close gatt service
    public synchronized void closeGatt() {
        // Clearing the field makes later calls see no connection, and a second close does nothing.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Null until the first read cycle starts.
     */
    public GattRequestQueue getCommandQueue() {
        return commandQueue;
    }

    /**
     * Cancels the end-of-cycle teardown and allows a fresh finish broadcast and timer after the
     * next idle point.
     */
    public void stopReadCycle() {
        handler.removeCallbacks(readAgainRunnable);
        readCycleScheduled = false;
    }

    /**
     * Null when there is no GATT. Otherwise it holds the services from the last discovery.
     */
    public List<BluetoothGattService> getServices() {
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Returns the charger device this connection was built for.
     */
    public ChargerDevice getHolder() {
        return device;
    }

    /**
     * Queues a HapticProfileMessage read, starting the queue only if it was idle.
     */
    public void requestStatus() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HapticProfileMessage.createReadRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a SerialNumber read built for the holder, starting the queue only if it was idle.
     */
    public void requestSettings() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    SerialNumber.createReadRequestForHolder());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a HolderStatusMessage read, starting the queue only if it was idle.
     */
    public void requestVersion() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderStatusMessage.createReadRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues the status read and then a CleanWriteRequest, in that order, and starts the queue
     * only if it was idle.
     */
    public void requestBatteryAndUsage() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    HolderStatusMessage.createReadRequest());

            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    CleanWriteRequest.create());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a ResetWrite reset request, starting the queue only if it was idle.
     */
    public void requestCounters() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ResetWrite.createResetRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues the ResetWrite reset request with its flag, starting the queue only if it was idle.
     */
    public void requestHolderData() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ResetWrite.createResetRequestWithFlag());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a MasterCommunicationReset request, starting the queue only if it was idle.
     */
    public void requestHolderDetails() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    MasterCommunicationReset.createResetRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues the AlarmProfileCommand enable write, starting the queue only if it was idle.
     */
    public void requestChargerData() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    AlarmProfileCommand.createEnableWriteRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues the AlarmProfileCommand disable write, starting the queue only if it was idle.
     */
    public void requestChargerInfo() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    AlarmProfileCommand.createDisableWriteRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a VibrationProfileResponse read, starting the queue only if it was idle.
     */
    public void requestDeviceInfo() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    VibrationProfileResponse.createReadRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * Queues a SoftwareIdentification read, starting the queue only if it was idle.
     */
    public void requestLegacyData() {
        GattRequestQueue mGattRequestQueue = getCommandQueue();
        if (mGattRequestQueue != null) {
            boolean mIdle = mGattRequestQueue.isIdle();
            mGattRequestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    SoftwareIdentification.createReadRequest());
            if (mIdle) {
                setConnectionState(3);
                executeCommand(mGattRequestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

    /**
     * The session name is copied back into the device serial before the read is posted. Because
     * createCharacteristicList checks the serial, that copy can move the next cycle from
     * PARTIAL_READ to FULL_READ.
     */
    public void performPartialRead() {
        Log.i(tag, "performPartialRead isFullRead " + fullRead);
        ReaderSession statusContainer = ReaderSession.forStorage(device);
        if (statusContainer != null) {
            device.setDeviceSerialNumber(statusContainer.getSessionName());
            handler.post(performReadRunnable);
        } else {
            Log.e(tag, "Can't perform partial read. StatusContainer is null");
        }
    }

    /**
     * Posts the read on the handler, and the plan is chosen from the device's current serial and
     * status. It does nothing when the session is missing.
     */
    public void readAllCharacteristics() {
        Log.i(tag, "readAllCharacteristics isFullRead " + fullRead);
        ReaderSession statusContainer = ReaderSession.forStorage(device);
        if (statusContainer != null) {
            Log.i(tag, "readAllCharacteristics isFullRead " + fullRead);
            handler.post(performReadRunnable);
        } else {
            Log.e(tag, "Can't readAllCharacteristics. StatusContainer is null");
        }
    }

    /**
     * Disables notifications on the status characteristic and then on the feature characteristic,
     * in that order, before a firmware transfer. On Android 8.0 and later the service also starts
     * its foreground notification.
     */
    public void prepareFirmwareUpdate() {
        Log.i(tag, "Preparing to firmware update");
        GattRequestQueue commandQueue = getCommandQueue();
        if (commandQueue != null) {
            boolean isIdle = commandQueue.isIdle();
            commandQueue.enqueueRequest(new GattRequest(findCharacteristic(BluetoothLeService.STATUS_UUID),
                    GattRequest.RequestType.DISABLE_NOTIFICATIONS));
            commandQueue.enqueueRequest(new GattRequest(findCharacteristic(BluetoothLeService.FEATURE_UUID),
                    GattRequest.RequestType.DISABLE_NOTIFICATIONS));
            if (isIdle) {
                setConnectionState(3);
                executeCommand(commandQueue.pollNextRequest(null, getConnectionState()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service.startForegroundNotification();
            }
        }
    }

    /**
     * Turns notifications back on for the feature characteristic only, and on Android 8.0 and
     * later starts the foreground notification as well.
     */
    public void enableFirmwareNotify() {
        Log.i(tag, "Preparing to firmware update");
        GattRequestQueue commandQueue = getCommandQueue();
        if (commandQueue != null) {
            boolean isIdle = commandQueue.isIdle();
            commandQueue.enqueueRequest(new GattRequest(findCharacteristic(BluetoothLeService.FEATURE_UUID),
                    GattRequest.RequestType.NOTIFY));
            if (isIdle) {
                setConnectionState(3);
                executeCommand(commandQueue.pollNextRequest(null, getConnectionState()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service.startForegroundNotification();
            }
        }
    }

    /**
     * Queues the charger battery-info read before the conversion-factor request, starting the
     * queue only if it was idle.
     */
    public void readBatteryInformation() {
        Log.i(tag, "Read battery information");
        GattRequestQueue requestQueue = getCommandQueue();
        if (requestQueue != null) {
            boolean isIdle = requestQueue.isIdle();
            requestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ChargerBatteryInfo.createReadRequest());
            requestQueue.onControlPointResponse(findCharacteristic(BluetoothLeService.CONTROL_POINT_UUID),
                    ChargerConversionFactorResponse.createRequest());
            if (isIdle) {
                setConnectionState(3);
                executeCommand(requestQueue.pollNextRequest(null, getConnectionState()));
            }
        }
    }

}
