/*
 * Drives the device detail screen against the charger that StandInGatt shadows. Setup bonds and
 * stores the charger through DeviceJobs, registers it as a product through jobs.call, reads it,
 * then opens PROFILE_DEVICE_DETAIL with the stored charger as the "device" argument. The tests
 * check the values read, the writes the haptic switch and the clean button cause on jobs.charger,
 * and renaming. A rename must reach both the local storage and the backend, and an empty name must
 * be refused. Each test gets a fresh DeviceJobs, stopped after it.
 */
package com.brarera.iqos.main.fragments.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import charger.StandInGatt;

/** Jobs 2 and 3: the detail of the paired stand-in charger once the service has read it, and its rename. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class DeviceJobsTest {
    private DeviceJobs jobs;
    private GlobalActivity activity;

    /**
     * The order matters: the lookup by DeviceJobs.ADDRESS only finds the charger after
     * storeCharger has run. The product call sends "0x" followed by jobs.charger.serialNumber as
     * the device serial number.
     */
    @Before
    public void openDetail() throws Exception {
        jobs = new DeviceJobs();
        jobs.bondCharger();
        jobs.storeCharger();
        jobs.call("POST", "consumer/ConsumerProductsAsync?CodentifyID=CHG0123ABCD&DeviceSerialNumber=0x" + jobs.charger.serialNumber);
        jobs.readCharger();
        Bundle args = new Bundle();
        args.putSerializable("device", ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS));
        activity = jobs.open("PROFILE_DEVICE_DETAIL", args);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the DeviceJobs built in openDetail is always
        // stopped.
        jobs.stop();
    }

    @Test
    public void detailShowsWhatWasReadAndItsSwitchReachesTheCharger() {
        // Each label shows what readCharger left in storage. For example, the battery appears as
        // "80%" and the firmware carries its "Firmware: " prefix.
        assertEquals("Connected", text(activity, R.id.device_connection_state));
        assertEquals("Paired", text(activity, R.id.device_pairing_state));
        assertEquals("80%", text(activity, R.id.device_battery_value));
        assertEquals("CHG0123ABCD", text(activity, R.id.serial_number));
        assertEquals("Firmware: 2.3.7", text(activity, R.id.holder_firmware_value));

        // haptic profile off, written to the holder through the charger
        assertEquals(3, jobs.charger.hapticProfile);
        // The profile starts at 3. The write reaches the charger asynchronously, so await polls
        // until the charger's value reads 0 instead of checking it straight after the click.
        activity.findViewById(R.id.hapticProfileSwitch).performClick();
        assertTrue(DeviceJobs.await(() -> jobs.charger.hapticProfile == 0));

        // clean: the charger's status written once (its answer matches the request), then the holder's read
        activity.findViewById(R.id.clean_button).performClick();
        // Once 0x2001 is among the received values, the clean sequence has ended. Only then are
        // the final charger status and the single receipt of 0x2145 checked, so a repeated write
        // would fail the count.
        assertTrue(DeviceJobs.await(() -> jobs.charger.received.contains(0x2001)));
        assertEquals(0x0401, jobs.charger.chargerStatus);
        assertEquals(1, java.util.Collections.frequency(jobs.charger.received, 0x2145));
    }

    @Test
    public void renameIsStoredAndSentAsTheProductName() throws Exception {
        activity.findViewById(R.id.edit_button).performClick();
        // Lets the edit mode open before the name field is filled in.
        DeviceJobs.idle();
        ((EditText) activity.findViewById(R.id.device_name_edit)).setText("Bedside");
        activity.findViewById(R.id.done_button).performClick();

        // Both the local record and the backend are polled, since the rename is saved and sent
        // asynchronously. The backend check reads the product list back with GET and looks for the
        // JSON field.
        assertTrue(DeviceJobs.await(() -> "Bedside".equals(ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS).getName())));
        assertTrue(DeviceJobs.await(() -> uncheckedCall().contains("\"ProductName\":\"Bedside\"")));
    }

    @Test
    public void emptyNameIsRefusedWithTheConfiguredError() {
        // Uses touch rather than performClick, so the buttons receive real down and up events.
        touch(activity.findViewById(R.id.edit_button));
        DeviceJobs.idle();
        EditText name = activity.findViewById(R.id.device_name_edit);
        String stored = ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS).getName();
        name.setText("");
        touch(activity.findViewById(R.id.done_button));
        DeviceJobs.idle();

        // The name is captured before the attempt, so equality afterwards shows the empty name was
        // not saved. The field stays shown for another try.
        assertEquals(stored, ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS).getName());
        assertTrue(name.isShown());
        // The error is set on the TextInputLayout two parents above the EditText, so the cast
        // depends on that nesting in the layout.
        assertEquals("Please enter a name.", String.valueOf(((TextInputLayout) name.getParent().getParent()).getError()));
    }

    /** A touch as the user gives it: down and up at the view's centre. */
    static void touch(View view) {
        // Both events share the same down time, and the up is stamped 50 ms later, a short tap.
        // The coordinates are local to the view, so a view 200 wide gives x = 100.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Wraps the checked IOException of jobs.call so the call can run inside an await lambda, which
     * cannot throw it.
     */
    private String uncheckedCall() {
        try {
            return jobs.call("GET", "consumer/ConsumerProductsAsync");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cast requires the id to name a TextView or one of its subclasses.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
