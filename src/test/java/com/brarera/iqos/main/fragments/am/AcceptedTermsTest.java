/*
 * Starts the server, signs in the default user, records acceptance of TERMS_OF_USE at version 1
 * through the app's ConsumerTermsRequest, then navigates to ACCEPTED_TERMS&COND and waits until
 * the screen's text names that version. The acceptance must be answered before the navigation, so
 * that the server already holds it when the screen asks.
 */
package com.brarera.iqos.main.fragments.am;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.obdefen.support.webservices.ResponseCallback;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the accepted terms screen shows the terms the user accepted, as the backend holds them. */
@RunWith(RobolectricTestRunner.class)
public class AcceptedTermsTest {

    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void showsTheAcceptedTerms() throws Exception {
        server = SignedInHost.startBackend();
        GlobalActivity activity = SignedInHost.signIn();
        final boolean[] sent = new boolean[1];
        new com.brarera.iqos.helpers.requests.ConsumerTermsRequest(new ArrayList<>(Arrays.asList("TERMS_OF_USE")), new ArrayList<>(Arrays.asList(1)),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response, int code) {
                        sent[0] = true;
                    }

                    // Failure and error leave sent false, so a rejected request ends with the
                    // await timing out after about 20 s.
                    @Override
                    public void onFailure(String response, int code) {
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                }, activity).execute();
        assertTrue(SignedInHost.await(() -> sent[0]));

        activity.navigate("ACCEPTED_TERMS&COND", null);
        // The fragment, its view and its text are checked together because the screen can be shown
        // before its content is in the view.
        assertTrue(SignedInHost.await(() -> {
            Fragment top = activity.getFragmentManager().findFragmentById(R.id.holder);
            return top instanceof AcceptedTermsFragment && top.getView() != null
                    && Start.texts(top.getView()).toString().contains("Terms of use, version 1");
        }));
    }
}
