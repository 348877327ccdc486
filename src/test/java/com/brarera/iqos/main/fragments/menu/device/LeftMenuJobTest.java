/*
 * Checks the left devices menu of GlobalActivity with one stored charger: the menu lists the
 * profile link, the charger under its given name and the add button, and each entry opens its own
 * screen. The charger is stored and renamed before the activity is built, so the menu reads it at
 * start. openMenu swipes the menu out and returns the drawer fragment's view, and back pops the
 * opened screen and waits until home shows with the menu closed. The test reopens the menu before
 * each of its three entries because opening a screen closes it.
 */
package com.brarera.iqos.main.fragments.menu.device;

import static com.brarera.iqos.main.activities.Start.texts;
import static com.brarera.iqos.main.activities.main.SignedInHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.device.DeviceDetailFragment;
import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.main.fragments.pairing2.PairIqosFragment;
import com.brarera.iqos.main.fragments.profile.ProfileFragment;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;
import com.brarera.store.PMIAPPM04624.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import charger.StandInGatt;

/** The left (devices) menu: the stored devices, each opening its detail, the profile link and the add-device button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGatt.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LeftMenuJobTest {
    /**
     * Made fresh for each test and stopped in tearDown.
     */
    private DeviceJobs jobs;
    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        jobs = new DeviceJobs();
        // profiled before the shell starts, so no profiling overlay locks the menus
        assertTrue(SignedInHost.profile());
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    /** A swipe from the left edge across the home screen, which slides the left menu out. */
    private View openMenu() {
        SlidingMenu menu = activity.getSlidingMenu();
        // A swipe from x = 10 to ten pixels short of the menu's width slides the primary (left)
        // menu out; the check below makes sure the right menu did not open instead.
        SignedInHost.swipe(activity, 10, menu.getWidth() - 10);
        assertTrue(menu.isMenuShowing() && !menu.isSecondaryMenuShowing());
        return activity.getFragmentManager().findFragmentById(R.id.left_drawer).getView();
    }

    /** Back to home, as the platform's back press pops the screen. */
    private void back() {
        // popBackStack is asynchronous, so the looper is idled and then polled until the back
        // stack is empty and the menu has closed.
        activity.getFragmentManager().popBackStack();
        DeviceJobs.idle();
        assertTrue(DeviceJobs.await(() -> !activity.getSlidingMenu().isMenuShowing()
                && activity.getFragmentManager().getBackStackEntryCount() == 0));
    }

    @Test
    public void menuListsStoredDevicesAndOpensDetailProfileAndPairing() {
        ChargerDevice charger = jobs.storeCharger();
        // named as the pairing names it
        charger.setName("Desk");
        // The renamed charger is written to the repository so the menu, built next, reads "Desk".
        DeviceRepository.getInstance().updateCharger(charger);
        activity = SignedInHost.global();

        View menu = openMenu();
        ListView list = menu.findViewById(R.id.menu_device_list);
        // The whole text of the menu in order: the profile link, the stored device, then the add
        // button.
        assertEquals(Arrays.asList("View profile", "Desk", "Add a device"), texts(menu));
        // With a device stored, the no-devices title is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.no_devices_title).getVisibility());

        // The list's first child is the stored charger; the profile link and the add button sit
        // outside the list.
        touch(list.getChildAt(0));
        assertTrue(DeviceJobs.await(() -> activity.getFragmentManager().findFragmentById(R.id.holder) instanceof DeviceDetailFragment));
        // Opening a device detail also closes the menu.
        assertTrue(!activity.getSlidingMenu().isMenuShowing());
        back();

        // The menu is opened again, because back left home showing with the menu closed.
        touch(openMenu().findViewById(R.id.view_profile_link));
        assertTrue(DeviceJobs.await(() -> activity.getFragmentManager().findFragmentById(R.id.holder) instanceof ProfileFragment));
        back();

        touch(openMenu().findViewById(R.id.add_device_button));
        assertTrue(DeviceJobs.await(() -> activity.getFragmentManager().findFragmentById(R.id.holder) instanceof PairIqosFragment));
    }
}
