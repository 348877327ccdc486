/*
 * Checks that confirming the answer screen's send-logs popup uploads a zip of the logs to the test
 * server. The test grants storage permission, navigates straight to a question detail and presses
 * send. It accepts the popup and then polls the server's recorded uploads. The upload key and the
 * archive's first bytes identify the result.
 */
package com.brarera.iqos.main.fragments.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;


/** The answer screen's send-logs button: once confirmed, the logs zip goes to the upload URL the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class SupportSendLogsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void confirmedSendUploadsTheLogsZip() throws Exception {
        // The permission is granted before navigating, so sending does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GlobalActivity activity = host.activity;
        Bundle args = new Bundle();
        args.putString("config_section", "QUESTION_1");
        // Opens the detail for QUESTION_1 directly, without going through the support tiles.
        activity.navigate("SUPPORT_CATEGORY_DETAIL", args);
        SignedInHost.idle();
        activity.findViewById(R.id.button_send).performClick();
        SignedInHost.idle();

        // Only the popup shown by the send button is expected, so the latest dialog is that popup.
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Send the app's logs to support?", shadowOf(popup).getMessage().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload runs asynchronously, so await polls the server until something arrives.
        assertTrue(SignedInHost.await(() -> !host.server.uploads().isEmpty()));
        // Only the first recorded upload is checked.
        Map.Entry<String, byte[]> upload = host.server.uploads().entrySet().iterator().next();
        assertTrue(upload.getKey().startsWith("logs/"));
        // A zip archive begins with the bytes "PK". ISO-8859-1 maps each byte to one character, so
        // the comparison is exact.
        assertEquals("PK", new String(upload.getValue(), 0, 2, "ISO-8859-1"));
    }
}
