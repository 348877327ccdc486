/*
 * A filter with no state that keeps only form entries whose value is non-null and not blank, so
 * empty fields stay out of the email body.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.annimon.stream.function.Predicate;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;

final class NonEmptyEntryPredicate implements Predicate {

    /**
     * One shared instance is enough because the predicate holds no state.
     */
    private static final NonEmptyEntryPredicate INSTANCE = new NonEmptyEntryPredicate();

    private NonEmptyEntryPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean test(final Object entry) {
        final ValidatableConfigurable config = (ValidatableConfigurable) entry;
        // The value is cast to String. A value of "  " trims to length 0 and is rejected.
        return config.getValue() != null && ((String) config.getValue()).trim().length() > 0;
    }

}
