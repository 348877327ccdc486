package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.data.content.ContentSummary;

/**
 * Maps a ContentSummary to its entity id; any other type causes a ClassCastException.
 */
final class ConsumerIdExtractor implements com.a.a.a.q {
    private static final ConsumerIdExtractor INSTANCE = new ConsumerIdExtractor();

    private ConsumerIdExtractor() {
    }

    public static com.a.a.a.q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return ((ContentSummary) obj).getEntityId();
    }
}
