package com.brarera.iqos.main.activities.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.store.PMIAPPM04624.R;

import com.brarera.iqos.helpers.request.token.PasswordTokenRequest;
import com.brarera.iqos.helpers.request.token.TokenCallback;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;


/** The main shell with a signed-in user (credentials and PIN stored as the login stores them). */
public final class SignedInGlobal {

    private SignedInGlobal() {
    }

    /**
     * The backend stand-in on the configured port; other test runs on this machine may hold the
     * port for a while, so binding is retried for up to three minutes.
     */
    public static BackendServer backend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                BackendServer server = BackendServer.start(18080);
                server.registerUser("tester@example.com", "tester");
                return server;
            } catch (BindException e) {
                if (i == 360) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Signs in against the stand-in (the login's token request) and starts the main shell. */
    public static GlobalActivity start() throws InterruptedException {
        AtomicReference<String> token = new AtomicReference<>();
        new PasswordTokenRequest("tester@example.com", "tester", PasswordTokenRequest.buildConfig(),
                new ServiceErrorHandler() {
                    @Override
                    public void onSuccess(String response, int code) {
                        token.set(response);
                    }

                    @Override
                    public void onFailure(String response, int code) {
                        System.out.println("TOKEN FAIL " + code + " " + response);
                    }

                    @Override
                    public void onError(Exception e) {
                        System.out.println("TOKEN ERR " + e);
                    }
                }, RuntimeEnvironment.getApplication()).execute();
        for (int i = 0; i < 100 && token.get() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        TokenCallback.saveToken(token.get());
        AppPreferences.getInstance().saveLoginCredentials("tester@example.com", "tester");
        AppPreferences.getInstance().setPin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Goes to a screen through the activity's own navigation and gives the fragment shown. */
    public static Fragment open(GlobalActivity activity, String screen, Bundle args) {
        activity.navigate(screen, args);
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
