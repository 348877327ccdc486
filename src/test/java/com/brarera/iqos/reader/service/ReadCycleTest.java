/*
 * Runs BluetoothLeService against StandInCharger, reached through the StandInGatt shadow, to check
 * one full read cycle. The service finds the stored charger, connects, sets its clock and reads
 * the holder and the usage records, then stores them in Realm and acknowledges each one. Setup
 * builds everything before the service starts. One test then checks what the first cycle left
 * behind, and the other pushes further values through notifications. Time moves forward by idling
 * the main looper in whole simulated seconds.
 */
package com.brarera.iqos.reader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import charger.StandInCharger;
import charger.StandInGatt;
import io.realm.RealmModel;

/** The service with a stored charger, against the stand-in charger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class ReadCycleTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private StandInCharger charger;
    /**
     * The charger clock at setup, in the seconds StandInCharger.deviceSeconds gives; it is used to
     * place the records and to check the clock write.
     */
    private long now;

    /** The stand-in charger is bonded and stored, and the service has started and read it once. */
    @Before
    public void connectStoredCharger() {
        Application app = RuntimeEnvironment.getApplication();
        // Realm, a user database unique to this test and the device repository are set up before
        // anything is stored.
        RealmHelper.init(app);
        RealmHelper.setUserName("user" + System.nanoTime());
        DeviceRepository.getInstance().init(app);

        charger = new StandInCharger();
        now = StandInCharger.deviceSeconds(System.currentTimeMillis());
        // Two records, starting two hours and one hour before now, each with 300 seconds between
        // its two times; the first has three values and the second two.
        charger.addRecord((int) now - 7200, (int) now - 6900, 10, 40, 90);
        charger.addRecord((int) now - 3600, (int) now - 3300, 20, 60);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        StandInGatt.attach(manager.getAdapter().getRemoteDevice(ADDRESS), charger);

        ChargerDevice stored = new ChargerDevice();
        stored.setAddress(ADDRESS);
        stored.setDeviceSerialNumber("0x" + charger.serialNumber);
        stored.setStatus(Device.Status.REGISTERED);
        DeviceRepository.getInstance().addCharger(stored);

        // Starting the service begins the cycle, and idle(20) gives it twenty simulated seconds to
        // finish.
        Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        idle(20);
    }

    @Test
    public void storedChargerIsReadAndItsRecordsAreStoredAndAcknowledged() {
        // newest record first, each acknowledged once it is stored
        assertEquals(Arrays.asList(1, 0), charger.acknowledged);
        // Two experience rows, one per record, and a single charger life row.
        assertEquals(2, rows(ExperienceObject.class));
        assertEquals(1, rows(ChargerLifeDataObject.class));
        // the clock was set, and the holder read through the charger was stored with it
        assertTrue(Math.abs(charger.clockSeconds - now) < 5);
        assertEquals("0x0018004400020004304E",
                ChargerStorage.getInstance().getChargerByAddress(ADDRESS).getHolderDevice().getSerialNumber());
        assertEquals(1, BluetoothLeService.getConnectedCount());
    }

    @Test
    public void holderChargedInTheChargerIsAnnounced() throws InterruptedException {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(HolderStateHelper.chargedAction));

        for (int level : new int[]{60, 90, 100}) {
            charger.holderBattery = level;
            StandInGatt.notifyValue(BluetoothLeService.FEATURE_UUID);
            idle(1);
        }
        // Nothing has been announced yet just after the level reaches 100.
        assertTrue(heard.isEmpty());
        idle(3);
        // the helper decides on its own thread and its broadcast comes through the main looper
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one announcement for the whole rise, and none for 60 or 90.
        assertEquals(Collections.singletonList(HolderStateHelper.chargedAction), heard);
    }

    private static void idle(int seconds) {
        // Steps one second at a time, running whatever the main looper has due at each step.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static long rows(Class<? extends RealmModel> type) {
        RealmHelper helper = new RealmHelper();
        // The Realm opened for the count is closed in finally, even when the query throws.
        try {
            return helper.realm.where(type).count();
        } finally {
            helper.realm.close();
        }
    }
}
