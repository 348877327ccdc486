/*
 * Shared stateless filter that accepts files whose name begins with
 * LogoutAction.longTimeStoragePrefix, that is, the per-user backup files written at logout.
 */
package com.brarera.iqos.helpers.migration;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.helpers.actions.LogoutAction;

import java.io.File;

final class PreferenceFilePredicate implements Predicate {
	private static final PreferenceFilePredicate INSTANCE = new PreferenceFilePredicate();

	private PreferenceFilePredicate() {
	}

	public static Predicate getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean test(final Object object) {
		return ((File)object).getName().startsWith(LogoutAction.longTimeStoragePrefix);
	}
}
