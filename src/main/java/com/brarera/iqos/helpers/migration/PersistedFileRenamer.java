/*
 * Renames one persisted data file by replacing the part of its name before the suffix with the
 * SHA-512 hex of that part, and counts each success on the shared MigrationTask.
 */
package com.brarera.iqos.helpers.migration;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.util.HashUtils;

import java.io.File;

final class PersistedFileRenamer implements Consumer {
	private final MigrationTask migration;
	private final String suffix;
	private final File directory;

	private PersistedFileRenamer(final MigrationTask migration, final String suffix, final File directory) {
		this.migration = migration;
		this.suffix = suffix;
		this.directory = directory;
	}

	public static Consumer of(final MigrationTask migration, final String suffix, final File directory) {
		return new PersistedFileRenamer(migration, suffix, directory);
	}

	@Override
	public void accept(final Object object) {
		final File oldDataFile = (File) object;
		// replace removes every occurrence of the suffix, not just the trailing one; for example
		// "H" + "user_content.db" yields "H", and the new name becomes sha512Hex("H") +
		// "user_content.db".
		final String oldHashedUserName = oldDataFile.getName().replace(suffix, "");
		final String newHashedUserName = HashUtils.sha512Hex(oldHashedUserName);
		final String newName = newHashedUserName + suffix;
		final File newDataFile = new File(directory, newName);
		// renameTo reports failure by returning false; the file then keeps its old name and is
		// logged, not counted.
		if(oldDataFile.renameTo(newDataFile)) {
			++migration.persistedFilesMigrated;
		}
		else {
			Log.e(MigrationTask.TAG, "Failed to rename " + oldDataFile.getName() + " file during migration");
		}
	}
}
