/*
 * Predicate over strings that keeps those not found in the supplied set. syncBondedDevices uses it
 * to skip bonded addresses already stored as chargers.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;

import java.util.Set;

final class NotInSetFilter implements Predicate {
    private final Set excludedNames;

    private NotInSetFilter(Set names) {
        this.excludedNames = names;
    }

    public static Predicate create(Set names) {
        return new NotInSetFilter(names);
    }

    @Override
    public boolean test(Object value) {
        String name = (String)value;
        return !excludedNames.contains(name);
    }
}
