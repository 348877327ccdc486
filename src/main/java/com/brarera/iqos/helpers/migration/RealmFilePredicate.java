package com.brarera.iqos.helpers.migration;

import com.a.a.a.ap;

import java.io.File;

/**
 * Selects Realm database files by their ".realm" extension.
 */
final class RealmFilePredicate implements ap {
	private static final RealmFilePredicate INSTANCE = new RealmFilePredicate();

	private RealmFilePredicate() {
	}

	public static ap getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean test(final Object object) {
		return ((File)object).getName().endsWith(".realm");
	}
}
