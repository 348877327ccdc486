/*
 * Seeds a random 25-character secret under the preference iv, writes one value through a
 * SecureStore and reads it back through a second store opened on the same file and secret. It then
 * checks the raw preferences, the effect of a changed secret, and remove.
 */
package com.obdefen.support.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The credentials store that AppPreferences opens: values survive a reopen with the same secret,
 * and neither names nor values are readable in the preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {

    @Test
    public void credentialsAreKeptEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("iqosprefs", Context.MODE_PRIVATE);
        prefs.edit().putString("iv", SecureStore.generateRandomString(25)).commit();

        new SecureStore(context, "iqosprefs", "iv", true).setValue("lu", "ann@example.com");
        SecureStore reopened = new SecureStore(context, "iqosprefs", "iv", true);

        assertEquals("ann@example.com", reopened.getValue("lu"));
        assertTrue(reopened.contains("lu"));
        assertFalse(prefs.contains("lu"));
        // Searches the whole file's contents, so the value must not appear under any key, plain or
        // renamed.
        assertFalse(prefs.getAll().toString().contains("ann@example.com"));

        prefs.edit().putString("iv", SecureStore.generateRandomString(25)).commit();
        // After the secret under iv is replaced, a newly opened store returns null for the old
        // entry instead of throwing.
        assertNull(new SecureStore(context, "iqosprefs", "iv", true).getValue("lu"));

        reopened.remove("lu");
        assertFalse(reopened.contains("lu"));
    }
}
