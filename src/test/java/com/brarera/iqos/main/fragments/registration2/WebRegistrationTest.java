/*
 * Opens web registration from the landing screen and follows links through the web view's client.
 * The sign-up button switches the holder to the web view screen, which loads the configured
 * registration page from the local test server. The test then passes URLs to
 * shouldOverrideUrlLoading as if the user had tapped them, and checks the shadow's last loaded URL
 * and the shown screen.
 */
package com.brarera.iqos.main.fragments.registration2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: sign-up on the landing page opens the configured registration page; its login link returns to login. */
@RunWith(RobolectricTestRunner.class)
public class WebRegistrationTest {

    @Test
    public void registrationPageLoadsAndItsLoginLinkOpensLogin() {
        // Written before the activity is built, so the preference is in place when the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTER_WEB_VIEW", shownScreen(activity));

        WebView web = activity.findViewById(R.id.web_container);
        assertEquals("http://127.0.0.1:18080/registration/", shadowOf(web).getLastLoadedUrl());
        // a link inside the registration pages stays in the web view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/registration/step2");
        assertEquals("http://127.0.0.1:18080/registration/step2", shadowOf(web).getLastLoadedUrl());
        assertEquals("REGISTER_WEB_VIEW", shownScreen(activity));

        // A link to the login page is expected to leave the web view, so the looper is idled
        // before the screen is checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/registration/login?done=1");
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", shownScreen(activity));
    }

    private static String shownScreen(PreSignUpActivity activity) {
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
