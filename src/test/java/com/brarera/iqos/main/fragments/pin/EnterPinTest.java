/*
 * Checks the PIN prompt that locks GlobalActivity's content. Before each test, the activity from
 * the SignedInHost rule opens ENTER_PIN_SCREEN into the overlay slot, and the static
 * GlobalActivity.contentLocked flag is confirmed set. The tests type PINs on that fragment's pad,
 * then read the flag, the stored PIN and credentials, and the next started activity.
 */
package com.brarera.iqos.main.fragments.pin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.pin.screen.PinFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the PIN asked on return unlocks with the right PIN; the third wrong PIN signs out. */
@RunWith(RobolectricTestRunner.class)
public class EnterPinTest {

    @Rule
    public final SignedInHost host = new SignedInHost();
    /**
     * Set in askForPin; every enterPin call types on this same fragment's view.
     */
    private Fragment pinScreen;

    @Before
    public void askForPin() throws Exception {
        // the PIN screen stands in the overlay slot, over the content
        SignedInHost.open(host.activity, "ENTER_PIN_SCREEN", null);
        pinScreen = host.activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        assertTrue(pinScreen instanceof PinFragment);
        assertTrue(GlobalActivity.contentLocked);
    }

    private void enterPin(String pin) {
        SignedInHost.touchPin(pinScreen.getView(), pin);
    }

    @Test
    public void rightPinUnlocks() throws Exception {
        AppPreferences.getInstance().setTermsAccepted(true);
        enterPin("1234");
        // The unlock completes asynchronously. The loop sleeps 50 ms and runs main-thread work up
        // to 100 times, about five seconds, and stops as soon as the flag clears.
        for (int i = 0; i < 100 && GlobalActivity.contentLocked; i++) {
            Thread.sleep(50);
            SignedInHost.idle();
        }
        assertFalse(GlobalActivity.contentLocked);
        assertFalse(host.activity.getFragmentManager().findFragmentById(R.id.overlay_holder) instanceof PinFragment);
    }

    @Test
    public void thirdWrongPinSignsOut() {
        enterPin("1111");
        enterPin("2222");
        // After two wrong PINs nothing is cleared and no activity has been started; peek leaves
        // the queue untouched.
        assertTrue(AppPreferences.getInstance().hasPinAndCredentials());
        assertNull(shadowOf(host.activity).peekNextStartedActivity());
        enterPin("3333");
        // The third wrong PIN clears the PIN and credentials and starts another activity.
        assertFalse(AppPreferences.getInstance().hasPinAndCredentials());
        assertTrue(shadowOf(host.activity).getNextStartedActivity() != null);
    }
}
