package com.brarera.iqos.main.activities.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.HashMap;

/** Tools: the debug screen, the screen analyzer and content approval. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void debugScreenKeepsTestUserAndEmbeddedConfigurationAndOpensTheAnalyzer() {
        DebugModeActivity debug = Robolectric.buildActivity(DebugModeActivity.class).setup().get();
        debug.presenter.addUser("ann@example.com", "secret");
        debug.getEmbeddedConfigurationCheckbox().setChecked(true);

        DebugConfig saved = AppPreferences.getInstance().getDebugConfig();
        assertEquals("ann@example.com\nsecret", saved.getSelectedUser());
        assertEquals(1, debug.getUserSpinner().getCount());
        assertTrue(BuildFlags.hasDebugOverride());

        debug.findViewById(R.id.screen_analyzer_button).performClick();
        Intent analyzer = shadowOf(debug).getNextStartedActivity();
        assertEquals(ScreenAnalyzerActivity.class.getName(), analyzer.getComponent().getClassName());
        ScreenAnalyzerActivity screens = Robolectric.buildActivity(ScreenAnalyzerActivity.class, analyzer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) screens.findViewById(R.id.report)).getText().toString().isEmpty());
    }

    @Test
    public void contentApprovalShowsTheContentsStateAndCancelLeaves() {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(approval.isFinishing());
    }
}
