/*
 * Drives the connect step of pairing for the charger passed in KEY_CHARGER_DEVICE. onResume checks
 * Bluetooth, registers a local receiver for read-cycle and bond broadcasts, and then either
 * finishes at once or arms a timeout on a main-thread handler. The receiver, the timeout and a
 * retry all lead to isPaired and then to onPaired or onPairingFailed. The finished flag lets only
 * one success path run. onPaired may register a new charger through ConsumerProductsRequest before
 * dispatching PAIR_BLUETOOTH_NAMING.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest;
import com.brarera.iqos.helpers.devicesync.DeviceStatusCallback;
import com.brarera.iqos.helpers.popup.callback.PopupActionListener;
import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.List;

/**
 * Waits while the Bluetooth service connects the charger the scan stored: the connection asks for
 * the bond and reads the charger. Each finished read cycle is checked; once the charger is bonded
 * and has told who it is, a charger new to the phone is registered with the backend and the naming
 * screen opens with it. If that has not happened within PAIRING_TIMEOUT ms, the pairing error popup
 * offers a retry (confirm) or leaving (cancel), which removes the charger again.
 */
public class BluetoothConnectPresenterImpl extends BaseScreenPresenter<PairingErrorView> implements BluetoothConnectPresenter {
    /**
     * 60000 ms, one minute, armed again in full on each resume and each retry.
     */
    static final long PAIRING_TIMEOUT = 60000L;

    /**
     * Bound to the main looper, so the timeout, retry and animation runnables run on the UI
     * thread; removeCallbacksAndMessages(null) drops all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChargerDevice charger;
    private Bundle arguments;
    /**
     * Keeps register and unregister idempotent, since onPaired, onPause and onCancel may each try
     * to unregister.
     */
    private boolean receiverRegistered;
    /**
     * Set by onPaired and onCancel; once true, broadcasts, the timeout and later resumes no longer
     * start any pairing step.
     */
    private boolean finished;
    private final BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!finished && isPaired()) {
                onPaired();
            }
        }
    };

    BluetoothConnectPresenterImpl(PairingErrorView view) {
        super(view);
    }

    /** A reply of the charger itself (not relayed from the holder) that gives its serial number. */
    static boolean checkIfStartsWithInit(Message2 item) {
        return item.getHopCount() == 0 && item.getMessageType() == CommandType.READ_SERIAL_NUMBER_RESPONSE;
    }

    /** A reply of the charger itself that gives its software identification. */
    static boolean checkIfStartsWithConfig(Message2 item) {
        return item.getHopCount() == 0 && item.getMessageType() == CommandType.READ_SOFTWARE_IDENTIFICATION_RESPONSE;
    }

    /** The pairing timeout: the charger is checked once more, then pairing counts as failed. */
    static void onResumeDelayed(BluetoothConnectPresenterImpl presenter) {
        // A timeout that fires after success or cancel does nothing.
        if (!presenter.finished) {
            if (presenter.isPaired()) {
                presenter.onPaired();
            } else {
                presenter.onPairingFailed();
            }
        }
    }

    static void showPairingFailDialog(PopupTextFragment dialog, Activity activity) {
        dialog.showSafely(activity);
    }

    static void showPairingSuccessDialog(PopupTextFragment dialog, Activity activity) {
        dialog.showSafely(activity);
    }

    /** Without Bluetooth nothing can be paired: the popup says so, and closing it leaves. */
    static void showNoSupportDialog(BluetoothConnectPresenterImpl presenter, Activity activity) {
        PopupTextFragment popup = PopupTextFragment.newInstance("NO_BLE_SUPPORT_POPUP", true);
        popup.setCancelListener(PairingCancelListener.create(presenter));
        activity.runOnUiThread(PairingDialogRunnable.create(popup, activity));
    }

    /** Bonded by the OS, and the first read gave the charger's serial number (and software). */
    private boolean isPaired() {
        // Without an OS bond for the charger's address nothing else counts, not even a stored
        // serial number.
        if (charger == null || BluetoothHelper.findBondedDevice(charger.getAddress()) == null) {
            return false;
        }
        Device stored = DeviceRepository.getInstance().findDevice(charger);
        List<Message2> items = ReaderSession.forStorage(charger).getLoadingItems();
        // True when the stored device already has a serial number, or else when the session's
        // loading items match both ChargerDevicePredicate and PairedDevicePredicate; a bonded
        // charger with no stored serial and only one kind of match is not yet paired.
        return stored != null && stored.getSerialNumber() != null
                || Stream.of(items).anyMatch(ChargerDevicePredicate.getInstance()) && Stream.of(items).anyMatch(PairedDevicePredicate.getInstance());
    }

    private void onPaired() {
        // The flag is set and the timeout and receiver removed before anything else, so a
        // broadcast or timeout arriving during the backend request cannot call onPaired a second
        // time.
        finished = true;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        // Marking the session connected keeps onCancel from removing the charger afterwards.
        PairingSession.getInstance().setConnected(true);
        Device stored = DeviceRepository.getInstance().findDevice(charger);
        Activity activity = getActivity();
        // Registration is attempted only for a stored device with a serial number and no status
        // yet, while an activity is available; otherwise naming opens straight away.
        if (stored != null && stored.getStatus() == null && stored.getSerialNumber() != null && activity != null) {
            // A charger new to this phone is registered by its serial number first: the product
            // answered gives it its status. Naming follows whatever the answer (a charger already
            // this account's is refused as such).
            new ConsumerProductsRequest(null, stored.getSerialNumber(), new DeviceStatusCallback() {
                @Override
                public void onSuccess(String response, int code) {
                    super.onSuccess(response, code);
                    // Only a successful answer restarts the registration scheduler; failure and
                    // error skip it but still open naming.
                    DeviceRegistrationScheduler.getInstance(activity).restartRegistration();
                    // Each outcome ends in openNaming on the UI thread, so the user moves on
                    // whatever the backend replies.
                    runOnUiThread(() -> openNaming());
                }

                @Override
                public void onFailure(String response, int code) {
                    super.onFailure(response, code);
                    runOnUiThread(() -> openNaming());
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    runOnUiThread(() -> openNaming());
                }
            }, activity).execute();
        } else {
            openNaming();
        }
    }

    private void openNaming() {
        Device stored = DeviceRepository.getInstance().findDevice(charger);
        // The screen's arguments are copied so that adding the charger does not alter the
        // fragment's own bundle; without arguments a fresh bundle is used.
        Bundle next = arguments != null ? new Bundle(arguments) : new Bundle();
        // The repository's entry is passed when it is a ChargerDevice, else the charger read from
        // the arguments.
        next.putSerializable("KEY_CHARGER_DEVICE", stored instanceof ChargerDevice ? stored : charger);
        dispatchEvent("PAIR_BLUETOOTH_NAMING", null, next);
    }

    private void onPairingFailed() {
        // The waiting animation is stopped before the error popup appears; retryPairing starts it
        // again.
        AnimationDrawable animation = getScreen().getAnimationDrawable();
        if (animation != null) {
            animation.stop();
        }
        getScreen().showPairingError(new PopupActionListener() {
            @Override
            public void onPopupConfirmed() {
                handler.post(RetryPairingRunnable.create(BluetoothConnectPresenterImpl.this));
            }

            @Override
            public void onPopupCancelled() {
                handler.post(CancelRunnable.create(BluetoothConnectPresenterImpl.this));
            }
        });
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_READ_CYCLE_FINISHED");
            filter.addAction("com.example.bluetooth.le.ACTION_GATT_BONDED");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(readReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(readReceiver);
            receiverRegistered = false;
        }
    }

    /** Connects the charger again and waits another PAIRING_TIMEOUT ms. */
    void retryPairing() {
        getScreen().dismissPairingError();
        PairingSession.reset();
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (service != null) {
            service.refreshConnections();
        } else if (getActivity() != null) {
            BluetoothLeService.start(getActivity());
        }
        handler.post(StartAnimationRunnable.create(this));
        // A retry gets a full new PAIRING_TIMEOUT; the receiver is not touched here and stays
        // registered as onResume left it.
        handler.postDelayed(DelayedPresenterRunnable.create(this), PAIRING_TIMEOUT);
    }

    void startAnimations() {
        AnimationDrawable animation = getScreen().getAnimationDrawable();
        if (animation != null) {
            animation.setOneShot(false);
            animation.start();
        }
    }

    @Override
    public void onViewCreated() {
        arguments = getScreen().getArguments();
        if (arguments != null) {
            // Without arguments charger stays null and isPaired is always false, so only the
            // timeout and the error popup follow.
            charger = (ChargerDevice) arguments.getSerializable("KEY_CHARGER_DEVICE");
        }
        PairingSession.reset();
    }

    @Override
    public void onResume() {
        // Returning to a screen that already succeeded or was cancelled does nothing.
        if (finished || getActivity() == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or switched-off adapter gets the no-support popup, and no timeout is armed.
        if (adapter == null || !adapter.isEnabled()) {
            showNoSupportDialog(this, getActivity());
            return;
        }
        // The receiver is registered before the first check, so a read that finishes right after
        // the check is still delivered.
        registerReceiver();
        if (isPaired()) {
            onPaired();
        } else {
            handler.postDelayed(DelayedPresenterRunnable.create(this), PAIRING_TIMEOUT);
        }
    }

    @Override
    public void onPause() {
        // Pausing drops the pending timeout; the next onResume arms a new full one.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver();
    }

    /** Leaves pairing: the charger that was never paired is removed again. */
    @Override
    public void onCancel() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        getScreen().dismissPairingError();
        // The charger is removed only if pairing never marked the session connected.
        if (charger != null && !PairingSession.getInstance().getConnected()) {
            DeviceRepository.getInstance().removeCharger(charger);
        }
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
