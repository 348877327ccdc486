/*
 * Moves two kept times back by reflection instead of waiting: the static lastUnlockTime of
 * ProtectedIQOSActivity and lastTimestamp on the AppPreferences instance. It counts valid-session
 * calls the server saw for the host's user before and after the looper's clock crosses five
 * minutes. It then pauses and resumes the activity through Instrumentation, with lastTimestamp set
 * back between the two calls. Only the six-minute absence may bring up ENTER_PIN_SCREEN, not the
 * four-minute one.
 */
package com.brarera.iqos.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The signed-in screens ping the valid session every ACTIVE_SESSION_MINUTES (5) and ask for the PIN
 * on return after ENTER_PIN_TIME_INTERVAL (5) minutes away. The app reads the wall clock, which the
 * looper's clock does not move: the times it keeps are set back as if the minutes had passed.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionGuardTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void validSessionPingedEachIntervalAndPinAskedAfterTheTimeAway() throws Exception {
        GlobalActivity activity = host.activity;
        int sessions = host.server.validSessionsOf("tester@example.com");
        // Four minutes is under the five-minute interval, so the count checked after the next idle
        // must be unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // lastUnlockTime is static, so the owner passed is null.
        setBack(ProtectedIQOSActivity.class, null, "lastUnlockTime", 5);
        SignedInHost.idle();
        assertEquals(sessions, host.server.validSessionsOf("tester@example.com")); // not before its interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The fifth minute completes the interval, so exactly one more valid-session call is
        // expected.
        assertTrue(SignedInHost.await(() -> host.server.validSessionsOf("tester@example.com") == sessions + 1));

        assertFalse(Start.screens(activity).contains("ENTER_PIN_SCREEN"));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Four minutes away is under ENTER_PIN_TIME_INTERVAL, so no PIN screen appears; the six
        // minutes set below exceed it.
        setBack(AppPreferences.class, AppPreferences.getInstance(), "lastTimestamp", 4);
        instrumentation.callActivityOnResume(activity);
        SignedInHost.idle();
        assertFalse(Start.screens(activity).contains("ENTER_PIN_SCREEN"));

        instrumentation.callActivityOnPause(activity);
        setBack(AppPreferences.class, AppPreferences.getInstance(), "lastTimestamp", 6);
        instrumentation.callActivityOnResume(activity);
        SignedInHost.idle();
        assertTrue(Start.screens(activity).toString(), Start.screens(activity).contains("ENTER_PIN_SCREEN"));
    }

    /** The time the field keeps, set back by that many minutes. */
    private static void setBack(Class<?> type, Object owner, String name, int minutes) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, ((Long) field.get(owner)) - minutes * 60000L);
    }
}
