/*
 * A fresh Realm store is seeded with two registered chargers. DeviceSyncTask.onSuccess is then fed
 * a hand-built JSON product list as if the backend had answered 200, and the result is read back
 * through ChargerStorage and DeviceRepository. The user name carries System.nanoTime, so every run
 * stores under a name not used before.
 */
package com.brarera.iqos.helpers.devicesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The merge of the stored devices with the backend's product list: products match stored chargers
 * by serial number whatever the case of its hex digits, stored chargers the backend no longer lists
 * are dropped, and products the phone does not hold become devices waiting to be paired.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMergeRulesTest {

    @Before
    public void setUp() {
        RealmHelper.init(RuntimeEnvironment.getApplication());
        RealmHelper.setUserName("user" + System.nanoTime());
        DeviceRepository.getInstance().init(RuntimeEnvironment.getApplication());
        // The two serials differ only in their last two characters: A1 appears in the product list
        // and A3 does not.
        store("00:11:22:33:44:01", "0x0123456789ABCDEF00A1");
        store("00:11:22:33:44:03", "0x0123456789ABCDEF00A3");
    }

    private static void store(String address, String serial) {
        ChargerDevice charger = new ChargerDevice();
        charger.setAddress(address);
        charger.setDeviceSerialNumber(serial);
        charger.setStatus(Device.Status.REGISTERED);
        DeviceRepository.getInstance().addCharger(charger);
    }

    /**
     * Builds one product entry. substring(16) keeps the tail after the first 16 characters, so
     * "0x0123456789abcdef00a1" gives ProductID "ef00a1" and CodentifyID "Cef00a1". A null name is
     * written as JSON null.
     */
    private static String product(String serial, String name) {
        return "{\"ProductKey\":\"PK\",\"CodentifyID\":\"C" + serial.substring(16) + "\",\"ProductID\":\"" + serial.substring(16)
                + "\",\"IsBLEDevice\":true,\"DeviceSerialNumber\":\"" + serial + "\",\"DeviceType\":\"Charger\",\"ProductName\":"
                + (name == null ? "null" : "\"" + name + "\"") + ",\"Status\":\"REGISTERED\",\"PairingStatus\":\"paired\"}";
    }

    @Test
    public void productListIsMergedIntoTheStoredDevices() {
        // The first serial is lower case, so it matches the stored ...00A1 only if matching
        // ignores case. The second product has no stored charger.
        new DeviceSyncTask().onSuccess("[" + product("0x0123456789abcdef00a1", "Kitchen") + ","
                + product("0x0123456789ABCDEF00A2", "Office") + "]", 200);

        ChargerDevice kept = ChargerStorage.getInstance().getChargerByAddress("00:11:22:33:44:01");
        // The matched charger takes the product's name and its CodentifyID.
        assertEquals("Kitchen", kept.getName());
        assertEquals("Cef00a1", kept.getCodeIdentify());
        // The charger with serial A3 is not in the list, so it is removed.
        assertNull(ChargerStorage.getInstance().getChargerByAddress("00:11:22:33:44:03"));
        // The listed product with no stored charger is the one entry getPairedDevices returns, and
        // its serial is kept as the backend sent it.
        assertEquals(1, DeviceRepository.getInstance().getPairedDevices().size());
        assertEquals("Office", DeviceRepository.getInstance().getPairedDevices().get(0).getName());
        assertEquals("0x0123456789ABCDEF00A2", DeviceRepository.getInstance().getPairedDevices().get(0).getSerialNumber());
    }
}
