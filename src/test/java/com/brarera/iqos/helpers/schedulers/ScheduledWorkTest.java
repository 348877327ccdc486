/*
 * Exercises scheduled work for a signed-in account that has a fresh Realm user name and a consumer
 * profile. In the first test a charger attached through the StandInGatt shadow yields one usage
 * record, which BluetoothLeService stores as an unsynchronized ExperienceObject; an
 * AnalyticsUploadScheduler with an interval of 1.0 then uploads it and marks it synchronized. The
 * second test counts the alarms already set at application start and runs AppStartJobService to
 * see it start BluetoothLeService for a stored charger. Teardown destroys the service, shuts the
 * upload executor down and restores the shared interval.
 */
package com.brarera.iqos.helpers.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.model.ExperienceObject;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import com.brarera.iqos.main.activities.main.SignedInHost;

import charger.StandInCharger;
import charger.StandInGatt;

/** Scheduled work: usage upload, the start job and the daily cleaners' alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class ScheduledWorkTest {

    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");
    private AnalyticsUploadScheduler uploads;
    private org.robolectric.android.controller.ServiceController<BluetoothLeService> bluetooth;
    private Application app;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The user name is unique per test, made from System.nanoTime, and is set before any
        // record is stored or counted.
        RealmHelper.setUserName("user" + System.nanoTime());
        SignedInHost.user("ann@example.com", "secret");
        // Reset first, so the only profile present afterwards is the one with ConsumerID c-1.
        EncryptedDataManager.getInstance().reset();
        EncryptedDataManager.getInstance().setConsumerProfile(ConsumerProfile.fromJson("{\"ConsumerID\":\"c-1\"}"));
    }

    @After
    public void stop() throws Exception {
        // Only the usage test builds the service; the other test leaves it null.
        if (bluetooth != null) {
            bluetooth.destroy();
        }
        // Likewise only the usage test creates a scheduler, so the reflective shutdown and the
        // interval reset run only after it.
        if (uploads != null) {
            // its cycles would go on into the next tests
            java.lang.reflect.Field executor = AnalyticsUploadScheduler.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ((java.util.concurrent.ExecutorService) executor.get(uploads)).shutdownNow();
            // the interval is shared by every scheduler: back to the configured one
            new AnalyticsUploadScheduler(app, 60.0);
        }
    }

    @Test
    public void usageReadFromTheChargerIsUploadedAndMarkedSynchronized() throws Exception {
        StandInCharger charger = new StandInCharger();
        // Record times are in the charger's own seconds, converted from now by deviceSeconds. The
        // record runs from 3600 to 3300 seconds ago, 300 seconds long; the last two values are
        // passed as addRecord takes them.
        long now = StandInCharger.deviceSeconds(System.currentTimeMillis());
        charger.addRecord((int) now - 3600, (int) now - 3300, 20, 60);
        // Binds the simulated charger to the adapter's remote device at the same address as the
        // stored charger below, so the service reaches it there.
        StandInGatt.attach(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice("00:11:22:33:44:99"), charger);
        ChargerDevice stored = new ChargerDevice();
        stored.setAddress("00:11:22:33:44:99");
        stored.setDeviceSerialNumber("0x" + charger.serialNumber);
        stored.setStatus(Device.Status.REGISTERED);
        DeviceRepository.getInstance().addCharger(stored);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        bluetooth = Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        // Twenty one-second steps of the main looper's clock let the posted, delayed steps of
        // connecting and reading run before the count is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, experiences(false));

        // The interval is 1.0 instead of the configured 60.0, so the first upload falls inside the
        // polling window below.
        uploads = new AnalyticsUploadScheduler(app, 1.0);
        uploads.scheduleNext();
        // Polls at most 100 times 50 ms, about five seconds, and idles the main looper each round,
        // because the upload runs on the scheduler's executor and may post back to the main
        // thread.
        for (int i = 0; i < 100 && experiences(true) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, experiences(true));
        // Both counts together show the one record was marked synchronized in place, with none
        // left unsynchronized.
        assertEquals(0, experiences(false));
    }

    @Test
    public void startSetsTheCleanersAlarmsAndTheStartJobStartsTheServiceOfAPairedCharger() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two alarms are already set by the time test code runs, scheduled during application
        // start.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        ChargerDevice stored = new ChargerDevice();
        stored.setAddress("00:11:22:33:44:98");
        // No status is set on this charger, unlike the REGISTERED one in the usage test.
        stored.setDeviceSerialNumber("0x0123456789ABCDEF0198");
        DeviceRepository.getInstance().addCharger(stored);
        Robolectric.buildService(AppStartJobService.class).create().get().onStartJob(null);
        Intent started;
        // Dequeues started services one by one, skipping intents without a component or for
        // another class. If the queue runs out first, started is null and the assertion fails.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && (started.getComponent() == null
                || !BluetoothLeService.class.getName().equals(started.getComponent().getClassName())));
        assertNotNull(started);
    }

    /**
     * Counts ExperienceObjects by their isSynchronized flag through a new RealmHelper, closing its
     * realm in finally so no instance stays open between polls.
     */
    private static long experiences(boolean synchronizedOnes) {
        RealmHelper helper = new RealmHelper();
        try {
            return helper.realm.where(ExperienceObject.class).equalTo("isSynchronized", synchronizedOnes).count();
        } finally {
            helper.realm.close();
        }
    }
}
