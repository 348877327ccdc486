package com.brarera.iqos.helpers.migration;

import com.a.a.a.ap;
import com.brarera.iqos.helpers.actions.LogoutAction;

import java.io.File;

/**
 * Selects the per-user preference backups written by LogoutAction.
 */
final class PreferenceFilePredicate implements ap {
	private static final PreferenceFilePredicate INSTANCE = new PreferenceFilePredicate();

	private PreferenceFilePredicate() {
	}

	public static ap getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean test(final Object object) {
		return ((File)object).getName().startsWith(LogoutAction.longTimeStoragePrefix);
	}
}
