package com.brarera.iqos.main.activities.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarera.iqos.helpers.preferences.AppPreferences;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import keystore.StandInKeyStore;

/**
 * Test set-up of the screens after sign-in: the backend stand-in on the configuration's port, a
 * user signed in through the app's own preference setters, and GlobalActivity built as the
 * program builds it after the splash.
 */
public final class SignedInHost {

    private SignedInHost() {
    }

    /** Starts the stand-in on its port, waiting (bounded) while another run holds the port. */
    public static BackendServer startBackend() throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
                server.registerUser("tester@example.com", "tester");
                return server;
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static GlobalActivity signIn() {
        StandInKeyStore.install();
        // A fresh sign-in: no token of an earlier test held in memory.
        AppPreferences.getInstance().setAuthToken(null);
        AppPreferences.getInstance().saveLoginCredentials("tester@example.com", "tester");
        AppPreferences.getInstance().setPin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        idle();
        return activity;
    }

    /** What the stand-in holds for the signed-in user: a GET with the app's own token. */
    public static String backendGet(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + BackendServer.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer "
                + AppPreferences.getInstance().getAuthToken().getAccessToken());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting the app's threads work (bounded). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
