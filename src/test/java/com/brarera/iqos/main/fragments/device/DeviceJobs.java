/*
 * Gathers the setup and helpers shared by the device and pairing tests, as an object that each
 * test creates and must stop(). The constructor starts the server with the default account and the
 * milestone withdrawn, stores the user, sets a fresh Realm user name, initialises DeviceRepository
 * and gives the StandInCharger one usage record. Tests then bond the charger to the shadow
 * adapter, can store it as registered, run the Bluetooth service to read it, and open
 * GlobalActivity on a screen; call() and callAs() check what the server holds.
 */
package com.brarera.iqos.main.fragments.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import charger.StandInCharger;
import charger.StandInGatt;

/**
 * What the device and pairing job tests share: the backend stand-in with a signed-in user, the
 * stand-in charger bonded to the phone, and GlobalActivity going to a screen by its name.
 */
public final class DeviceJobs {

    /**
     * The bonded device and the stored charger use this one address, so they are the same device.
     */
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BackendServer server;
    public final StandInCharger charger = new StandInCharger();
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every device bonded so far; the full set is passed to setBondedDevices each time.
     */
    private final Set<BluetoothDevice> bonded = new HashSet<>();
    /**
     * Fetched by the first call() and reused afterwards.
     */
    private String token;

    public DeviceJobs() throws IOException {
        server = SignedInHost.startBackend();
        // the feed's milestone would cover the device screens
        server.withdrawContent("MILESTONE_1");
        SignedInHost.user(SignedInHost.EMAIL, SignedInHost.PASSWORD);
        RealmHelper.setUserName("user" + System.nanoTime());
        // The repository is initialised after the user name is set.
        DeviceRepository.getInstance().init(app);
        // one usage record in the charger's memory
        long now = StandInCharger.deviceSeconds(System.currentTimeMillis());
        // The record starts 3600 s before now and ends 3300 s before now, so it lasts 300 s.
        charger.addRecord((int) now - 3600, (int) now - 3300, 20, 60);
    }

    public BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The stand-in charger, bonded under its name (which matches OS_PAIRED_NAME_PATTERN). */
    public BluetoothDevice bondCharger() {
        BluetoothDevice device = adapter().getRemoteDevice(ADDRESS);
        // The charger is attached to the device before the device is reported as bonded.
        StandInGatt.attach(device, charger);
        return bond(device);
    }

    public BluetoothDevice bond(BluetoothDevice device) {
        bonded.add(device);
        shadowOf(adapter()).setBondedDevices(bonded);
        return device;
    }

    /** The stand-in charger stored as a registered charger, as pairing leaves it. */
    public ChargerDevice storeCharger() {
        ChargerDevice stored = new ChargerDevice();
        stored.setAddress(ADDRESS);
        // The serial is stored as 0x followed by the StandInCharger's serialNumber.
        stored.setDeviceSerialNumber("0x" + charger.serialNumber);
        stored.setStatus(Device.Status.REGISTERED);
        stored.setCodeIdentify("CHG0123ABCD");
        DeviceRepository.getInstance().addCharger(stored);
        return stored;
    }

    /** The Bluetooth service started, with one read cycle of the stored charger done. */
    public void readCharger() {
        // Twenty one-second idles give the service 20 s of looper clock for its read; nothing
        // checks a condition, so a slower cycle is not waited for.
        Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        for (int i = 0; i < 20; i++) {
            SignedInHost.idle(1000);
        }
    }

    public GlobalActivity open(String screen, Bundle args) {
        // global() does not sign in again: the constructor already stored the user, so the
        // activity starts as that user.
        GlobalActivity activity = SignedInHost.global();
        SignedInHost.open(activity, screen, args);
        return activity;
    }

    public static void idle() {
        SignedInHost.idle();
    }

    /** Idles the main looper (its clock going on, the app's threads running) until the condition holds. */
    public static boolean await(BooleanSupplier condition) {
        try {
            // Checks once before idling, so a condition that is already true returns without
            // moving the clock; otherwise each round moves the clock 100 ms, for up to 200 rounds.
            return condition.getAsBoolean() || SignedInHost.await(100, condition);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call to the backend stand-in as the signed-in user; returns the answer's body. */
    public String call(String method, String path) throws IOException {
        if (token == null) {
            // The token comes from a password grant, not from the app's stored token, so calls
            // work whether or not the app has signed in.
            token = SignedInHost.token(SignedInHost.EMAIL, SignedInHost.PASSWORD);
        }
        return SignedInHost.call(method, path, "Bearer " + token, null);
    }

    /** A call to the backend stand-in as another user, registered on the way. */
    public String callAs(String email, String method, String path) throws IOException {
        // Every call registers the email again and fetches a new token; nothing is cached for
        // other users.
        server.registerUser(email, "secret");
        return SignedInHost.call(method, path, "Bearer " + SignedInHost.token(email, "secret"), null);
    }

    /** The config keys of the popups on screen. */
    public static List<String> popups(Activity activity) {
        List<String> keys = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Dialog fragments without a KEY argument are skipped.
            if (fragment instanceof DialogFragment && fragment.getArguments() != null && fragment.getArguments().getString("KEY") != null) {
                keys.add(fragment.getArguments().getString("KEY"));
            }
        }
        return keys;
    }

    /** The class of the screen on top (overlay, else content). */
    public static String screen(Activity activity) {
        // The overlay holder is checked first, so an overlay hides the screen beneath it; the
        // result is null when both holders are empty.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        if (fragment == null) {
            fragment = activity.getFragmentManager().findFragmentById(R.id.holder);
        }
        return fragment == null ? null : fragment.getClass().getSimpleName();
    }

    public void stop() {
        // Each test must call this so that the next one can bind the same port.
        server.stop();
    }
}
