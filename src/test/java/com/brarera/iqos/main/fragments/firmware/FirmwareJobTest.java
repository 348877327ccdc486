/*
 * Runs the holder firmware update from the device detail against the charger StandInGatt shadows.
 * Both tests build a DeviceJobs, bond, store and read the charger, then open
 * PROFILE_DEVICE_DETAIL. The firmware button raises CONFIRM_HOLDER_FW_UPDATE_POPUP, and its
 * positive button leads to FirmwareUpdateFragment. The first test compares what the charger
 * received with byte ranges of the bundled firmware file and checks the progress reaches 100. The
 * second gives the charger a different key and checks the failure message, that no blocks arrived,
 * and that close finishes the activity. jobs is a field so tearDown can stop it.
 */
package com.brarera.iqos.main.fragments.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.reader.storage.realm.ChargerStorage;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Arrays;

import charger.StandInGatt;

/** Job 6 of the devices: the holder's firmware, from the device detail, written to the stand-in charger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class)
public class FirmwareJobTest {
    private DeviceJobs jobs;

    @After
    public void tearDown() {
        // Each test assigns jobs as its first step, so this stops whichever DeviceJobs that test
        // built.
        jobs.stop();
    }

    @Test
    public void firmwareFromTheDetailIsWrittenBlockByBlock() throws Exception {
        jobs = new DeviceJobs();
        jobs.bondCharger();
        jobs.storeCharger();
        jobs.readCharger();
        Bundle args = new Bundle();
        args.putSerializable("device", ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS));
        GlobalActivity activity = jobs.open("PROFILE_DEVICE_DETAIL", args);

        View button = activity.findViewById(R.id.firmware_button);
        // Visibility is asserted first because performClick fires on a hidden view too.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        DeviceJobs.idle();
        assertEquals(Arrays.asList("CONFIRM_HOLDER_FW_UPDATE_POPUP"), DeviceJobs.popups(activity));
        // Clicks the positive button of every dialog fragment present. The popups assertion just
        // before ensures the confirmation is the only one.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((AlertDialog) ((DialogFragment) fragment).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Lets the navigation the confirmation starts finish before the screen check.
        DeviceJobs.idle();
        assertEquals("FirmwareUpdateFragment", DeviceJobs.screen(activity));

        // the file: a 52-byte header, block 0 and one data block of 16 bytes, a 20-byte hash
        byte[] file;
        // Reads the same asset the update sends, so the expected bytes are cut from the file
        // itself.
        try (InputStream in = activity.getAssets().open("firmware/P1-firmware_redlightbug-0004304e.sfi")) {
            file = in.readAllBytes();
        }
        // The charger fills in the hash asynchronously, so it is polled before the block list is
        // inspected.
        assertTrue(DeviceJobs.await(() -> jobs.charger.firmwareHash != null));
        assertEquals(2, jobs.charger.firmwareBlocks.size());
        // The header occupies bytes 0 to 51. Block 0 is therefore bytes 52 to 67, the data block
        // 68 to 83, and the hash 84 to 103. That gives 52 + 16 + 16 + 20 = 104 bytes.
        assertArrayEquals(Arrays.copyOfRange(file, 52, 68), jobs.charger.firmwareBlocks.get(0));
        assertArrayEquals(Arrays.copyOfRange(file, 68, 84), jobs.charger.firmwareBlocks.get(1));
        assertArrayEquals(Arrays.copyOfRange(file, 84, 104), jobs.charger.firmwareHash);

        // Progress is polled up to 100. The percentage label and the close button are checked once
        // it gets there.
        assertTrue(DeviceJobs.await(() -> ((ProgressBar) activity.findViewById(R.id.update_progress_bar)).getProgress() == 100));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.update_progress_percentage)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_button).getVisibility());
    }

    /** The holder answers the update's challenge wrongly, so the update aborts: the user sees the failure and close takes them back. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the detail's firmware button in sight without scrolling
    public void abortedUpdateShowsCloseAndFreesBack() throws Exception {
        jobs = new DeviceJobs();
        jobs.bondCharger();
        jobs.storeCharger();
        jobs.readCharger();
        // profiled, so no profiling locks back
        assertTrue(SignedInHost.profile());
        // not the key the firmware file expects, so the app rejects the holder's answer
        jobs.charger.authKey = new byte[16];
        Bundle args = new Bundle();
        args.putSerializable("device", ChargerStorage.getInstance().getChargerByAddress(DeviceJobs.ADDRESS));
        GlobalActivity activity = jobs.open("PROFILE_DEVICE_DETAIL", args);
        SignedInHost.touch(activity.findViewById(R.id.firmware_button));
        // popup finds the confirmation by its name and returns its AlertDialog, so its positive
        // button can be touched like any view.
        SignedInHost.touch(SignedInHost.popup(activity, "CONFIRM_HOLDER_FW_UPDATE_POPUP").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("FirmwareUpdateFragment", DeviceJobs.screen(activity));

        // Waits for close to appear, which marks the end of the failed update. The message puts
        // the heading and the reason on two lines.
        assertTrue(DeviceJobs.await(() -> activity.findViewById(R.id.close_button).getVisibility() == View.VISIBLE));
        assertEquals("Firmware update failed!\nFirmware authentication fail",
                ((TextView) activity.findViewById(R.id.update_progress_message)).getText().toString());
        // An empty block list shows the update aborted before any firmware data was written.
        assertTrue(jobs.charger.firmwareBlocks.isEmpty());
        // close goes back, no longer swallowed (Robolectric's platform back finishes the activity)
        SignedInHost.touch(activity.findViewById(R.id.close_button));
        // isFinishing shows that the back step reached the platform instead of being handled
        // inside the update screen.
        assertTrue(activity.isFinishing());
    }
}
