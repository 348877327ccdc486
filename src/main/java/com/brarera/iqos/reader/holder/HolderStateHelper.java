/*
 * Tracks each charger's holder as EJECTED, CHARGING or READY and turns state changes into delayed
 * checks, local broadcasts and listener callbacks. One helper exists per charger device, and each
 * owns a background handler thread. Readings enter through updateFromReading or setState; on a
 * change they record previousState and call applyStateChange, which schedules or cancels the
 * delayed tasks and then notifies listeners. The timeout tasks broadcast only while the BLE
 * service reports the device connected. The ready check also pushes pending haptic settings to the
 * holder.
 */
package com.brarera.iqos.reader.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage.HapticFeedback;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage.HapticProfileType;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.HolderDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.reader.util.RevisionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This helper is responsible for detecting, per charger device and based on user settings:
 *  - holder is charged with full battery
 *  - holder is charging for longer than the charging timeout
 *  - holder stays ejected for longer than the ejected timeout
 *
 */
public final class HolderStateHelper {
    /**
     * One helper per charger, created in getInstance and dropped in release; read and written only
     * under the class lock.
     */
    private static final Map<ChargerDevice, HolderStateHelper> helpersByDevice = new HashMap<>();
    /**
     * Kept apart from the helpers so listeners survive release and can register before a helper
     * exists; guarded by locking this map itself.
     */
    private static final Map<ChargerDevice, List<HolderStateListener>> listenersByDevice = new HashMap<>();

    /**
     * Action names sent through LocalBroadcastManager; each intent carries the charger under
     * chargerDeviceExtra.
     */
    public static final String chargedAction = "ACTION_HOLDER_CHARGED";
    public static final String chargingTimeoutAction = "ACTION_HOLDER_CHARGING_TIMEOUT";
    public static final String ejectedTimeoutAction = "ACTION_HOLDER_EJECTED_TIMEOUT";
    public static final String chargerDeviceExtra = "EXTRA_CHARGER_DEVICE";

    static final String LOG_TAG = HolderStateHelper.class.getSimpleName();

    /**
     * Null until the first reading or setState call; previousState holds the state just before the
     * last change.
     */
    HolderState state;
    HolderState previousState;
    ChargerDevice device;
    /**
     * Counts every CHARGING reading, repeats included, and is reset by readyCheckTask. A charged
     * notice needs more than one: CHARGING once then READY gives 1, so nothing is sent.
     */
    int chargeCount = 0;
    /**
     * True while a charging timeout is posted; the EJECTED branch reads it to avoid starting an
     * ejected timeout then.
     */
    boolean chargingTimeoutScheduled = false;

    private final Handler handler;
    private Context appContext;

    private final Runnable chargingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before the connection check so the flag shows nothing pending even when the
            // device is gone.
            chargingTimeoutScheduled = false;
            BluetoothLeService leService = BluetoothLeService.getInstance();
            if (leService != null && leService.isConnectedDevice(device)) {
                Log.w(LOG_TAG, "Holder charging timeout");
                sendBroadcast(chargingTimeoutAction);
            } else {
                Log.w(LOG_TAG, "Holder charging timeout? Device is not connected.");
            }
        }
    };

    private final Runnable ejectedTimeoutTask = new Runnable() {
        @Override
        public void run() {
            BluetoothLeService leService = BluetoothLeService.getInstance();
            if (leService != null && leService.isConnectedDevice(device)) {
                Log.w(LOG_TAG, "Holder ejected timeout");
                sendBroadcast(ejectedTimeoutAction);
            } else {
                Log.w(LOG_TAG, "Holder ejected timeout? Device is not connected.");
            }
        }
    };

    // will be triggered after being in the READY state for a while
    private final Runnable readyCheckTask = new Runnable() {
        @Override
        public void run() {
            // The holder counts as full here, so neither timeout should fire any more.
            cancelChargingTimeout();
            cancelEjectedTimeout();
            // The task survives only if no state change came within the delay, so previousState is
            // still the state before READY.
            if (previousState == HolderState.CHARGING && chargeCount > 1) {
                if (BluetoothLeService.getSettings().isNotificationEnabled()) {
                    Log.d(LOG_TAG, "Holder is charged");
                    sendBroadcast(chargedAction);
                } else {
                    Log.d(LOG_TAG, "Holder is charged. Notification disabled");
                }
                // Pending haptic settings are sent only for chargers whose software revision
                // passes isRevisionAtLeast2_2.
                if (device != null && RevisionUtils.isRevisionAtLeast2_2(device.getSoftwareRevision())) {
                    HolderDevice holderDevice = device.getHolderDevice();
                    if (holderDevice != null) {
                        String codeIdentify = holderDevice.getCodeIdentify();
                        DeviceRepository deviceRepository = DeviceRepository.getInstance();

                        // check if an haptic change is pending
                        if (deviceRepository.hasHapticPending(codeIdentify)) {
                            boolean alertMode = deviceRepository.isHapticEnabled(codeIdentify);
                            BluetoothLeService leService = BluetoothLeService.getInstance();
                            if (leService != null) {
                                leService.getConnection(device).sendFlagPacket(holderDevice, alertMode);
                                deviceRepository.clearHapticPending(codeIdentify);
                            }
                        }

                        // check if a haptic profile pending
                        if (deviceRepository.hasHapticProfilePending(codeIdentify)) {
                            HapticProfileType hapticProfileType = deviceRepository.getHapticProfileType(codeIdentify);
                            HapticFeedback feedback1 = deviceRepository.getHapticFeedbackBeginPreheat(codeIdentify);
                            HapticFeedback feedback2 = deviceRepository.getHapticFeedbackEndPreheat(codeIdentify);
                            HapticFeedback feedback3 = deviceRepository.getHapticFeedbackBeginEndHeating(codeIdentify);
                            HapticFeedback feedback4 = deviceRepository.getHapticFeedbackEndHeating(codeIdentify);

                            BluetoothLeService leService = BluetoothLeService.getInstance();
                            if (leService != null) {
                                leService.getConnection(device).sendStatusPacket(holderDevice, hapticProfileType, feedback1, feedback2, feedback3, feedback4);
                                deviceRepository.clearHapticProfilePending(codeIdentify);
                            }
                        }
                    }
                }
            }
            // Reset whether or not a notice went out, so the next charged notice needs new
            // charging readings.
            chargeCount = 0;
        }
    };

    /**
     * Delayed tasks run on this helper's own thread, not the caller's; getLooper waits until the
     * started thread has its looper.
     */
    private HolderStateHelper() {
        HandlerThread handlerThread = new HandlerThread("holderStateHelperThread");
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The context argument is used only when a new helper is created, and only its application
     * context is kept.
     */
    public static synchronized HolderStateHelper getInstance(ChargerDevice device, Context appContext) {
        HolderStateHelper instance = helpersByDevice.get(device);
        if (instance == null) {
            instance = new HolderStateHelper();
            instance.device = device;
            instance.appContext = appContext.getApplicationContext();
            helpersByDevice.put(device, instance);
        }
        return instance;
    }

    /**
     * Quitting the looper drops the pending tasks and ends the thread; a later getInstance builds
     * a fresh helper whose state starts null. Listeners are not touched.
     */
    public static synchronized void release(ChargerDevice device) {
        HolderStateHelper instance = helpersByDevice.get(device);
        if (instance != null) {
            helpersByDevice.remove(device);
            instance.handler.getLooper().quit();
        }
    }

    /**
     * False for a null device, a device with no helper, or a helper that has not seen a reading
     * yet.
     */
    public static synchronized boolean isCharging(ChargerDevice device) {
        boolean result = false;
        if (device != null) {
            HolderStateHelper instance = helpersByDevice.get(device);
            if (instance != null) {
                result = instance.state == HolderState.CHARGING;
            }
        }
        return result;
    }

    /**
     * True when the holder sits in the charger, charging or full.
     */
    public static synchronized boolean isActive(ChargerDevice device) {
        boolean result = false;
        if (device != null) {
            HolderStateHelper instance = helpersByDevice.get(device);
            if (instance != null) {
                result = instance.state == HolderState.CHARGING || instance.state == HolderState.READY;
            }
        }
        return result;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice, and removeListener drops one
     * occurrence each call.
     */
    public static void addListener(ChargerDevice device, HolderStateListener listener) {
        synchronized (listenersByDevice) {
            List<HolderStateListener> listeners = listenersByDevice.get(device);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenersByDevice.put(device, listeners);
            }
            listeners.add(listener);
        }
    }

    public static void removeListener(ChargerDevice device, HolderStateListener listener) {
        synchronized (listenersByDevice) {
            List<HolderStateListener> listeners = listenersByDevice.get(device);
            if (listeners != null) {
                listeners.remove(listener);
                // An empty list is dropped so the map holds only devices that still have
                // listeners.
                if (listeners.isEmpty()) {
                    listenersByDevice.remove(device);
                }
            }
        }
    }

    /**
     * Runs on the thread that called updateFromReading or setState, and holds the listener lock
     * while every callback runs.
     */
    private void notifyListeners() {
        synchronized (listenersByDevice) {
            List<HolderStateListener> listeners = listenersByDevice.get(device);
            if (listeners != null) {
                Stream.of(listeners).forEach(new Consumer() {
                    @Override
                    public void accept(Object item) {
                        ((HolderStateListener) item).onStateChanged(state);
                    }
                });
            }
        }
    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(chargerDeviceExtra, device);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    final void cancelChargingTimeout() {
        Log.d(LOG_TAG, "Cancelling holder charging timeout");
        handler.removeCallbacks(chargingTimeoutTask);
        chargingTimeoutScheduled = false;
    }

    final void cancelEjectedTimeout() {
        Log.d(LOG_TAG, "Cancelling holder ejected timeout");
        handler.removeCallbacks(ejectedTimeoutTask);
    }

    private void applyStateChange() {
        // Removed first so that leaving READY within the delay cancels the charged check.
        handler.removeCallbacks(readyCheckTask);
        switch (state) {
            case EJECTED:
                // Ejected timeout starts only when not coming from CHARGING and no charging
                // timeout is pending. READY to EJECTED, or a first EJECTED reading, starts it;
                // CHARGING to EJECTED does not, and the charging timeout keeps running.
                if (previousState != HolderState.CHARGING && !chargingTimeoutScheduled) {
                    scheduleEjectedTimeout();
                }
                break;
            case CHARGING:
                // Back in the charger, so the ejected timeout stops and the charging timeout
                // restarts from now.
                cancelEjectedTimeout();
                scheduleChargingTimeout();
                break;
            case READY:
                // the charged check runs after 2 seconds; any state change before then cancels it
                handler.postDelayed(readyCheckTask, 2000);
                break;
        }
        notifyListeners();
    }

    private void scheduleChargingTimeout() {
        // Milliseconds for postDelayed; zero or less disables it and leaves any already posted
        // task in place.
        long timeout = BluetoothLeService.getSettings().getChargingTimeout();
        if (timeout > 0) {
            Log.d(LOG_TAG, "Setting holder charging timeout");
            // Removed before posting so at most one charging timeout is pending.
            handler.removeCallbacks(chargingTimeoutTask);
            handler.postDelayed(chargingTimeoutTask, timeout);
            chargingTimeoutScheduled = true;
        } else {
            Log.d(LOG_TAG, "Holder charging timeout is disabled");
        }
    }

    private void scheduleEjectedTimeout() {
        // Same rule as the charging timeout: zero or less disables it, and a repost replaces the
        // earlier task.
        long timeout = BluetoothLeService.getSettings().getEjectedTimeout();
        if (timeout > 0) {
            Log.d(LOG_TAG, "Setting holder ejected timeout");
            handler.removeCallbacks(ejectedTimeoutTask);
            handler.postDelayed(ejectedTimeoutTask, timeout);
        } else {
            Log.d(LOG_TAG, "Holder ejected timeout is disabled");
        }
    }

    /**
     * stateOf maps the battery level: null gives EJECTED, 80 gives CHARGING, 100 gives READY.
     * chargeCount rises on each CHARGING reading even when the state does not change.
     */
    public void updateFromReading(ReaderStore reading) {
        HolderState pState = state;
        HolderState newState = HolderState.stateOf(reading);
        if (newState == HolderState.CHARGING) {
            chargeCount++;
        }
        // On the first reading previousState stays null, which the EJECTED branch treats as not
        // coming from CHARGING.
        if (pState == null || pState != newState) {
            this.previousState = pState;
            this.state = newState;
            applyStateChange();
        }
    }

    /**
     * Same change path as updateFromReading but without counting, so a forced CHARGING adds
     * nothing to chargeCount.
     */
    public void setState(@NonNull final HolderState mState) {
        if (this.state != mState) {
            this.previousState = this.state;
            this.state = mState;
            applyStateChange();
        }
    }

    /**
     * Called with the new state on the thread that made the change, under the listener lock.
     */
    public interface HolderStateListener {
        void onStateChanged(HolderState holderState);
    }
}
