/*
 * Tests the notification hub end to end. Device events come in either as reader sessions fed
 * hand-built characteristic values or as local broadcasts, and the hub turns them into system
 * notifications and client messages. A NotificationConnector on the main looper sorts those
 * messages into home, for plain messages, and popups, for messages with an action. Setup clears
 * the hub singleton so only one hub listens, stores a fresh charger under a new user, starts the
 * hub and only then connects. The hub works on its own thread, so every check is preceded by
 * settle.
 */
package com.brarera.iqos.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;
import com.brarera.iqos.reader.holder.ReaderStore;
import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Device notifications: charger errors, charge level, holder states, registration failures, OS-paired devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNotificationsTest {

    /**
     * Counts the chargers made so far, so each test's charger gets its own address and serial; the
     * third one, for example, ends in :03 and in 0103.
     */
    private static int chargers;

    private Application app;
    private ChargerDevice charger;
    /**
     * Filled by the connector's onMessage, one map per plain message.
     */
    private final List<Map<String, String>> home = new ArrayList<>();
    /**
     * Filled by onMessageWithAction; the action listener is dropped and only the map is kept.
     */
    private final List<Map<String, String>> popups = new ArrayList<>();
    private NotificationConnector connector;

    /** A stored charger, the notification hub started as the application starts it, and a client of both targets. */
    @Before
    public void startWithStoredCharger() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the hub is one per process: the one an earlier test's application started stops listening
        Field instance = NotificationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationService old = (NotificationService) instance.get(null);
        if (old != null) {
            // LocalBroadcastManager keeps one instance per process, so a receiver left registered
            // by an earlier hub would also handle this test's broadcasts.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(old.deviceReceiver);
        }
        // With the field cleared, getInstance below cannot hand back the previous hub.
        instance.set(null, null);

        // A name unique to this test gives the charger store a database that no earlier test wrote
        // to.
        RealmHelper.setUserName("user" + System.nanoTime());
        charger = new ChargerDevice();
        charger.setAddress(String.format("00:11:22:33:45:%02X", ++chargers));
        charger.setDeviceSerialNumber(String.format("0x0123456789ABCDEF01%02X", chargers));
        charger.setName("Kitchen");
        charger.setStatus(Device.Status.REGISTERED);
        // The charger is in the repository before start() runs.
        DeviceRepository.getInstance().addCharger(charger);
        NotificationService.getInstance(app).start();
        connector = new NotificationConnector(new NotificationConnector.Listener() {
            @Override
            public void onMessage(Map<String, String> map) {
                home.add(map);
            }

            @Override
            public void onMessageWithAction(Map<String, String> map, PopupCancelListener actionListener) {
                popups.add(map);
            }
        }, NotificationService.TARGET_ALL, NotificationService.TARGET_BANNER);
        connector.connect(Looper.getMainLooper(), app);
        settle();
        // Only popups raised during start-up are thrown away; home is left as it is.
        popups.clear();
    }

    @After
    public void disconnect() {
        // The hub is not stopped here; the next setup unregisters its receiver and clears its
        // instance.
        connector.disconnect();
    }

    @Test
    public void chargerErrorBecomesBannerAndPopup() throws InterruptedException {
        status(0x01, 0x00, 7); // flag 0: charger system error 7
        settle();

        assertEquals(Collections.singletonList("Charger error 7"), titles());
        assertEquals(1, popups.size());
        // The popup map nests one map per part: TITLE and MESSAGE each keep their words under
        // text, and the message uses the charger's stored name.
        assertEquals("Charger error 7", ((Map) ((Map) popups.get(0)).get("TITLE")).get("text"));
        assertEquals("Kitchen reported error 7. Put the holder back in the charger or contact support.", ((Map) ((Map) popups.get(0)).get("MESSAGE")).get("text"));

        // the same error again within the interval is not repeated; no error, nothing
        status(0x01, 0x00, 7);
        status(0x01, 0x00, 0);
        settle();
        assertEquals(1, titles().size());
        assertEquals(1, popups.size());
    }

    @Test
    public void chargeLevelWarnsOnceBelowEachThresholdAndHomeCardReachesTheClient() throws InterruptedException {
        for (int level : new int[]{30, 20, 19, 25, 4}) {
            // Each level becomes a one-byte ReaderStore and is set as the charger session's data
            // source. All five are given before the single settle.
            ReaderSession.forStorage(charger).setDataSource(store(level));
        }
        settle();
        // 30 -> 20 crosses 21, 19 and 25 do not cross downwards, 25 -> 4 crosses 5
        assertEquals(2, titles().size());
        // Each warning also reaches the client as a plain message, in the same order, with its
        // title under title_text.
        assertEquals(2, home.size());
        assertEquals("Charger battery low", home.get(0).get("title_text"));
        assertEquals("Charger battery almost empty", home.get(1).get("title_text"));
    }

    @Test
    public void holderChargedIsShownUntilTheUserAsksNotTo() throws Exception {
        // The event is a local broadcast that carries the charger itself as its extra.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("ACTION_HOLDER_CHARGED").putExtra("EXTRA_CHARGER_DEVICE", charger));
        settle();
        Notification shown = notifications().get(0);
        assertEquals("Holder charged", shown.extras.getString(Notification.EXTRA_TITLE));

        // Firing the notification's first action removes it and clears notifyHolderCharged on the
        // stored charger, which is read back by address.
        shown.actions[0].actionIntent.send();
        settle();
        assertTrue(notifications().isEmpty());
        assertFalse(ChargerStorage.getInstance().getChargerByAddress(charger.getAddress()).getNotifyHolderCharged());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("ACTION_HOLDER_CHARGED").putExtra("EXTRA_CHARGER_DEVICE", charger));
        settle();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void registrationFailureBecomesPopupWithItsMessage() throws InterruptedException {
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("ACTION_DEVICE_REGISTRATION_FAIL").putExtra("FAIL_MESSAGE_KEY", "Serial unknown"));
        settle();
        assertEquals(1, popups.size());
        assertEquals("Serial unknown", ((Map) ((Map) popups.get(0)).get("TITLE")).get("text"));
    }

    @Test
    public void newlyBondedChargerRaisesThePairedNotification() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:77");
        BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(other).setName("Headphones");
        shadowOf(bonded).setName("CHARGER-1A2B");
        // Robolectric's adapter reports both devices as bonded, yet only one of them raises a
        // notification.
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(other, bonded)));

        // No settle follows, so the notification is checked as soon as the call returns.
        BluetoothHelper.syncBondedDevices(app);

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("New charger paired", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // the snapshot now holds it: the next start stays quiet
        BluetoothHelper.syncBondedDevices(app);
        assertEquals(1, notifications().size());
    }

    private void status(int... bytes) {
        // The test sets only the value; the UUID is random and the properties and permissions are
        // 0.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Each int is narrowed to a byte, so values up to 0xFF fit and any higher bits are
            // dropped.
            value[i] = (byte) bytes[i];
        }
        characteristic.setValue(value);
        // Handed to the charger's session as its content source.
        ReaderSession.forStorage(charger).setContentSource(new DeviceStatus(characteristic));
    }

    private static ReaderStore store(int level) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        // The level is the characteristic's only byte.
        characteristic.setValue(new byte[]{(byte) level});
        return new ReaderStore(characteristic);
    }

    private List<Notification> notifications() {
        // Returns everything Robolectric's notification manager holds, including notifications
        // posted by earlier steps of the same test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification notification : notifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    /** The hub answers on its own thread and the client on the main looper. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep followed by draining the main looper, about 200 ms in all.
        // The sleep gives the hub's thread time to post, and the idle delivers what it posted to
        // the connector.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
