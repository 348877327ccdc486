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
import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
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

    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BackendServer server;
    public final StandInCharger charger = new StandInCharger();
    public final Application app = RuntimeEnvironment.getApplication();
    private final Set<BluetoothDevice> bonded = new HashSet<>();
    private String token;

    public DeviceJobs() throws IOException {
        server = startServer();
        keystore.StandInKeyStore.install();
        server.registerUser("tester@example.com", "tester");
        // the feed's milestone would cover the device screens
        server.withdrawContent("MILESTONE_1");
        // a token of an earlier test's server means nothing to this one
        AppPreferences.getInstance().setAuthToken(null);
        AppPreferences.getInstance().saveLoginCredentials("tester@example.com", "tester");
        RealmHelper.setUserName("user" + System.nanoTime());
        AppPreferences.getInstance().setPin("1234");
        DeviceRepository.getInstance().init(app);
        // one usage record in the charger's memory
        long now = StandInCharger.deviceSeconds(System.currentTimeMillis());
        charger.addRecord((int) now - 3600, (int) now - 3300, 20, 60);
    }

    /** The port of the embedded configuration's services; other runs on this machine may hold it a while. */
    private static BackendServer startServer() throws IOException {
        for (int i = 0; ; i++) {
            try {
                return BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The stand-in charger, bonded under its name (which matches OS_PAIRED_NAME_PATTERN). */
    public BluetoothDevice bondCharger() {
        BluetoothDevice device = adapter().getRemoteDevice(ADDRESS);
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
        stored.setDeviceSerialNumber("0x" + charger.serialNumber);
        stored.setStatus(Device.Status.REGISTERED);
        stored.setCodeIdentify("CHG0123ABCD");
        DeviceRepository.getInstance().addCharger(stored);
        return stored;
    }

    /** The Bluetooth service started, with one read cycle of the stored charger done. */
    public void readCharger() {
        Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    public GlobalActivity open(String screen, Bundle args) {
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        idle();
        activity.navigate(screen, args);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (and lets the app's threads run) until the condition holds, or 5 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** A call to the backend stand-in as the signed-in user; returns the answer's body. */
    public String call(String method, String path) throws IOException {
        if (token == null) {
            token = signIn("tester%40example.com", "tester");
        }
        return request(method, path, "Bearer " + token, null);
    }

    /** A call to the backend stand-in as another user, registered on the way. */
    public String callAs(String email, String method, String path) throws IOException {
        server.registerUser(email, "secret");
        return request(method, path, "Bearer " + signIn(email.replace("@", "%40"), "secret"), null);
    }

    private String signIn(String email, String password) throws IOException {
        String form = "grant_type=password&username=" + email + "&password=" + password;
        String body = request("POST", "authentication/token", "Basic " + Base64.getEncoder()
                .encodeToString("test:test".getBytes(StandardCharsets.UTF_8)), form);
        return body.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** The config keys of the popups on screen. */
    public static List<String> popups(Activity activity) {
        List<String> keys = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getArguments() != null && fragment.getArguments().getString("KEY") != null) {
                keys.add(fragment.getArguments().getString("KEY"));
            }
        }
        return keys;
    }

    /** The class of the screen on top (overlay, else content). */
    public static String screen(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        if (fragment == null) {
            fragment = activity.getFragmentManager().findFragmentById(R.id.holder);
        }
        return fragment == null ? null : fragment.getClass().getSimpleName();
    }

    private String request(String method, String path, String authorization, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", authorization);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public void stop() {
        server.stop();
    }
}
