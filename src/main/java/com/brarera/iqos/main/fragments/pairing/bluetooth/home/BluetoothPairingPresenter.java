/*
 * Presenter for a Bluetooth pairing start screen that copies three screen arguments into fields
 * and answers the view's back, skip and start actions. Starting checks a stored BLE-support flag.
 * When BLE is supported, it requests Bluetooth and coarse-location permissions as optional, and an
 * empty result makes the view show its animated background. The fragment's fade then calls
 * openScan, which sends the saved values on with a "PAIR_BLUETOOTH_SCAN" event. readArguments must
 * run before openScan, or the fields keep their defaults of false, null and false.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth.home;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.permission.PermissionCallbackSetable;
import com.brarera.iqos.helpers.permission.PermissionHelper;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.errors.ErrorEvent;
import com.brarera.iqos.main.analytics.errors.PairingBleError;
import com.brarera.iqos.main.fragments.pairing2.PairBluetoothPresenterImpl;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.ArrayList;
import java.util.List;

class BluetoothPairingPresenter extends BaseScreenPresenter<PairingView> implements PairingPresenter {

    /**
     * When true, skipPairing does not pop the back stack, and openScan starts from
     * PairBluetoothPresenterImpl.createSkipArguments() instead of an empty Bundle.
     */
    private boolean skipPairOnBack;
    /**
     * Stays null when the argument is absent, and is then forwarded as null.
     */
    private String chargerSerialNumber;
    private boolean movedFromProfiling;

    BluetoothPairingPresenter(final PairingView view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void readArguments() {
        final Bundle arguments = getScreen().getArguments();
        // With no bundle nothing is read, so the fields keep their defaults.
        if (arguments != null) {
            skipPairOnBack = arguments.getBoolean("KEY_SKIP_PAIR_IQOS_ON_BACK", false);
            chargerSerialNumber = arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER");
            movedFromProfiling = arguments.getBoolean("KEY_MOVED_FROM_PROFILING", false);
        }
    }

    @Override
    public void goBack() {
        handleBackPress();
    }

    @Override
    public void skipPairing() {
        AppPreferences.getInstance().setPairingSkipped(true);
        // When skipPairOnBack is false, both popBackStack and handleBackPress run; when it is
        // true, only handleBackPress runs.
        if (!skipPairOnBack) {
            popBackStack();
        }

        // The activity is read before handleBackPress, so updateContent reaches the activity the
        // screen had before the back step.
        Activity activity = getActivity();
        handleBackPress();

        if (activity instanceof GlobalActivity) {
            ((GlobalActivity)activity).updateContent();
        }
    }

    @Override
    public void startPairing() {
        // BLE support is read from a different AppPreferences class than the one imported at the
        // top.
        if (com.brarera.iqos.helpers.prefs.AppPreferences.getInstance().isBluetoothLeSupported()) {
            requestBluetoothPermissions();

        } else {
            AnalyticsTracker.getInstance().trackEvent(new ErrorEvent(PairingBleError.PAIRING_WITHOUT_BLE));
            getScreen().showBleUnsupportedMessage();
        }
    }

    private void requestBluetoothPermissions() {
        final Activity activity = getActivity();
        // A detached screen requests nothing. The activity must implement
        // PermissionCallbackSetable, or the cast throws ClassCastException.
        if (activity != null) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.BLUETOOTH);
            permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            PermissionHelper permissionHelper = new PermissionHelper((PermissionCallbackSetable) activity);
            permissionHelper.setOptionalPermissions(permissions)
                    .setResultCallback(result -> {
                        // Only an empty result moves on to the animation and then the scan; any
                        // other result leaves the screen as it is.
                        if (result.isEmpty()) {
                            getScreen().showAnimationBackground();
                        }
                    })
                    .request();

        }
    }

    @Override
    public void openScan() {
        Bundle arguments;
        if (skipPairOnBack) {
            arguments = PairBluetoothPresenterImpl.createSkipArguments();
        } else {
            arguments = new Bundle();
        }
        // Both values are put even when no arguments were read, so the scan screen then gets false
        // and null.
        arguments.putBoolean("KEY_MOVED_FROM_PROFILING", movedFromProfiling);
        arguments.putSerializable("CHARGER_DEVICE_SERIAL_NUMBER", chargerSerialNumber);
        dispatchEvent("PAIR_BLUETOOTH_SCAN", null, arguments);
    }
}
