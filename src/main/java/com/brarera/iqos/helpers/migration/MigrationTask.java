/*
 * Performs a one-time data migration that renames three groups of per-user files: Realm databases,
 * preference backups and persisted data files. For each, it hashes the user part of the name again
 * with SHA-512. Each group is listed, filtered by a predicate and passed to a renamer, which
 * increments this task's counters on success; the counts are only logged.
 */
package com.brarera.iqos.helpers.migration;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.prefs.AppPreferences;

import java.io.File;

public class MigrationTask implements Runnable {

	static final String TAG = MigrationTask.class.getSimpleName();

	/**
	 * Package-private so the renamer classes can increment them; each counts successful renames
	 * only.
	 */
	int preferenceFilesMigrated, persistedFilesMigrated, realmFilesMigrated;

	private void migrateRealmFiles() {
		final File dataDirectory = AppPreferences.getInstance().getContext().getFilesDir();
		Stream.of(dataDirectory.listFiles()).filter(RealmFilePredicate.getInstance()).forEach(RealmFileRenamer.of(this, dataDirectory));
		Log.d(TAG, realmFilesMigrated + " Realm files migrated");
	}

	private void migrateFileGroup(final File directory, final File[] files, final String suffix, final String
			excludeSuffix) {
		Stream.of(files).filter(FileNameSuffixPredicate.of(suffix)).filterNot(NullableSuffixPredicate.of(excludeSuffix))
				.forEach(PersistedFileRenamer.of(this, suffix, directory));
	}

	private void migratePreferenceFiles() {
		final Context context = AppPreferences.getInstance().getContext();
		final File dataDirectory = new File(context.getFilesDir().getParentFile(), "shared_prefs");
		Stream.of(dataDirectory.listFiles()).filter(PreferenceFilePredicate.getInstance()).forEach(PreferenceFileRenamer.of(this,
				dataDirectory));
		Log.d(TAG, preferenceFilesMigrated + " Preference files migrated");
	}

	private void migratePersistedFiles() {
		final File dataDirectory = EncryptedDataManager.getInstance().getDataDirectory();
		final File[] files = dataDirectory.listFiles();
		migrateFileGroup(dataDirectory, files, "external_consumer.db", null);
		// external_consumer.db also ends with consumer.db, so those files are excluded here to
		// avoid renaming them twice. The files array was listed once, before any rename, so the
		// exclusion works by name. Likewise, user_content_ids.db names do not end with
		// user_content.db, so those two groups never overlap.
		migrateFileGroup(dataDirectory, files, "consumer.db", "external_consumer.db");
		migrateFileGroup(dataDirectory, files, "user_content.db", null);
		migrateFileGroup(dataDirectory, files, "user_content_ids.db", null);
		Log.d(TAG, persistedFilesMigrated + " Persisted data files migrated");
	}

	@Override
	public void run() {
		// Migration runs only when a migration time was recorded and the migration is not yet
		// finished. It is marked finished in every case, so it never runs again, even after failed
		// renames.
		final boolean isMigrationTimeExist  = AppPreferences.getInstance().getMigrationTime() > 0;
		final boolean isMigrationFinished = AppPreferences.getInstance().isMigrationFinished();
		if(isMigrationTimeExist && !isMigrationFinished) {
			Log.d(TAG, "Migration is needed");
			migrateRealmFiles();
			migratePreferenceFiles();
			migratePersistedFiles();
		}
		AppPreferences.getInstance().markMigrationFinished();
	}
}
