/*
 * Checks that a charger stored as REGISTERING has its pairing status reach the backend held by
 * DeviceJobs, then drives the registration job by hand. While the backend still reports
 * registering, the job reschedules itself with a longer minimum latency. Once the server finishes
 * the registration, the job stores the charger as REGISTERED. The helpers read the pending job
 * from JobScheduler and start the job service directly, so the test never waits on real
 * scheduling.
 */
package com.brarera.iqos.helpers.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.iqos.reader.util.DeviceRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paired charger's pairing status reaches the backend; its registration is polled until the backend registers it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationStatusTest {

    private DeviceJobs jobs;

    @Before
    public void start() throws Exception {
        // the stand-in ends the registration when the test says so, not by the clock
        System.setProperty("backend.registrationMs", "600000");
        // Built only after the registration property is set; the server it holds is the one stop()
        // shuts down after each test.
        jobs = new DeviceJobs();
    }

    @After
    public void stop() {
        jobs.server.stop();
    }

    @Test
    public void pairingIsSentAndRegistrationPolledWithBackOffUntilRegistered() throws Exception {
        // The serial is the charger's serial number prefixed with 0x. The same string goes into
        // the POST query and onto the stored charger, so the backend product and the local record
        // name the same device.
        String serial = "0x" + jobs.charger.serialNumber;
        jobs.call("POST", "consumer/ConsumerProductsAsync?DeviceSerialNumber=" + serial);
        ChargerDevice stored = new ChargerDevice();
        stored.setAddress(DeviceJobs.ADDRESS);
        stored.setDeviceSerialNumber(serial);
        stored.setStatus(Device.Status.REGISTERING);
        DeviceRepository.getInstance().addCharger(stored);
        // Polls the GET body until it contains the quoted word paired; asserting await's result
        // makes a timeout fail the test instead of passing silently.
        assertTrue(DeviceJobs.await(() -> products().contains("\"paired\"")));

        DeviceRegistrationScheduler.getInstance(jobs.app).restartRegistration();
        // The first check is pending with a 30000 ms minimum latency. One run while the backend
        // still reports registering must raise it to 120000 ms, four times as long.
        assertEquals(30000, pendingLatency());
        runJob(); // the backend still registers it: the next check comes later
        assertTrue(DeviceJobs.await(() -> pendingLatency() == 120000));

        // Only this call ends the registration on the server; the next run of the job must then
        // read it and store REGISTERED.
        jobs.server.finishRegistrations();
        runJob();
        assertTrue(DeviceJobs.await(() -> ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS)
                .getStatus() == Device.Status.REGISTERED));
    }

    /**
     * IOException is rethrown unchecked so the call fits inside await's lambda.
     */
    private String products() {
        try {
            return jobs.call("GET", "consumer/ConsumerProductsAsync");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the pending job's minimum latency, or -1 when nothing is pending. That value never
     * equals an expected latency, so an await on it keeps polling.
     */
    private long pendingLatency() {
        JobInfo job = ((JobScheduler) jobs.app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(UpdateConsumerProductsStatusesJobService.JOB_ID);
        return job == null ? -1 : job.getMinLatencyMillis();
    }

    /**
     * Starts one check without waiting for the scheduler; the parameters are null, and the awaits
     * that follow give any work it hands off time to finish.
     */
    private void runJob() {
        Robolectric.buildService(UpdateConsumerProductsStatusesJobService.class).create().get().onStartJob(null);
    }
}
