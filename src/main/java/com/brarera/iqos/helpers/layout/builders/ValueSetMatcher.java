package com.brarera.iqos.helpers.layout.builders;

import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * ValueMatcher that accepts only values from a fixed set. A value outside the set is reported by its toString().
 */
class ValueSetMatcher implements ValueMatcher {
    private Set<Object> values = new HashSet<>();

    /**
     * Values are copied into a set, so duplicates collapse and order is ignored.
     */
    ValueSetMatcher(final Collection<Object> values) {
        this.values.addAll(values);
    }

    ValueSetMatcher(@NonNull final Object... values) {
        this(Arrays.asList(values));
    }

    @Override
    public SectionPaths buildFor(Object value, final String... prefix) {
        SectionPaths paths = new SectionPaths(prefix);
        // Matching uses equals, so "content_bottom" matches but a number or differently cased
        // string does not.
        if (!values.contains(value)) {
            // A null value not in the set throws here, since toString is called on it.
            paths.addLeafPath(value.toString());
        }
        return paths;
    }
}
