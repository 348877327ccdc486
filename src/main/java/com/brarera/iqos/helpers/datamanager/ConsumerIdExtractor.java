/*
 * Stateless function that maps a ContentSummary to its entity id; one shared instance serves every
 * caller, and a null summary makes apply throw.
 */
package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.data.content.ContentSummary;

final class ConsumerIdExtractor implements com.annimon.stream.function.Function<ContentSummary, String> {
    private static final ConsumerIdExtractor INSTANCE = new ConsumerIdExtractor();

    private ConsumerIdExtractor() {
    }

    public static com.annimon.stream.function.Function<ContentSummary, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String apply(ContentSummary obj) {
        return obj.getEntityId();
    }
}
