/*
 * Checks the gate's language label and its chooser dialog. Before the activity starts, the test
 * uses reflection to add a German entry to the LANGUAGE list held by the configuration singleton.
 * The label should then list both names. Picking the second dialog row should store "de" and make
 * the controller hold a new activity instance.
 */
package com.brarera.iqos.main.fragments.softgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.ConfigManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM04624.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the gate's language chooser stores the chosen language and recreates the activity. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChooserTest {

    @Test
    public void choosingALanguageStoresItAndRecreatesTheActivity() throws Exception {
        // The private config field of the singleton is read by reflection, since this test has no
        // other way to reach its settings map.
        Field config = ConfigurationManager2.class.getDeclaredField("config");
        config.setAccessible(true);
        Map<String, Object> german = new HashMap<>();
        german.put("value", "de");
        german.put("text", "Deutsch");
        ((List) ((ConfigManager) config.get(ConfigurationManager2.getInstance())).getSettings().get("LANGUAGE")).add(german);
        ActivityController<PreSignUpActivity> controller = Robolectric.buildActivity(PreSignUpActivity.class).setup();
        PreSignUpActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        TextView label = activity.findViewById(R.id.language);
        assertTrue(label.isShown());
        // the languages by their names
        assertEquals("English|Deutsch", label.getText().toString());

        label.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the dialog's list is the first configured language.
        assertEquals("English", ((TextView) dialog.getListView().getAdapter().getView(0, null, dialog.getListView())).getText().toString());
        // Index 1 is the German entry appended above.
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("de", AppPreferences.getInstance().getLanguage());
        // A different object from the controller shows that the activity was recreated after the
        // choice.
        assertNotSame(activity, controller.get());
    }
}
