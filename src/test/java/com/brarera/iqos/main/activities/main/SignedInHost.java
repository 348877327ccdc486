/*
 * Provides the shared setup for Robolectric tests of the signed-in screens, plus static helpers
 * that other tests call directly. before() starts BackendServer with one registered account, can
 * withdraw milestone content and profile the user, then stores credentials and PIN through
 * AppPreferences and builds GlobalActivity. after() waits until the app's request dispatcher is
 * idle and then stops the server. The helpers drive the app as a user would, through touches,
 * swipes and PIN pads, and run the main looper between steps, because posted work only advances
 * while idle() or await() runs. A user must be stored before global() so that the activity starts
 * signed in.
 */
package com.brarera.iqos.main.activities.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brarera.iqos.helpers.consumption.SurveySubmitRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.discover.DiscoverFragment;
import com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragment;
import com.brarera.store.PMIAPPM04624.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obdefen.support.task.Tasks;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import keystore.StandInKeyStore;

/**
 * Test set-up of the screens after sign-in: the backend stand-in on the configuration's port, a
 * user signed in through the app's own preference setters, and GlobalActivity built as the
 * program builds it after the splash. As a JUnit rule it does that before each test (the shell in
 * {@link #activity}, the stand-in in {@link #server}) and stops the stand-in after it.
 */
public final class SignedInHost extends ExternalResource {

    /**
     * EMAIL and PASSWORD are the account that the default rule registers and signs in; user(email,
     * password) stores PIN with it.
     */
    public static final String EMAIL = "tester@example.com";
    public static final String PASSWORD = "tester";
    public static final String PIN = "1234";

    /**
     * Per-rule settings, changed only through account(), withoutMilestone() and profiled() before
     * the rule runs.
     */
    private String email = EMAIL;
    private String password = PASSWORD;
    private boolean signedIn = true;
    private boolean withoutMilestone;
    private boolean profiled;
    /**
     * Both are set by before() and are public so tests can reach the server and the started
     * activity; activity stays null for a rule made by account().
     */
    public BackendServer server;
    public GlobalActivity activity;

    /** As a rule for the jobs before sign-in: only the stand-in, with the account of the email and password. */
    public static SignedInHost account(String email, String password) {
        SignedInHost host = new SignedInHost();
        host.email = email;
        host.password = password;
        // With signedIn false, before() returns right after the server starts, so no user is
        // stored and activity stays null.
        host.signedIn = false;
        return host;
    }

    /** The feed's milestone withdrawn, where it would cover the screen under test. */
    public SignedInHost withoutMilestone() {
        withoutMilestone = true;
        return this;
    }

    /** The user profiled (the consumption given once) before the shell starts, so no profiling overlay. */
    public SignedInHost profiled() {
        profiled = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        // The server starts first because profile() and the activity's start both send requests to
        // it.
        server = startBackend(email, password);
        if (!signedIn) {
            return;
        }
        if (withoutMilestone) {
            server.withdrawContent("MILESTONE_1");
        }
        if (profiled) {
            // The default credentials are stored ahead of profile(), whose request fetches a token
            // with them; signIn() below stores them again and resets the token to null before
            // GlobalActivity starts.
            user(EMAIL, PASSWORD);
            // A profile that gets no answer within the await bound fails the set-up itself rather
            // than the test's assertions.
            if (!profile()) {
                throw new AssertionError("the consumption was not answered");
            }
        }
        activity = signIn();
    }

    /**
     * The app's requests still under way are answered before the stand-in stops: the next test's
     * stand-in would refuse their token, and its 401 would sign that test's user out.
     */
    @Override
    protected void after() {
        try {
            // await gives up after about 20 s and returns false; the server is then stopped
            // anyway, with requests possibly still running.
            await(SignedInHost::requestsDone);
        } catch (InterruptedException e) {
            // after() cannot throw a checked exception, so the interrupt is wrapped.
            throw new IllegalStateException(e);
        }
        server.stop();
    }

    /** The app's requests all answered (its dispatcher's pool idle). */
    public static boolean requestsDone() {
        try {
            Object dispatcher = Tasks.getDispatcher();
            // The dispatcher's pool is read by reflection from its private field executor; if that
            // field is missing or not a ThreadPoolExecutor, this throws instead of reporting idle.
            Field field = dispatcher.getClass().getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(dispatcher);
            // Both checks are needed: a task can sit queued while no thread is active yet, or be
            // active while the queue is already empty.
            return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragment in a slot of the shell (R.id.holder: the screen; R.id.overlay_holder: an overlay). */
    public Fragment fragment(int slot) {
        // Needs the activity that before() built; a rule from account() has none, so this would
        // throw NullPointerException.
        return activity.getFragmentManager().findFragmentById(slot);
    }

    public Fragment holder() {
        return fragment(R.id.holder);
    }

    public Fragment overlay() {
        return fragment(R.id.overlay_holder);
    }

    /** The Discover hub's list, reached from home as a user goes: its navigation button, by touch. */
    public ListView discover() throws InterruptedException {
        // touch already runs the looper for a second after the tap; await covers a fragment
        // transaction that takes longer.
        touch(holder().getView().findViewById(R.id.discover_button));
        assertTrue(await(() -> holder() instanceof DiscoverFragment));
        // The holder is read again after the wait, so this is the new DiscoverFragment's list.
        return holder().getView().findViewById(R.id.list);
    }

    /** The right menu, slid out as a user opens it: a swipe from the right edge across the screen. */
    public NavigationMenuFragment rightMenu() {
        // The swipe starts 10 px inside the right edge and ends at x = 10, crossing almost the
        // whole width; on a 480 px wide menu it goes from 470 to 10.
        swipe(activity, activity.getSlidingMenu().getWidth() - 10, 10);
        // The menu fragment is read right after swipe's one-second idle, with no further wait.
        return (NavigationMenuFragment) fragment(R.id.right_drawer);
    }

    /** Starts the stand-in on its port, waiting (bounded) while another run holds the port. */
    public static BackendServer bindBackend() throws IOException {
        // A failed bind is retried every 500 ms; on attempt 600 the BindException is rethrown, so
        // the wait is at most about 300 s.
        for (int i = 0; ; i++) {
            try {
                return BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    // An interrupt restores the thread's flag and ends the wait with the original
                    // bind failure.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** The stand-in with the account of the email and password. */
    public static BackendServer startBackend(String email, String password) throws IOException {
        BackendServer server = bindBackend();
        // The account is registered on each newly started server.
        server.registerUser(email, password);
        return server;
    }

    /** The stand-in with the signed-in user's account (tester@example.com:tester). */
    public static BackendServer startBackend() throws IOException {
        return startBackend(EMAIL, PASSWORD);
    }

    /** A new process on this device: the platform key store, and no token held from an earlier test. */
    public static void newProcess() {
        // The token is cleared after the key store is installed, so the app fetches a new token
        // from the current server instead of using one left by an earlier test.
        StandInKeyStore.install();
        AppPreferences.getInstance().setAuthToken(null);
    }

    /** A user who signed in before (credentials and PIN stored as the login stores them), no token yet. */
    public static void user(String email, String password, String pin) {
        newProcess();
        AppPreferences.getInstance().saveLoginCredentials(email, password);
        AppPreferences.getInstance().setPin(pin);
    }

    /** The same with the PIN 1234. */
    public static void user(String email, String password) {
        user(email, password, PIN);
    }

    /**
     * The consumption the user gave when profiled, sent through the app's own request (the first
     * call, which fetches the token); true once the stand-in answered.
     */
    public static boolean profile() throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag that the method reads after
        // execute(); only onSuccess sets it.
        boolean[] answered = new boolean[1];
        new SurveySubmitRequest(10, 5, new ServiceErrorHandler() {
            @Override
            public void onSuccess(String response, int code) {
                answered[0] = true;
            }
        }, RuntimeEnvironment.getApplication()).execute();
        // await(50, …) moves the looper clock 50 ms per round and sleeps 50 ms, for up to 400
        // rounds (20000 / 50), so about 20 s in all.
        return await(50, () -> answered[0]);
    }

    /** GlobalActivity built as the program builds it after the splash (created, started, resumed). */
    public static ActivityController<GlobalActivity> buildGlobal() {
        return Robolectric.buildActivity(GlobalActivity.class).setup();
    }

    /** GlobalActivity with the signed-in user, once its start has run. */
    public static GlobalActivity global() {
        GlobalActivity activity = buildGlobal().get();
        // Runs what the start posted to the main looper; requests on background threads may still
        // be running when this returns.
        idle();
        return activity;
    }

    /** The signed-in user (tester@example.com) and GlobalActivity started for them. */
    public static GlobalActivity signIn() {
        // user() clears the token before storing credentials, so the activity's first request
        // fetches a fresh token from the running server.
        user(EMAIL, PASSWORD);
        return global();
    }

    /**
     * PreSignUpActivity on a fresh device (the platform's key store, nothing of the app's made)
     * whose user passed the soft gate before.
     */
    public static PreSignUpActivity preSignUp() {
        StandInKeyStore.install();
        // commit() writes synchronously, so the flag is stored before setup() creates the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Goes to a screen through the activity's own navigation and gives the fragment shown. */
    public static Fragment open(GlobalActivity activity, String screen, Bundle args) {
        activity.navigate(screen, args);
        idle();
        // The holder is read after idle(), once the navigation's fragment transaction has run; an
        // overlay shown instead sits in R.id.overlay_holder and is not returned.
        return activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    /** What the stand-in holds for the signed-in user: a GET with the app's own token. */
    public static String backendGet(String path) throws IOException {
        // The app must already hold a token; if getAuthToken() returns null, this throws
        // NullPointerException.
        return call("GET", path, "Bearer " + AppPreferences.getInstance().getAuthToken().getAccessToken(), null);
    }

    /** A token of the stand-in for the account (its password grant, as the app's client asks it). */
    public static String token(String email, String password) throws IOException {
        // Email and password are URL-encoded so that characters such as + or @ survive the form
        // body.
        String form = "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        String body = call("POST", "authentication/token", "Basic " + Base64.getEncoder()
                .encodeToString("test:test".getBytes(StandardCharsets.UTF_8)), form);
        // The regex keeps only the access_token value, with (?s) letting it span line breaks; if
        // the body has no access_token, nothing matches and the whole body is returned unchanged.
        return body.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** A call to the stand-in (a form body where given); returns the answer's body, an error's too. */
    public static String call(String method, String path, String authorization, String form) throws IOException {
        // The URL uses the same port that bindBackend binds; path is given without a leading
        // slash.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + BackendServer.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", authorization);
        // The form is written before getResponseCode(), so it goes out with the request; with a
        // null form no body is sent.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above the error stream is read, because getInputStream() throws for
        // those codes.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A finger's touch on the view: down and up at its centre, dispatched from its window's root;
     * then the looper's clock goes on a second (lists and buttons click after their pressed state).
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Coordinates are the view's centre in its window: a view at (100, 200), 80 wide and 40
        // high, is touched at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events share one down time, which is how MotionEvent links the up to its down.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            // Dispatching from the root view routes the events through the parents, as a real
            // touch would be.
            view.getRootView().dispatchTouchEvent(event);
            // Each event is recycled after dispatch because obtain() takes it from a pool.
            event.recycle();
        }
        idle(1000);
    }

    /**
     * A finger's horizontal swipe across the shell's sliding menu at mid-height (a tap where
     * fromX == toX), then the slide run to its end: from an edge it slides that side's menu out.
     */
    public static void swipe(GlobalActivity activity, float fromX, float toX) {
        SlidingMenu menu = activity.getSlidingMenu();
        long t = SystemClock.uptimeMillis();
        float y = menu.getHeight() / 2f;
        // Events are stamped 10 ms apart in the menu's own coordinates; the two moves pass through
        // the midpoint, so the menu sees a drag rather than a jump.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        if (fromX != toX) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        idle(1000);
    }

    /** The section of the screen in the activity's holder (null when none is shown). */
    public static String shownScreen(Activity activity) {
        Fragment top = activity.getFragmentManager().findFragmentById(R.id.holder);
        return top instanceof BaseFragment ? ((BaseFragment) top).getSection() : null;
    }

    /** The configured popup of that key the activity shows (null when none is). */
    public static AlertDialog popup(Activity activity, String key) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // The popup's key is read from the fragment's arguments under KEY, and the first match
            // wins.
            if (f instanceof DialogFragment && f.getArguments() != null && key.equals(f.getArguments().getString("KEY"))) {
                // The cast assumes that the matched dialog is an AlertDialog; any other dialog
                // type throws ClassCastException.
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** The PIN typed on the pad of the screen's view, a touch on each digit's cell. */
    public static void touchPin(View screen, String pin) {
        GridView grid = screen.findViewById(R.id.grid_view);
        for (char digit : pin.toCharArray()) {
            // Digits 1 to 9 sit at cells 0 to 8 and 0 sits at cell 10, so '5' touches child 4 and
            // '0' touches child 10; cell 9 is never touched.
            touch(grid.getChildAt(digit == '0' ? 10 : digit - '1'));
        }
    }

    public static void idle() {
        // Runs only what is already due on the main looper, without moving its clock; delayed
        // posts need idle(ms).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock going on by the time (the app's animations and delayed posts). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, letting the app's threads work (bounded). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(0, condition);
    }

    /**
     * The same with the looper's clock going on by clockMs a round (0: only what is due now), the
     * app's threads given as long; at most about 20 s.
     */
    public static boolean await(long clockMs, BooleanSupplier condition) throws InterruptedException {
        // With clockMs 0 the pause is 25 ms, giving up to 800 rounds (20000 / 25); with 100 it is
        // 200 rounds, and with clockMs over 20000 there are no rounds and the result is false.
        long pause = Math.max(25, clockMs);
        for (long i = 0; i < 20000 / pause; i++) {
            if (clockMs > 0) {
                idle(clockMs);
            } else {
                idle();
            }
            // The condition is checked after each idle and before the sleep, so a condition
            // already true returns after one idle.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives the app's background threads real time to work between rounds.
            Thread.sleep(pause);
        }
        return false;
    }
}
