/*
 * The files an earlier version left under an old user hash are planted, and the migration is
 * marked as started but unfinished. MigrationTask then runs, and each file must exist under the
 * SHA-512 hex of the old hash. A second run, after a new file is added, must leave that file as it
 * is.
 */
package com.brarera.iqos.helpers.migration;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.prefs.AppPreferences;
import com.brarera.iqos.reader.util.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The one-time migration renames an earlier version's user files to the new hashed user name, once. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void userFilesOfAnEarlierVersionAreRenamedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // left by an earlier version: its time and its files under the old hashed name
        AppPreferences.getInstance().getSharedPreferences().edit()
                .putLong("migration_time", 1500000000000L).putBoolean("migration_finished", false).commit();
        // shared_prefs sits beside the files directory. Both directories are created in case
        // nothing has written to them yet.
        File prefs = new File(context.getFilesDir().getParentFile(), "shared_prefs");
        File data = EncryptedDataManager.getInstance().getDataDirectory();
        prefs.mkdirs();
        data.mkdirs();
        // There are four kinds of file: the Realm file in files, a preferences XML, and two
        // databases in the encrypted data directory. Each name puts oldhash where the user name
        // goes.
        List<File> old = Arrays.asList(new File(context.getFilesDir(), "oldhash_default.realm"),
                new File(prefs, "long_time_storage_oldhash.xml"),
                new File(data, "oldhashconsumer.db"), new File(data, "oldhashexternal_consumer.db"));
        for (File file : old) {
            // createNewFile returns false if the file already exists, so a file left over from
            // another run fails here.
            assertTrue(file.createNewFile());
        }

        new MigrationTask().run();

        // The new name is the SHA-512 hex of the old one.
        String user = HashUtils.sha512Hex("oldhash");
        for (File file : Arrays.asList(new File(context.getFilesDir(), user + "_default.realm"),
                new File(prefs, "long_time_storage_" + user + ".xml"),
                new File(data, user + "consumer.db"), new File(data, user + "external_consumer.db"))) {
            assertTrue(file.getName(), file.exists());
        }
        // done once: a later start leaves the files as they are
        File later = new File(data, "otherconsumer.db");
        assertTrue(later.createNewFile());
        // The file added after the first run is still there after the second, so the second run
        // left the files as they are.
        new MigrationTask().run();
        assertTrue(later.exists());
    }
}
