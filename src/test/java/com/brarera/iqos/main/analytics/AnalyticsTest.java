/*
 * Sets up a user, a stored registered charger and notifications turned off, sends one DeviceUpload
 * event through AnalyticsTracker, and checks its logged line under the FA tag for country,
 * affiliation, the charger's serial and the notification setting. The steps run in order: all
 * properties are sent once, then the charger is stored and the looper is idled so the device
 * update is handled, and only then is the notification setting changed and the event tracked.
 */
package com.brarera.iqos.main.analytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.events.DeviceUploadEvent;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics: events carry market and environment, user properties follow the user's state and devices. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventCarriesMarketEnvironmentAndTheUsersProperties() {
        // The System.nanoTime() suffix gives each run a user name that has not been used before.
        RealmHelper.setUserName("user" + System.nanoTime());
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", "secret");
        AnalyticsTracker.getInstance().sendAllProperties();
        ChargerDevice charger = new ChargerDevice();
        charger.setAddress("00:11:22:33:46:01");
        charger.setDeviceSerialNumber("0x0123456789ABCDEF0146");
        charger.setStatus(Device.Status.REGISTERED);
        DeviceRepository.getInstance().addCharger(charger);
        shadowOf(Looper.getMainLooper()).idle(); // the device update reaches the analytics receiver
        AppPreferences.getInstance().setNotificationEnabled(false);

        AnalyticsTracker.getInstance().trackEvent(new DeviceUploadEvent(DeviceUploadEvent.UploadStatus.UPLOADED));

        // The loop keeps the last matching line, so if several deviceUpload events were logged,
        // the newest one is checked.
        String logged = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.startsWith("Event deviceUpload")) {
                logged = item.msg;
            }
        }
        assertNotNull(logged);
        assertTrue(logged, logged.contains("country=Ch"));
        assertTrue(logged, logged.contains("affiliation=Registered"));
        assertTrue(logged, logged.contains("=0x0123456789ABCDEF0146")); // the stored charger's serial
        assertTrue(logged, logged.contains("notificationApp=disabled"));
    }
}
