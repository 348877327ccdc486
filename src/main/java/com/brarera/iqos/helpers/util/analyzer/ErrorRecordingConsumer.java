/*
 * Adapts a SectionPaths collector to a stream Consumer, so each value passed to forEach is cast to
 * String and recorded through addChildPath; a non-String value throws ClassCastException.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Consumer;

final class ErrorRecordingConsumer implements Consumer {

    private final SectionPaths collector;

    private ErrorRecordingConsumer( SectionPaths collector) {
        this.collector = collector;
    }

    public static Consumer of( SectionPaths collector) {
        return new ErrorRecordingConsumer(collector);
    }

    @Override
    public void accept( Object value) {
        collector.addChildPath((String) value);
    }
}
