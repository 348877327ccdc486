package com.brarera.iqos.helpers.migration;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.util.HashUtils;

import java.io.File;

/**
 * Renames one Realm file by replacing the part of its name before the first underscore with the
 * SHA-512 hex of that part, and counts each success on the shared MigrationTask.
 */
final class RealmFileRenamer implements Consumer {
	private final MigrationTask migration;
	private final File directory;

	private RealmFileRenamer(final MigrationTask migration, final File directory) {
		this.migration = migration;
		this.directory = directory;
	}

	public static Consumer of(final MigrationTask migration, final File directory) {
		return new RealmFileRenamer(migration, directory);
	}

	@Override
	public void accept(final Object object) {
		final File oldDatabaseFile = (File) object;
		final String oldName = oldDatabaseFile.getName();
		final String[] oldNameParts = oldName.split("_");
		// split returns a single element when the name has no underscore; such files keep their name.
		if(oldNameParts.length > 1) {
			final String oldHashedUserName = oldNameParts[0];
			final String newHashedUserName = HashUtils.sha512Hex(oldHashedUserName);
			// Example: "H_default.realm" gives first part "H" and becomes sha512Hex("H") +
			// "_default.realm". replace swaps every occurrence of that part in the name, not only
			// the leading one.
			final String newName = oldName.replace(oldHashedUserName, newHashedUserName);
			final File newDatabaseFile = new File(directory, newName);
			// On failure the file keeps its old name and is only logged, not counted.
			if(oldDatabaseFile.renameTo(newDatabaseFile)) {
				++migration.realmFilesMigrated;
			}
			else {
				Log.e(MigrationTask.TAG, "Failed to rename realm file during migration");
			}
		}
	}
}
