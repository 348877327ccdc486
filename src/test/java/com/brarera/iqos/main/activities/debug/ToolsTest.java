/*
 * Checks the debug tools on a fixed screen. The debug screen is found among the launcher entries
 * of the app's own package and started with that entry's intent. Adding a user through its
 * presenter and touching the embedded-configuration checkbox must save that user and set the debug
 * override. The analyzer button then starts ScreenAnalyzerActivity, whose report must not be
 * empty. The second test opens content approval from a content map and checks the button state,
 * the comment and that cancel finishes the activity.
 */
package com.brarera.iqos.main.activities.debug;

import static com.brarera.iqos.main.activities.main.SignedInHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.main.activities.debug.screen_analyzer.ScreenAnalyzerActivity;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Tools: the debug screen, the screen analyzer and content approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsTest {

    /** The debug screen from its own entry among the app's launcher entries, as a tester's launcher starts it. */
    @Test
    public void debugScreenKeepsTestUserAndEmbeddedConfigurationAndOpensTheAnalyzer() {
        // The query is limited to the app's own package, so only its own launcher entries can
        // match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent start = null;
        // Every entry is checked and a later match replaces an earlier one; with no match start
        // stays null and the assertion fails.
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(DebugModeActivity.class.getName())) {
                // The intent keeps ACTION_MAIN and CATEGORY_LAUNCHER and adds NEW_TASK.
                start = new Intent(launcher).setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        assertTrue("no launcher entry of the debug screen", start != null);
        DebugModeActivity debug = Robolectric.buildActivity(DebugModeActivity.class, start).setup().get();
        debug.presenter.addUser("ann@example.com", "secret");
        touch(debug.getEmbeddedConfigurationCheckbox());

        DebugConfig saved = AppPreferences.getInstance().getDebugConfig();
        // The selected user is stored as email and password joined by a newline.
        assertEquals("ann@example.com\nsecret", saved.getSelectedUser());
        // One entry in the spinner after the single user was added.
        assertEquals(1, debug.getUserSpinner().getCount());
        assertTrue(BuildFlags.hasDebugOverride());

        touch(debug.findViewById(R.id.screen_analyzer_button));
        Intent analyzer = shadowOf(debug).getNextStartedActivity();
        assertEquals(ScreenAnalyzerActivity.class.getName(), analyzer.getComponent().getClassName());
        // The start is only recorded, so the analyzer is built from the recorded intent.
        ScreenAnalyzerActivity screens = Robolectric.buildActivity(ScreenAnalyzerActivity.class, analyzer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) screens.findViewById(R.id.report)).getText().toString().isEmpty());
    }

    @Test
    public void contentApprovalShowsTheContentsStateAndCancelLeaves() {
        // Passed as a HashMap extra under CONTENT_INFO. IsApproved true must check the approved
        // button, and ApproveComment must fill the comment field.
        HashMap<String, String> content = new HashMap<>();
        content.put("content_id", "c-1");
        content.put("ENTITY_TYPE", "CONTENT");
        content.put("IsApproved", "true");
        content.put("ApproveComment", "Fine");
        ContentApprovalActivity approval = Robolectric.buildActivity(ContentApprovalActivity.class,
                new Intent().putExtra("CONTENT_INFO", content)).setup().get();

        assertTrue(approval.getApprovedButton().isChecked());
        assertEquals("Fine", approval.getCommentsField().getText().toString());
        approval.findViewById(R.id.cancel_button).performClick();
        // Idling runs anything the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(approval.isFinishing());
    }
}
