/*
 * Suffix test that returns false for every file when the suffix is null, so MigrationTask can pass
 * null to filterNot to exclude nothing.
 */
package com.brarera.iqos.helpers.migration;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class NullableSuffixPredicate implements Predicate{
	private final String suffix;

	private NullableSuffixPredicate(final String suffix) {
		this.suffix = suffix;
	}

	public static Predicate of(final String suffix) {
		return new NullableSuffixPredicate(suffix);
	}

	@Override
	public boolean test(final Object object) {
		return suffix != null && ((File)object).getName().endsWith(suffix);
	}
}
