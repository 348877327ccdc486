/*
 * Runs the native sign-up form in PreSignUpActivity from its first step to login. The form steps
 * live in the registration pager and the later screens live in the holder, so step and shownScreen
 * read different containers. Fields are filled by key through the step's dynamic content layout.
 * After every click the main looper is idled, so posted fragment changes finish before the next
 * check.
 */
package com.brarera.iqos.main.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.preference.PreferenceManager;

import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;
import com.obdefen.support.configurable.views.ContainerLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the native sign-up form, step by step, then the age check that leads to login. */
@RunWith(RobolectricTestRunner.class)
public class NativeRegistrationTest {

    private PreSignUpActivity activity;

    private Fragment step() {
        return activity.getFragmentManager().findFragmentById(R.id.registration_pager);
    }

    private void fill(String key, String value) {
        ((ContainerLinearLayout) step().getView().findViewById(R.id.dynamic_content)).findEditTextByKey(key).setText(value);
    }

    @Test
    public void stepsCollectTheDataThenAgeCheckLeadsToLogin() {
        // The preference is written before the activity is built, so it already holds false when
        // the activity starts; commit writes it at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        // Camera permission is granted in advance for the photo taken in the age check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.navigate("REGISTRATION", null);
        ShadowLooper.idleMainLooper();
        assertTrue(Start.texts(step().getView()).contains("Next"));

        // a mandatory field left empty keeps the step
        fill("FirstName", "Ann");
        step().getView().findViewById(R.id.apply_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTRATION_PERSONAL", ((BaseFragment) step()).getSection());
        fill("LastName", "Lee");
        step().getView().findViewById(R.id.apply_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTRATION_ACCOUNT", ((BaseFragment) step()).getSection());
        assertTrue(Start.texts(step().getView()).contains("Hello Ann"));

        // The email is the last field needed; applying it leaves the pager for the age check in
        // the holder.
        fill("Email", "ann@example.com");
        step().getView().findViewById(R.id.apply_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("VERIFY_AGE", shownScreen());
        assertTrue(Start.texts(activity.findViewById(R.id.holder)).contains("Take a photo"));
        // Taking the photo passes the age check and shows login.
        activity.findViewById(R.id.take_photo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", shownScreen());
    }

    private String shownScreen() {
        // Returns the section of the fragment in the holder; an empty holder makes this throw.
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
