package com.brarera.iqos.helpers.config;

import com.a.a.a.q;

import java.util.Map;

/**
 * Stateless function that returns its input, used to give Map elements a Map<String, Object> type.
 */
final class IdentityMapFunction implements q {
    private static final IdentityMapFunction instance = new IdentityMapFunction();

    private IdentityMapFunction() {
    }

    public static q getInstance() {
        return instance;
    }

    @Override
    public Object a(Object obj) {
        // Generic cast with no runtime check; it never throws.
        return (Map<String, Object>)obj;
    }
}
