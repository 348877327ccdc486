/*
 * Singleton function that casts each stream element to a String and returns what
 * AnalyzerFactory.createAnalyzer builds for that key.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import com.annimon.stream.function.Function;
import com.brarera.iqos.helpers.util.analyzer.AnalyzerFactory;

final class KeyMapper implements Function {

    private static final KeyMapper INSTANCE = new KeyMapper();


    private KeyMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // A non-String element throws ClassCastException here.
        return AnalyzerFactory.createAnalyzer(((String) o));
    }
}
