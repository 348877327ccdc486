package com.brarera.iqos.notification;

import com.a.a.a.ap;
import com.brarera.iqos.reader.library.model.ErrorCategory;

/**
 * Stateless shared predicate that keeps only categories NotificationService reports.
 */
final class ReaderStatePredicate implements ap {
    private static final ReaderStatePredicate instance = new ReaderStatePredicate();

    private ReaderStatePredicate() {
    }

    public static ap getInstance() {
        return instance;
    }

    @Override
    public boolean test(final Object o) {
        // Input must be an ErrorCategory or the cast throws.
        return NotificationService.isReportableCategory((ErrorCategory) o);
    }
}
