package com.brarera.iqos.main.fragments.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM04624.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.brarera.iqos.helpers.consumption.SurveySubmitRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * For the home tests: the backend stand-in on the configuration's port (waiting while another
 * run holds it), a signed-in user, and GlobalActivity started with its home feed.
 */
public final class HomeSession {

    public final BackendServer server;
    public GlobalActivity activity;
    public org.robolectric.android.controller.ActivityController<GlobalActivity> controller;

    public HomeSession() throws IOException, InterruptedException {
        this(true);
    }

    /**
     * testUser: the stand-in's test user (the default), else a consumer's account.
     */
    public HomeSession(boolean testUser) throws IOException, InterruptedException {
        BackendServer started = null;
        for (int i = 0; started == null; i++) {
            try {
                started = BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (i >= 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server = started;
        keystore.StandInKeyStore.install();
        server.registerUser("ann@example.com", "secret", testUser);
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", "secret");
        AppPreferences.getInstance().setPin("1234");
        AppPreferences.getInstance().setAuthToken(null);
        // As a sign-in does: the stores of this user (none yet on a fresh device); then the
        // consumption the user gave when profiled (the first call, which fetches the token and
        // stores its profile part for the header).
        EncryptedDataManager.getInstance().reset();
        final boolean[] answered = new boolean[1];
        new SurveySubmitRequest(10, 5, new ServiceErrorHandler() {
            @Override
            public void onSuccess(String response, int code) {
                answered[0] = true;
            }
        }, RuntimeEnvironment.getApplication()).execute();
        waitFor(() -> answered[0]);
    }

    /**
     * GlobalActivity with its home screen, once the feed holds the assigned content.
     */
    public HomeFragment startHome() throws Exception {
        // A new process: no overlay up and no content queued by an activity of an earlier test
        // (static fields).
        java.lang.reflect.Field overlayShown = GlobalActivity.class.getDeclaredField("overlayShown");
        overlayShown.setAccessible(true);
        overlayShown.setBoolean(null, false);
        java.lang.reflect.Field pending = GlobalActivity.class.getDeclaredField("pendingContents");
        pending.setAccessible(true);
        pending.set(null, new java.util.ArrayList<>());
        GlobalActivity.contentLocked = false;
        HomePresenter.loadingContent = false;
        controller = Robolectric.buildActivity(GlobalActivity.class).setup();
        activity = controller.get();
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        waitFor(() -> ((HomePresenter) home.getPresenter()).adapter.getContentItems().size() > 0 && !HomePresenter.loadingContent);
        return home;
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s), its clock going on 50 ms a
     * round, as the app's animations and delayed posts need.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the TextViews under the view, in order. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public void stop() {
        server.stop();
    }
}
