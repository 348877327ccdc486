/*
 * Drives the pairing screen. startBluetoothPairing sends one consumer-products sync request per
 * presenter and fills the manual and Bluetooth buttons from the configuration entries of the
 * screen's section. It also records whether the screen was reached from profiling, and forwards
 * that flag when the Bluetooth button opens the Bluetooth home screen. Back and skip share one
 * path: it records the skip in preferences, pops the screen and refreshes the global activity's
 * content.
 */
package com.brarera.iqos.main.fragments.pairing2;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.devicesync.ConsumerProductsRequest2;
import com.brarera.iqos.helpers.devicesync.DeviceSyncTask;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.HashMap;
import java.util.Map;

public class PairBluetoothPresenterImpl extends BaseScreenPresenter<PairIqosView> implements PairBluetoothPresenter
{

    private static final String TAG = PairBluetoothPresenterImpl.class.getSimpleName();

    /**
     * Read from the screen arguments in startBluetoothPairing with a default of false, so
     * openBluetoothHome forwards false when the arguments are absent or lack the key.
     */
    private boolean movedFromProfiling;

    PairBluetoothPresenterImpl(PairIqosView screen) {
        super(screen);
    }

    // Arguments with KEY_SKIP_PAIR_IQOS_ON_BACK set to true
    public static Bundle createSkipArguments() {
        Bundle b = new Bundle();
        b.putBoolean(KEY_SKIP_PAIR_IQOS_ON_BACK, true);
        return b;
    }

    /**
     * Does nothing unless the host activity implements NavigationCallback; otherwise it navigates
     * to PAIR_BLUETOOTH_HOME with a fresh bundle that holds only the profiling flag.
     */
    final void openBluetoothHome() {
        Activity activity = getActivity();
        if (activity instanceof NavigationCallback) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_MOVED_FROM_PROFILING, movedFromProfiling);
            ((NavigationCallback) activity).navigate("PAIR_BLUETOOTH_HOME", bundle);
        }
    }

    /**
     * Each button is built only if its section entry exists. The entry's keys are split into
     * separate maps for the background, the text and the accessory image, so a missing key is
     * stored as a null value. Only the Bluetooth button gets a click listener here.
     */
    private void bindButtons() {
        Map<String, Object> manualMap = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "MANUALLY_REGISTER_BUTTON");
        if (manualMap != null) {
            Map<String, Object> imageAndLinkMap = new HashMap<>();
            imageAndLinkMap.put("image", manualMap.get("image"));
            imageAndLinkMap.put("section_link", manualMap.get("section_link"));
            getScreen().getManualButton().setMap(imageAndLinkMap);

            Map<String, Object> textConfMap = new HashMap<>();
            textConfMap.put("text", manualMap.get("text"));
            textConfMap.put("style", manualMap.get("style"));
            getScreen().getManualButtonText().setMap(textConfMap);

            Map<String, Object> accessoryImgConfMap = new HashMap<>();
            accessoryImgConfMap.put("image", manualMap.get("accessory_image"));
            getScreen().getManualButtonAccessoryImage().setControlMap(accessoryImgConfMap);
        }

        Map<String, Object> pairDeviceMap = ConfigurationManager2.getInstance().getSectionEntry(getScreen().getSection(), "BLUETOOTH_PAIRING_BUTTON");
        if (pairDeviceMap != null) {
            Map<String, Object> imageConf = new HashMap<>();
            imageConf.put("image", pairDeviceMap.get("image"));
            getScreen().getPairBluetoothButton().setMap(imageConf);
            getScreen().getPairBluetoothButton().setOnClickListener(v -> openBluetoothHome());

            Map<String, Object> textConfMap = new HashMap<>();
            textConfMap.put("text", pairDeviceMap.get("text"));
            textConfMap.put("style", pairDeviceMap.get("style"));
            getScreen().getPairBluetoothButtonText().setMap(textConfMap);

            Map<String, Object> accessoryImgConfMap = new HashMap<>();
            accessoryImgConfMap.put("image", pairDeviceMap.get("accessory_image"));
            getScreen().getPairBluetoothButtonAccessoryImage().setControlMap(accessoryImgConfMap);
        }
    }

    /**
     * Set inside the runWithActivity callback rather than before it, so it stays false until that
     * callback has actually run, and any call before then issues the request again.
     */
    boolean pairingStarted;

    @Override
    public void startBluetoothPairing() {
        if (!pairingStarted) {
            runWithActivity(o -> {
                new ConsumerProductsRequest2(new DeviceSyncTask(), (Activity) o).execute();
                pairingStarted = true;
            });
        }
        // Buttons are rebound on every call, even when the sync request was already sent.
        bindButtons();
        Bundle args = getScreen().getArguments();
        if (args != null) movedFromProfiling = args.getBoolean(KEY_MOVED_FROM_PROFILING, false);
    }

    @Override
    public void goBack() {
        // Back is treated as skipping, so both paths mark pairing as skipped.
        skipPairingStep();
    }

    @Override
    public void skipPairingStep() {
        AppPreferences.getInstance().setPairingSkipped(true);
        // Activity is read before handleBackPress, which may detach the screen and leave
        // getActivity without an activity.
        Activity activity = getActivity();
        handleBackPress();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }
}
