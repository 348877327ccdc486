/*
 * Exercises pairing against Robolectric's Bluetooth shadows, with StandInGatt added as an extra
 * shadow through @Config. setUp grants the Bluetooth and location permissions, turns location and
 * the BLE feature on and enables the adapter. It also keeps the LE scanner's shadow and starts
 * BluetoothLeService before any screen opens. Each test queues what the next scan will return
 * through advertise, opens a pairing screen through DeviceJobs and drives it by touches and
 * virtual-clock advances. It then checks the shown screen, popups, the ChargerStorage record and
 * the backend's product list; tearDown stops DeviceJobs.
 */
package com.brarera.iqos.main.fragments.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.main.fragments.pairing2.PairIqosFragment;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import charger.StandInGatt;

/**
 * Job 4: Bluetooth pairing of the stand-in charger (home, scan, connect, naming, milestone), also of
 * one the backend doesn't know yet, and manual registration by serial number, with their failure
 * paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class PairingJobsTest {
    /**
     * Built fresh for each test. It supplies the application, the adapter, backend calls and the
     * charger being paired, and is stopped in tearDown.
     */
    private DeviceJobs jobs;
    /**
     * Shadow of the adapter's LE scanner. Results added to it are returned to the scan that the
     * screen under test starts.
     */
    private ShadowBluetoothLeScanner scanner;

    @Before
    public void setUp() throws Exception {
        jobs = new DeviceJobs();
        // Legacy and newer Bluetooth permissions are granted together with both location
        // permissions, so no permission request interrupts the flows.
        shadowOf(jobs.app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager location = (LocationManager) jobs.app.getSystemService(Context.LOCATION_SERVICE);
        // Location must be switched on as well as permitted; both the global switch and the GPS
        // provider are enabled.
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(jobs.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        jobs.adapter().enable();
        // Taken after enable, from the same adapter the screens obtain through the application.
        scanner = Shadow.extract(jobs.adapter().getBluetoothLeScanner());
        // The service is created and given a start command (flags 0, startId 1), so it is already
        // running when a test opens a pairing screen.
        Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        // profiled, so no profiling overlay comes over the pairing screens or locks the menus on home
        assertTrue(SignedInHost.profile());
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    /** A charger in pairing mode near the phone, seen by the next scan. */
    private void advertise(BluetoothDevice device) {
        // The scan record is null, so the screens can tell the device only by its address and the
        // name set on its shadow. The rssi is -50 and the timestamp 0.
        scanner.addScanResult(new ScanResult(device, null, -50, 0));
    }

    private BluetoothDevice otherCharger(String address, String name) {
        // getRemoteDevice gives a device for the address; the name is set on its shadow so the
        // scan reports it.
        BluetoothDevice device = jobs.adapter().getRemoteDevice(address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        return device;
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's virtual clock and runs every delayed task that falls due
        // within the span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void chargerIsFoundPairedNamedAndTheMilestoneShown() throws Exception {
        // The charger's serial, with a 0x prefix, is registered with the backend first, so this
        // flow covers a product the backend already knows.
        jobs.call("POST", "consumer/ConsumerProductsAsync?DeviceSerialNumber=0x" + jobs.charger.serialNumber);
        // The bonded charger is advertised next to a device named Headset, so the scan has to
        // single out the charger by itself.
        advertise(jobs.bondCharger());
        // an OS-paired headset is no charger
        advertise(otherCharger("00:11:22:33:44:77", "Headset"));

        GlobalActivity activity = jobs.open("PAIR_IQOS", null);
        SignedInHost.touch(activity.findViewById(R.id.pair_bluetooth_button_background));
        // Polled because the screen change after the touch is asynchronous.
        assertTrue(DeviceJobs.await(() -> "PAIR_BLUETOOTH_HOME".equals(SignedInHost.shownScreen(activity))));
        SignedInHost.touch(activity.findViewById(R.id.start_button));
        // Reaching naming while the headset was also advertised shows the scan did not count the
        // headset as a second charger.
        assertTrue(DeviceJobs.await(() -> "NamingFragment".equals(DeviceJobs.screen(activity))));

        ((EditText) activity.findViewById(R.id.device_name_edit)).setText("Desk");
        SignedInHost.touch(activity.findViewById(R.id.proceed_button));
        assertTrue(DeviceJobs.await(() -> "MilestoneFragment".equals(DeviceJobs.screen(activity))));
        // opened with no texts of its own, the milestone shows PAIRING_MILESTONE's
        assertEquals(Arrays.asList("Well done", "Your device is paired", "You can now see it under My devices.", "Continue"),
                Start.texts(activity.getFragmentManager().findFragmentById(R.id.overlay_holder).getView()));

        // Checked on the local record keyed by DeviceJobs.ADDRESS. The stored serial keeps the 0x
        // prefix used when registering.
        assertEquals("Desk", ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS).getName());
        assertEquals("0x" + jobs.charger.serialNumber, ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS).getSerialNumber());
        String products = jobs.call("GET", "consumer/ConsumerProductsAsync");
        // The whole products JSON is the assertion message, so a failure prints what the backend
        // held.
        assertTrue(products, products.contains("\"ProductName\":\"Desk\"") && products.contains("\"PairingStatus\":\"paired\""));

        // Continue ends the pairing on home, where both menus slide out
        SignedInHost.touch(activity.getFragmentManager().findFragmentById(R.id.overlay_holder).getView().findViewById(R.id.bottom_button));
        // Both conditions must hold: HOME is shown and the overlay slot is empty, meaning the
        // milestone was removed.
        assertTrue(DeviceJobs.await(() -> "HOME".equals(SignedInHost.shownScreen(activity))
                && activity.getFragmentManager().findFragmentById(R.id.overlay_holder) == null));
        // Swipes run across the menu's width with 10-pixel margins. Left to right opens the
        // primary menu, and right to left opens the secondary one.
        int width = activity.getSlidingMenu().getWidth();
        SignedInHost.swipe(activity, 10, width - 10);
        assertTrue(activity.getSlidingMenu().isMenuShowing() && !activity.getSlidingMenu().isSecondaryMenuShowing());
        // a tap on the content left in sight slides it back
        SignedInHost.swipe(activity, width - 5, width - 5);
        SignedInHost.swipe(activity, width - 10, 10);
        assertTrue(activity.getSlidingMenu().isSecondaryMenuShowing());
    }

    @Test
    public void chargerUnknownToTheBackendPairsToARegisteredProduct() throws Exception {
        // Nothing is posted to the backend first, so it has no product for this charger when
        // pairing starts.
        advertise(jobs.bondCharger());
        GlobalActivity activity = jobs.open("PAIR_BLUETOOTH_HOME", null);
        SignedInHost.touch(activity.findViewById(R.id.start_button));
        assertTrue(DeviceJobs.await(() -> "NamingFragment".equals(DeviceJobs.screen(activity))));
        ((EditText) activity.findViewById(R.id.device_name_edit)).setText("Desk");
        SignedInHost.touch(activity.findViewById(R.id.proceed_button));
        assertTrue(DeviceJobs.await(() -> "MilestoneFragment".equals(DeviceJobs.screen(activity))));

        // the stand-in registers a product in a second; the name reached it
        assertTrue(DeviceJobs.await(() -> products().contains("\"Status\":\"REGISTERED\"")
                && products().contains("\"ProductName\":\"Desk\"")));
        // Remaining work is drained so that any popup caused by the late registration would
        // already be showing.
        DeviceJobs.idle();
        assertEquals(Collections.emptyList(), DeviceJobs.popups(activity));
        ChargerDevice stored = ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS);
        // The local record is still REGISTERING while the backend reports REGISTERED. Its product
        // id must match one in the backend list.
        assertEquals(Device.Status.REGISTERING, stored.getStatus());
        String products = products();
        assertTrue(products, products.contains("\"ProductID\":\"" + stored.getProductId() + "\"")
                && products.contains("\"PairingStatus\":\"paired\""));
    }

    /**
     * Wraps the IOException from jobs.call in an AssertionError, so the call can be used inside
     * await lambdas that cannot throw checked exceptions.
     */
    private String products() {
        try {
            return jobs.call("GET", "consumer/ConsumerProductsAsync");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scanAndConnectFailuresArePopups() throws Exception {
        GlobalActivity activity = jobs.open("PAIR_BLUETOOTH_SCAN", null);
        // Eleven virtual seconds end the scan with nothing advertised, leaving
        // NO_BLE_FOUNDED_POPUP as the only popup.
        idleFor(11);
        assertEquals(Collections.singletonList("NO_BLE_FOUNDED_POPUP"), DeviceJobs.popups(activity));

        // Two devices with charger-like names make the result ambiguous. A second activity is
        // opened so the first one's popup is not counted.
        advertise(otherCharger("00:11:22:33:44:88", "CHARGER-BEEF"));
        advertise(otherCharger("00:11:22:33:44:99", "CHARGER-CAFE"));
        GlobalActivity second = jobs.open("PAIR_BLUETOOTH_SCAN", null);
        idleFor(11);
        assertEquals(Collections.singletonList("MULTIPLE_BLE_FOUNDED_POPUP"), DeviceJobs.popups(second));
    }

    /** With Bluetooth off the scan screen asks to turn it on; the user allows it and the scan runs (no charger near). */
    @Test
    public void scanRunsOnceTheUserTurnsBluetoothOn() throws Exception {
        // With the shadow adapter disabled, the scan screen starts the system enable request
        // instead of scanning.
        shadowOf(jobs.adapter()).setEnabled(false);
        GlobalActivity activity = jobs.open("PAIR_BLUETOOTH_SCAN", null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

        // the system's dialog turns Bluetooth on and answers OK; the screen under it was only paused
        jobs.adapter().enable();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The scan then runs with nothing advertised and ends in NO_BLE_FOUNDED_POPUP, which shows
        // the scan really started after the result.
        assertTrue(DeviceJobs.await(() -> DeviceJobs.popups(activity).contains("NO_BLE_FOUNDED_POPUP")));
    }

    @Test
    public void chargerThatNeverAnswersFailsPairing() throws Exception {
        // This device is not bonded through bondCharger. As the only result, the scan picks it and
        // moves on to connect, where it gets no answer.
        advertise(otherCharger("00:11:22:33:44:88", "CHARGER-BEEF"));
        GlobalActivity activity = jobs.open("PAIR_BLUETOOTH_SCAN", null);
        // Eleven seconds end the scan with one match, and idle lets the screen switch to
        // BluetoothConnectFragment.
        idleFor(11);
        DeviceJobs.idle();
        assertEquals("BluetoothConnectFragment", DeviceJobs.screen(activity));
        // Sixty-one more seconds pass the connect step's time limit and give exactly one
        // BLE_PAIRING_FAIL_POPUP.
        idleFor(61);
        assertEquals(Collections.singletonList("BLE_PAIRING_FAIL_POPUP"), DeviceJobs.popups(activity));
    }

    @Test
    public void manualRegistrationAndAlreadyRegisteredSerials() throws Exception {
        // PAIR_IQOS's manual button links to the screen by its section_link
        GlobalActivity activity = jobs.open("PAIR_IQOS", null);
        // Navigated by name, since the manual button's section_link targets this same screen.
        activity.navigate("DEVICE_MANUALLY_REGISTER", null);
        DeviceJobs.idle();
        // SERIAL_NUMBER_INPUT's rules: a serial that is too short is refused with the screen's error
        type(activity, "ZZ9");
        // For a three-character serial the error shows as soon as it is typed. Proceed then does
        // nothing: no popup appears and nothing containing the text reaches the backend.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
        assertEquals("This serial number is not valid.", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        SignedInHost.touch(activity.findViewById(R.id.proceed_button));
        assertTrue(DeviceJobs.popups(activity).isEmpty());
        assertFalse(jobs.call("GET", "consumer/ConsumerProductsAsync").contains("ZZ9"));
        type(activity, "ABCD1234EFGH");
        // Twelve characters clear the error. INVISIBLE keeps the error text's layout space, unlike
        // GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_text).getVisibility());
        activity.findViewById(R.id.proceed_button).performClick();
        // a codentify without a serial number has nothing to pair: registered, the flow leaves
        assertTrue(DeviceJobs.await(() -> activity.getFragmentManager().findFragmentById(R.id.holder) instanceof PairIqosFragment));
        assertTrue(jobs.call("GET", "consumer/ConsumerProductsAsync").contains("\"CodentifyID\":\"ABCD1234EFGH\""));

        // The same codentify registered under another account makes this user's attempt end in
        // DEVICE_ALREADY_OWNED_POPUP.
        jobs.callAs("other@example.com", "POST", "consumer/ConsumerProductsAsync?CodentifyID=OTHER1234567");
        GlobalActivity second = jobs.open("PAIR_IQOS", null);
        second.navigate("DEVICE_MANUALLY_REGISTER", null);
        DeviceJobs.idle();
        type(second, "OTHER1234567");
        second.findViewById(R.id.proceed_button).performClick();
        assertTrue(DeviceJobs.await(() -> DeviceJobs.popups(second).contains("DEVICE_ALREADY_OWNED_POPUP")));
    }

    /** One character a box, as the user types the serial number. */
    private static void type(GlobalActivity activity, String serial) {
        // Walks every row of parent_layout and gives each EditText box in order the next
        // character. Other children are skipped without using a character. Filling stops once
        // serial runs out, leaving later boxes untouched; for "ZZ9" only the first three boxes are
        // set.
        ViewGroup rows = activity.findViewById(R.id.parent_layout);
        int next = 0;
        for (int row = 0; row < rows.getChildCount(); row++) {
            ViewGroup boxes = (ViewGroup) rows.getChildAt(row);
            for (int box = 0; box < boxes.getChildCount() && next < serial.length(); box++) {
                if (boxes.getChildAt(box) instanceof EditText) {
                    ((EditText) boxes.getChildAt(box)).setText(serial.substring(next, ++next));
                }
            }
        }
        // Lets the screen validate the typed text before the caller checks the error view.
        DeviceJobs.idle();
    }
}
