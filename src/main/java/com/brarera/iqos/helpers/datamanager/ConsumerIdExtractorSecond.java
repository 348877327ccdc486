/*
 * Raw-typed twin of ConsumerIdExtractor: it casts each argument to ContentSummary and returns its
 * entity id, so any other argument type raises ClassCastException.
 */
package com.brarera.iqos.helpers.datamanager;

import com.brarera.iqos.data.content.ContentSummary;

final class ConsumerIdExtractorSecond implements com.annimon.stream.function.Function {
    private static final ConsumerIdExtractorSecond INSTANCE = new ConsumerIdExtractorSecond();

    private ConsumerIdExtractorSecond() {
    }

    public static com.annimon.stream.function.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return ((ContentSummary) obj).getEntityId();
    }
}
