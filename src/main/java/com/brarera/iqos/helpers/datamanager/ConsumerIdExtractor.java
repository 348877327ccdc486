package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.data.content.ContentSummary;

/**
 * Maps a ContentSummary to its entity id; any other type causes a ClassCastException.
 */
final class ConsumerIdExtractor implements com.annimon.stream.function.Function {
    private static final ConsumerIdExtractor INSTANCE = new ConsumerIdExtractor();

    private ConsumerIdExtractor() {
    }

    public static com.annimon.stream.function.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return ((ContentSummary) obj).getEntityId();
    }
}
