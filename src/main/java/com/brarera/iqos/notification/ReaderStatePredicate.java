/*
 * Shared stream filter that keeps an ErrorCategory only when
 * NotificationService.isReportableCategory accepts it.
 */
package com.brarera.iqos.notification;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.library.model.ErrorCategory;

/**
 * It has no state, so one instance serves every stream. Other element types throw
 * ClassCastException.
 */
final class ReaderStatePredicate implements Predicate {
    private static final ReaderStatePredicate instance = new ReaderStatePredicate();

    private ReaderStatePredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(final Object o) {
        return NotificationService.isReportableCategory((ErrorCategory) o);
    }
}
