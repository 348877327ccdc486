package com.brarera.iqos.main.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import keystore.StandInKeyStore;

/** Push: a message shows a notification opening its content; the token is registered and revoked on logout. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        StandInKeyStore.install();
        EncryptedDataManager.getInstance().reset();
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", "secret");
        AppPreferences.getInstance().setPin("1234");
    }

    @Test
    public void messageShowsNotificationOpeningItsContent() throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("SendTS", "2026-01-31T13:45:10.250")
                .putExtra("EntityID", "content-42")
                .putExtra("NotificationTitle", "New for you")
                .putExtra("NotificationBody", "A new article");
        Robolectric.buildService(RrpFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New for you", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent content = opens[opens.length - 1];
        assertEquals(GlobalActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("content-42", content.getStringExtra("content_id"));
    }

    @Test
    public void tokenIsRegisteredWithTheBackendAndRevokedOnLogout() throws Exception {
        BackendServer server = startBackend();
        try {
            server.registerUser("ann@example.com", "secret");
            String token = FirebaseInstanceId.getInstance().getToken();
            RrpFirebaseInstanceIdService.sendTokenToServer(app);
            for (int i = 0; i < 100 && !AppPreferences.getInstance().isDeviceRegistered(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(AppPreferences.getInstance().isDeviceRegistered());

            LogoutAction.logOut(app);
            assertFalse(AppPreferences.getInstance().isDeviceRegistered());
            Intent delete;
            do {
                delete = shadowOf(app).getNextStartedService();
            } while (delete != null && (delete.getComponent() == null
                    || !DeleteFcmTokenService.class.getName().equals(delete.getComponent().getClassName())));
            assertNotNull(delete);
            Robolectric.buildIntentService(DeleteFcmTokenService.class, delete).create().get().onHandleIntent(delete);
            assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
        } finally {
            server.stop();
        }
    }

    /** The port of the embedded configuration's services; other test runs on this machine may hold it a while. */
    private static BackendServer startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }
}
