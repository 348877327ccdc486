/*
 * Checks the profile's device list against three sources of devices at once. DeviceJobs is created
 * fresh before each test and stopped after it. The test uses it to bond and store a charger, bond
 * extra OS devices, register products with the backend and open GlobalActivity on the profile
 * screen. Each list row is then reduced to source, serial and status, and the rows are compared in
 * order.
 */
package com.brarera.iqos.main.fragments.profile.devices;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import charger.StandInGatt;

/** Job 1: the device list, opened on the profile's device tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class DevicesJobTest {
    private DeviceJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new DeviceJobs();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    /** Stored charger, the backend's other product and an OS-bonded charger that the app does not know. */
    @Test
    public void listShowsStoredBackendAndOsPairedDevices() throws Exception {
        jobs.bondCharger();
        jobs.storeCharger();
        // Bonded under a name shaped like a charger's but never stored, so it is expected to be
        // the single OS_PAIRED row, which carries no serial.
        BluetoothDevice other = jobs.adapter().getRemoteDevice("00:11:22:33:44:66");
        ((ShadowBluetoothDevice) Shadow.extract(other)).setName("CHARGER-1A2B");
        jobs.bond(other);
        // Also bonded, but the expected rows hold only one OS_PAIRED entry, so this headset must
        // be left out of the list.
        BluetoothDevice headset = jobs.adapter().getRemoteDevice("00:11:22:33:44:77");
        ((ShadowBluetoothDevice) Shadow.extract(headset)).setName("Headset");
        jobs.bond(headset);
        // Registering the stored charger's own serial makes it known to the backend too; it must
        // still appear only once, as the CHARGER row.
        jobs.call("POST", "consumer/ConsumerProductsAsync?DeviceSerialNumber=0x" + jobs.charger.serialNumber);
        // A serial that exists only on the backend yields the PENDING row.
        jobs.call("POST", "consumer/ConsumerProductsAsync?DeviceSerialNumber=0xAAAABBBBCCCCDDDD0001");
        Thread.sleep(1100);

        Bundle args = new Bundle();
        // The flag makes the profile screen open on its device tab, where the list view lives.
        args.putBoolean("OPEN_DEVICE_TAB", true);
        GlobalActivity activity = jobs.open("PROFILE", args);
        ListView list = activity.findViewById(R.id.list_devices);
        // Three rows are expected: the stored charger, the backend-only product and the OS-paired
        // charger.
        DeviceJobs.await(() -> list.getCount() == 3);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Device device = (Device) list.getItemAtPosition(i);
            rows.add(device.getSource() + " " + device.getSerialNumber() + " " + device.getStatus());
        }
        assertEquals(Arrays.asList("CHARGER 0x0123456789ABCDEF0123 REGISTERED",
                "PENDING 0xAAAABBBBCCCCDDDD0001 REGISTERED", "OS_PAIRED null OS_PAIRED"), rows);
    }
}
