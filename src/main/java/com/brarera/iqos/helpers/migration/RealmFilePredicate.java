/*
 * Shared stateless filter that selects files whose name ends with .realm, used to find Realm
 * database files in the app's files directory.
 */
package com.brarera.iqos.helpers.migration;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class RealmFilePredicate implements Predicate {
	private static final RealmFilePredicate INSTANCE = new RealmFilePredicate();

	private RealmFilePredicate() {
	}

	public static Predicate getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean test(final Object object) {
		return ((File)object).getName().endsWith(".realm");
	}
}
