/*
 * Renames one per-user backup preference file by re-hashing the hash embedded in its name with
 * SHA-512 while keeping the prefix and the .xml extension, and counts each success on the shared
 * MigrationTask.
 */
package com.brarera.iqos.helpers.migration;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.reader.util.HashUtils;

import java.io.File;

final class PreferenceFileRenamer implements Consumer {
	private final MigrationTask migration;
	private final File directory;

	private PreferenceFileRenamer(final MigrationTask migration, final File directory) {
		this.migration = migration;
		this.directory = directory;
	}

	public static Consumer of(final MigrationTask migration, final File directory) {
		return new PreferenceFileRenamer(migration, directory);
	}

	@Override
	public void accept(final Object object) {
		final File oldUserPreferenceFile = (File) object;
		final String oldName = oldUserPreferenceFile.getName();
		// Example: "long_time_storage_H.xml" gives "H", and the file becomes "long_time_storage_"
		// + sha512Hex("H") + ".xml". Both replace calls remove every occurrence, not only the
		// first.
		final String hashedUserName = oldName.replace(LogoutAction.longTimeStoragePrefix, "").replace(".xml", "");
		final String newHashedUserName = HashUtils.sha512Hex(hashedUserName);
		final File newUserPreferenceFile = new File(directory, LogoutAction.longTimeStoragePrefix + newHashedUserName +
				".xml");
		// On failure the file keeps its old name and is only logged.
		if(oldUserPreferenceFile.renameTo(newUserPreferenceFile)) {
			++migration.preferenceFilesMigrated;
		}
		else {
			Log.e(MigrationTask.TAG, "Failed to rename preference file during migration");
		}
	}
}
