/*
 * Writes each form entry into a shared StringBuilder as its key, a newline, its value and a blank
 * line, which builds the support email body.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.configurable.callbacks.ValidatableConfigurable;

final class EntryAppender implements Consumer {

    private final StringBuilder builder;

    private EntryAppender(final StringBuilder builder) {
        this.builder = builder;
    }

    public static Consumer forBuilder(final StringBuilder builder) {
        return new EntryAppender(builder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(final Object e) {
        final ValidatableConfigurable entry = (ValidatableConfigurable) e;
        // For example, key Subject with value Help appends "Subject\nHelp\n\n". Because the
        // builder is shared, entries pile up in stream order.
        builder.append(entry.getKey()).append("\n").append(entry.getValue()).append("\n\n");
    }

}
