/*
 * Stream filter that accepts a File whose name ends with the given suffix; objects that are not
 * Files throw ClassCastException at the cast.
 */
package com.brarera.iqos.helpers.migration;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class FileNameSuffixPredicate implements Predicate {
	private final String suffix;

	private FileNameSuffixPredicate(final String suffix) {
		this.suffix = suffix;
	}

	public static Predicate of(final String suffix) {
		return new FileNameSuffixPredicate(suffix);
	}

	@Override
	public boolean test(final Object object) {
		return ((File)object).getName().endsWith(suffix);
	}
}
