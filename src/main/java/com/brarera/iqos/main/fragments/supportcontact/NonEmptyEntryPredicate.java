package com.brarera.iqos.main.fragments.supportcontact;

import com.a.a.a.ap;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;

/**
 * Keeps entries whose value is non-null and not just whitespace.
 */
final class NonEmptyEntryPredicate implements ap {

    private static final NonEmptyEntryPredicate INSTANCE = new NonEmptyEntryPredicate();

    private NonEmptyEntryPredicate() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean test(final Object entry) {
        final ValidatableConfigurable config = (ValidatableConfigurable) entry;
        // The value is cast to String, so a non-string value throws ClassCastException.
        return config.getValue() != null && ((String) config.getValue()).trim().length() > 0;
    }

}
