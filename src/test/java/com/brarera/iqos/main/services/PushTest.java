/*
 * Delivers a Firebase messaging intent straight to RrpFirebaseMessagingService, as an incoming
 * push would arrive. It then reads Robolectric's notification manager to check that exactly one
 * notification is shown. That notification must carry the message's title and a content intent
 * that opens GlobalActivity on the message's entity. Credentials and a PIN are stored first, so
 * the service runs with a signed-in user.
 */
package com.brarera.iqos.main.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** Push: a message shows a notification opening its content. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", "secret");
        AppPreferences.getInstance().setPin("1234");
    }

    @Test
    public void messageShowsNotificationOpeningItsContent() throws InterruptedException {
        // The message's fields travel as plain string extras on the messaging action; setPackage
        // keeps the intent addressed to this app.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("SendTS", "2026-01-31T13:45:10.250")
                .putExtra("EntityID", "content-42")
                .putExtra("NotificationTitle", "New for you")
                .putExtra("NotificationBody", "A new article");
        Robolectric.buildService(RrpFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is not yet there when startCommand returns, so the loop polls up to 100
        // × 20 ms, two seconds in all, and stops as soon as one appears.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New for you", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The pending intent can hold several intents; the last one is the activity that ends on
        // top, and it must carry EntityID as content_id.
        Intent content = opens[opens.length - 1];
        assertEquals(GlobalActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("content-42", content.getStringExtra("content_id"));
    }
}
