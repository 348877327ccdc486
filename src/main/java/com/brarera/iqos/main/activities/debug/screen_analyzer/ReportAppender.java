/*
 * Stream consumer that appends each validation result to one caller-owned StringBuilder through
 * ScreenKeyAnalyzer.appendScreenReport, so a single forEach gathers every report.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

final class ReportAppender implements Consumer {

    private final StringBuilder builder;


    private ReportAppender(StringBuilder builder) {
        this.builder = builder;
    }

    public static Consumer create(StringBuilder builder) {
        return new ReportAppender(builder);
    }

    @Override
    public void accept(Object o) {
        // An element that is not a ValidationResult throws ClassCastException.
        ScreenKeyAnalyzer.appendScreenReport(builder, (ValidationResult) o);
    }
}
