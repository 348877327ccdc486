/*
 * Prepares the state that the home and milestone tests share. The constructor binds the backend
 * server, registers and signs in a user, resets the encrypted stores and profiles the user.
 * startHome then clears GlobalActivity's static state, builds the activity and waits until the
 * home feed holds content and is no longer loading. PerTest wraps all of this as a JUnit rule: a
 * session is made before each test and its server is stopped after. waitFor, tellRefreshListener
 * and texts are the static helpers the tests use to drive the main looper, end a pull and read the
 * screen.
 */
package com.brarera.iqos.main.fragments.home;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * For the home tests: the backend stand-in on the configuration's port (waiting while another
 * run holds it), a signed-in user, and GlobalActivity started with its home feed.
 */
public final class HomeSession {

    /**
     * The backend server bound for this session; the tests publish content to it and read back the
     * surveys users sent.
     */
    public final BackendServer server;
    /**
     * Both activity and controller are null until startHome runs and are replaced by each later
     * startHome call.
     */
    public GlobalActivity activity;
    public org.robolectric.android.controller.ActivityController<GlobalActivity> controller;

    public HomeSession() throws IOException, InterruptedException {
        // The default session signs in as the test user.
        this(true);
    }

    /**
     * testUser: the stand-in's test user (the default), else a consumer's account.
     */
    public HomeSession(boolean testUser) throws IOException, InterruptedException {
        server = SignedInHost.bindBackend();
        // The flag passed as the third argument decides whether the account is registered as the
        // test user or as a consumer's account.
        server.registerUser("ann@example.com", "secret", testUser);
        SignedInHost.user("ann@example.com", "secret");
        // As a sign-in does: the stores of this user (none yet on a fresh device); then the
        // consumption the user gave when profiled.
        EncryptedDataManager.getInstance().reset();
        // Profiling happens before any activity starts, so the home screen opens with a profiled
        // user.
        SignedInHost.profile();
    }

    /**
     * GlobalActivity with its home screen, once the feed holds the assigned content.
     */
    public HomeFragment startHome() throws Exception {
        // A new process: no overlay up and no content queued by an activity of an earlier test
        // (static fields).
        java.lang.reflect.Field overlayShown = GlobalActivity.class.getDeclaredField("overlayShown");
        // These fields are static, so they outlive an activity and would otherwise carry an
        // earlier start's overlay flag into this one.
        overlayShown.setAccessible(true);
        overlayShown.setBoolean(null, false);
        java.lang.reflect.Field pending = GlobalActivity.class.getDeclaredField("pendingContents");
        pending.setAccessible(true);
        // A fresh empty list, so content queued by an earlier activity is not shown over this home
        // screen.
        pending.set(null, new java.util.ArrayList<>());
        // Unlocks the content so no lock from an earlier start holds the new screen back.
        GlobalActivity.contentLocked = false;
        controller = SignedInHost.buildGlobal();
        activity = controller.get();
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        // Waits until the adapter holds content and no load is running. The result is not checked,
        // so on a timeout the caller still gets the fragment, with an empty or loading feed.
        waitFor(() -> ((HomePresenter) home.getPresenter()).adapter.getContentItems().size() > 0 && !((HomePresenter) home.getPresenter()).loadingContent);
        return home;
    }

    /**
     * Runs the main looper until the condition holds, its clock going on 50 ms a round, as the
     * app's animations and delayed posts need.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Returns whether the condition held before SignedInHost.await gave up, so callers can
        // assert on it.
        return SignedInHost.await(50, condition);
    }

    /**
     * The end of a pull on the feed: the layout tells its listener (support 28's field mListener),
     * as its spinner's view animation would once drawn.
     */
    public static void tellRefreshListener(android.support.v4.widget.SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The texts the user sees under the view, in order. */
    public static java.util.List<String> texts(android.view.View view) {
        // Delegates to Start.texts, so home tests and other screens read the screen text the same
        // way.
        return Start.texts(view);
    }

    public void stop() {
        // Releases the server so the next session can bind it.
        server.stop();
    }

    /** As a JUnit rule: a session made before each test (in {@link #session}) and stopped after it. */
    public static final class PerTest extends ExternalResource {
        /**
         * Passed on to every session this rule creates; false gives a consumer's account, as in
         * MilestoneTest.
         */
        private final boolean testUser;
        public HomeSession session;

        public PerTest() {
            this(true);
        }

        public PerTest(boolean testUser) {
            this.testUser = testUser;
        }

        @Override
        protected void before() throws Throwable {
            // A new session for every test, so no server state or signed-in user carries over
            // between tests.
            session = new HomeSession(testUser);
        }

        @Override
        protected void after() {
            session.stop();
        }
    }
}
