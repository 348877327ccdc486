/*
 * Wraps the three filter values captured at construction and tests each ChargerDevice with
 * NotificationService.matchesFilter.
 */
package com.brarera.iqos.notification;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

/**
 * Each instance keeps one key, threshold and value list. Stream elements that are not
 * ChargerDevice fail the cast with ClassCastException.
 */
final class FilterPredicate implements Predicate {
    private final Long key;
    private final Double threshold;
    private final List values;

    private FilterPredicate(final Long key, final Double threshold, final List values) {
        this.key = key;
        this.threshold = threshold;
        this.values = values;
    }

    public static Predicate create(final Long key, final Double threshold, final List values) {
        return new FilterPredicate(key, threshold, values);
    }

    @Override
    public boolean test(final Object o) {
        return NotificationService.matchesFilter(key, threshold, values, (ChargerDevice) o);
    }
}
