/*
 * Start helpers shared by StartTest and StartRunner. signIn must run before launch: it sets up a
 * user with a PIN and clears the last timestamp. launch starts a new process, sets up
 * SplashScreenActivity, waits for the intent it starts, builds that activity by hand and lets the
 * app's threads and the main looper run for about a second. screens and texts then read what the
 * resting activity shows.
 */
package com.brarera.iqos.main.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start as Android runs it: the launcher activity, then the activity it routes to,
 * run until it rests. Shared by the start test and the start command (StartRunner).
 */
public final class Start {

    /**
     * Only static helpers; no instances.
     */
    private Start() {
    }

    /** A user who signed in before and set a PIN, starting the app anew (no unlock yet). */
    public static void signIn(String email, String password, String pin) {
        SignedInHost.user(email, password, pin);
        // Clearing the timestamp means no earlier unlock carries over into the next launch.
        AppPreferences.getInstance().resetLastTimestamp();
    }

    /** Launches SplashScreenActivity and returns the activity it routes to, once resting. */
    public static Activity launch() throws Exception {
        // Called before the splash screen is built, so each launch runs as a new process start
        // under SignedInHost.
        SignedInHost.newProcess();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] started = new Intent[1];
        // Up to 50 polls (await's first argument); the first started activity intent is taken as
        // the route.
        if (!SignedInHost.await(50, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null)) {
            throw new AssertionError("the splash screen routed nowhere");
        }
        Intent next = started[0];
        // Robolectric only records the start, so the target class is looked up by name from the
        // intent's component; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> target = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(target, next).setup().get();
        // the app's threads and the main looper (with its clock: animations, delays) run on
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            SignedInHost.idle(50);
        }
        return activity;
    }

    /** The screen names of the fragments shown, topmost last. */
    public static List<String> screens(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Only visible fragments, in the fragment manager's order; BaseFragments are named by
            // their screen tag, others by their simple class name.
            if (fragment.isVisible()) {
                names.add(fragment instanceof BaseFragment
                        ? ((BaseFragment) fragment).getScreenTag() : fragment.getClass().getSimpleName());
            }
        }
        return names;
    }

    /** The texts the user sees, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children. TextViews with
        // empty text add nothing, and groups are walked depth first, which gives view order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
