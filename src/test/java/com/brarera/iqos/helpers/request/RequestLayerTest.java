/*
 * ConsumerProfileRequest runs against a backend the SignedInHost rule starts for one account, and
 * its callback is collected in Answer. Answer is a ServiceErrorHandler subclass that records the
 * body and status and releases a latch. Each test writes credentials and a PIN, fetches the
 * profile, then inspects the AuthToken stored in AppPreferences or the ACTION_NOT_AUTHORISED
 * broadcast. Because answers arrive on another thread and may post to the main looper, waiting
 * alternates between idling that looper and short latch waits.
 */
package com.brarera.iqos.helpers.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.brarera.iqos.data.auth.AuthToken;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.requests.ConsumerProfileRequest;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;

import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/**
 * The request layer against the backend stand-in (on the port of the embedded configuration's
 * services): the token is fetched, kept and renewed before it lapses, a refused login ends the
 * session with ACTION_NOT_AUTHORISED, error bodies become messages, and answers parse into the
 * app's models.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");
    private Application app;

    @Before
    public void setUp() throws Exception {
        // IQOSApplication has set up the stores and the configuration.
        app = RuntimeEnvironment.getApplication();
        SignedInHost.newProcess();
    }

    private static void logIn(String password) {
        // Only the password varies; "wrong" makes the backend refuse the login.
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", password);
        AppPreferences.getInstance().setPin("1234");
    }

    /** Runs the consumer-profile call and waits for its answer. */
    private Answer fetchProfile() throws InterruptedException {
        Answer answer = new Answer();
        new ConsumerProfileRequest(answer, app).execute();
        // Up to 200 rounds of idling plus a 50 ms wait gives about 10 s. The final idle runs
        // callbacks posted after the latch was released.
        for (int i = 0; i < 200 && answer.done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer.done.await(50, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A zero count means onSuccess, onFailure or onError ran; after onError, code stays 0.
        assertEquals("no answer", 0, answer.done.getCount());
        return answer;
    }

    @Test
    public void tokenIsKeptAndRenewedBeforeItLapses() throws Exception {
        logIn("secret");
        Answer first = fetchProfile();
        assertEquals(200, first.code);
        ConsumerProfile profile = ConsumerProfile.fromJson(first.body);
        assertNotNull(profile.getConsumerId());

        AuthToken token = AppPreferences.getInstance().getAuthToken();
        // After the first call, a signed-in (non-anonymous) token is stored.
        assertFalse(token.isAnonymous());
        fetchProfile();
        // The second call reuses the stored token unchanged.
        assertEquals(token.getAccessToken(), AppPreferences.getInstance().getAuthToken().getAccessToken());

        // Ten seconds left counts as lapsed (15 s margin): the next call renews it first.
        AuthToken nearlyLapsed = new Gson().fromJson("{\"access_token\":\"" + token.getAccessToken()
                + "\",\"expires_in\":10,\"token_type\":\"" + token.getTokenType()
                + "\",\"refresh_token\":\"" + token.getRefreshToken() + "\"}", AuthToken.class);
        // Only expires_in differs from the live token; the access token, type and refresh token
        // are copied, so the renewal has a real refresh token to use.
        AppPreferences.getInstance().setAuthToken(nearlyLapsed);
        assertEquals(200, fetchProfile().code);
        // The 200 shows the call succeeded, and the new access token shows the renewal ran first.
        assertNotEquals(token.getAccessToken(), AppPreferences.getInstance().getAuthToken().getAccessToken());
    }

    @Test
    public void refusedLoginEndsTheSessionWithItsMessage() throws Exception {
        // A one-element array lets the anonymous receiver set the flag. The receiver is registered
        // before the request, so the broadcast cannot be missed.
        final boolean[] notAuthorised = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notAuthorised[0] = true;
            }
        }, new IntentFilter("ACTION_NOT_AUTHORISED"));
        logIn("wrong");

        Answer answer = fetchProfile();
        // The session ends after the waiting requests have their answer, on the request's thread.
        for (int i = 0; i < 100 && !notAuthorised[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A 400 answer reaches onFailure. The message set by ServiceErrorHandler is the code, a
        // colon, a space and a non-empty text.
        assertEquals(400, answer.code);
        assertTrue(notAuthorised[0]);
        assertTrue(answer.errorMessage, answer.errorMessage.startsWith("400: "));
        assertTrue(answer.errorMessage.length() > "400: ".length());
    }

    /**
     * Each callback calls super first, so ServiceErrorHandler handles the answer and fills
     * errorMessage before the values are recorded. done counts down once per request.
     */
    private static class Answer extends ServiceErrorHandler {
        final CountDownLatch done = new CountDownLatch(1);
        String body;
        int code;

        @Override
        public void onSuccess(String response, int statusCode) {
            super.onSuccess(response, statusCode);
            answered(response, statusCode);
        }

        @Override
        public void onFailure(String response, int statusCode) {
            super.onFailure(response, statusCode);
            answered(response, statusCode);
        }

        private void answered(String response, int statusCode) {
            body = response;
            code = statusCode;
            done.countDown();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            // The latch is released without a body or code, so fetchProfile returns and the status
            // assertions report the error.
            done.countDown();
        }
    }
}
