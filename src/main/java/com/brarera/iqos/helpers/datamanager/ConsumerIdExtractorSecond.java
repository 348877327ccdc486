package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.data.content.ContentSummary;

/**
 * Maps a ContentSummary to its entity id, the same as ConsumerIdExtractor.
 */
final class ConsumerIdExtractorSecond implements com.a.a.a.q {
    private static final ConsumerIdExtractorSecond INSTANCE = new ConsumerIdExtractorSecond();

    private ConsumerIdExtractorSecond() {
    }

    public static com.a.a.a.q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return ((ContentSummary) obj).getEntityId();
    }
}
