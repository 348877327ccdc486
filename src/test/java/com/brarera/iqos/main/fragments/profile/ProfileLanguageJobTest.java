/*
 * Drives the profile detail screen through a language change and checks every place the choice
 * must reach. The signed-in host rule starts the main activity before the test. The test goes to
 * the general detail section, waits for the form's language button, picks the second entry in the
 * language dialog and saves. Saving is expected to finish the activity. After that the checks read
 * the backend's consumer profile, the stored preference, the configuration's locale and one
 * translated string, and then confirm which activity starts next.
 */
package com.brarera.iqos.main.fragments.profile;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * PROFILE_GENERAL_DETAIL: the language chosen in the profile form reaches the backend, and the
 * configuration is reloaded in that language before GlobalActivity starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileLanguageJobTest {

    @Rule
    public final SignedInHost host = new SignedInHost();

    @Test
    public void aNewLanguageIsSavedAndReloadsTheConfiguration() throws Exception {
        host.activity.navigate("PROFILE_GENERAL_DETAIL", null);
        // The fragment can be current before its form is built, so the wait also requires the
        // language button to be found in its container.
        assertTrue(await(() -> host.holder() instanceof ProfileDetailFragment
                && language(((ProfileDetailFragment) host.holder()).getContainer()) != null));
        ProfileDetailFragment detail = (ProfileDetailFragment) host.holder();
        Button language = language(detail.getContainer());
        assertEquals("English", language.getText().toString());
        language.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Clicks position 1, the second row of the dialog's list, using a row view the adapter
        // builds for it; the next assertion expects that row to be German.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Deutsch", language.getText().toString());

        detail.getSaveButton().performClick();
        // Saving ends with the activity finishing, so the wait on isFinishing marks the point
        // after which backend and local state can be read.
        assertTrue(await(() -> host.activity.isFinishing()));
        assertTrue(backendGet("consumer/ConsumerProfile").contains("\"DefaultLocaleCode\":\"de\""));
        assertEquals("de", AppPreferences.getInstance().getLanguage());
        assertEquals("de", ConfigurationManager2.getInstance().getLocaleCode());
        assertEquals("Speichern", ConfigurationManager2.getInstance().getString("PROFILE_SAVE"));
        // The next start is read from the application's shadow and must be GlobalActivity, started
        // again after the reload.
        assertEquals(GlobalActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /** The form's language field: the one button among its fields. */
    private static Button language(View view) {
        // Depth-first search: returns the first Button met under the view in child order, or null
        // when there is none, which keeps the wait above polling.
        if (view instanceof Button && !(view instanceof EditText)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = language(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
