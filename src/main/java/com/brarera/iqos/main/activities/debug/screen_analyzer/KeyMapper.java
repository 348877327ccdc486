package com.brarera.iqos.main.activities.debug.screen_analyzer;

import com.a.a.a.q;
import com.brarera.iqos.helpers.util.analyzer.AnalyzerFactory;

/**
 * Stateless single instance that turns each key string into an analyzer.
 */
final class KeyMapper implements q {

    private static final KeyMapper INSTANCE = new KeyMapper();


    private KeyMapper() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        // The element must be a String; any other type throws ClassCastException.
        return AnalyzerFactory.createAnalyzer(((String) o));
    }
}
