/*
 * Stores a registered charger named Kitchen, feeds a charger status value into that charger's
 * reader session, and checks that GlobalActivity then shows an AlertDialog whose title and message
 * report the error. The rule has already signed the user in and started GlobalActivity, with the
 * milestone content withdrawn, so the test only adds the charger, sends the status and reads the
 * latest dialog.
 */
package com.brarera.iqos.main.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarera.iqos.reader.library.ReaderSession;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** GlobalActivity's device-notification popup shows the notification's title and text. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPopupTest {

    /**
     * before() runs ahead of the test method, so GlobalActivity is already started when the
     * charger is added below.
     */
    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void chargerErrorPopupShowsItsTitleAndText() throws Exception {
        ChargerDevice charger = new ChargerDevice();
        charger.setAddress("00:11:22:33:47:01");
        charger.setDeviceSerialNumber("0x0123456789ABCDEF0147");
        charger.setName("Kitchen");
        charger.setStatus(Device.Status.REGISTERED);
        // The charger is added through the shared repository that the running activity uses;
        // idle() then handles what that posts to the main looper before any status arrives.
        DeviceRepository.getInstance().addCharger(charger);
        SignedInHost.idle();

        // The UUID is random and the properties and permissions are zero; the test sets only the
        // characteristic's value.
        BluetoothGattCharacteristic status = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        status.setValue(new byte[]{0x01, 0x00, 7}); // charger system error 7
        ReaderSession.forStorage(charger).setContentSource(new DeviceStatus(status));

        // The popup comes asynchronously, so await polls the looper for up to about 20 s until an
        // AlertDialog is the latest dialog; if none appears, the assertion fails.
        assertTrue(SignedInHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Charger error 7", shadowOf(popup).getTitle().toString());
        // The message names the charger by the name set on it above.
        assertEquals("Kitchen reported error 7. Put the holder back in the charger or contact support.", shadowOf(popup).getMessage().toString());
    }
}
