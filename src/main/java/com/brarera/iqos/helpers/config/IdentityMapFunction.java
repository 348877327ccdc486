/*
 * Stream mapping function that hands back its argument retyped as a string-keyed map; getInstance
 * always returns one shared instance.
 */
package com.brarera.iqos.helpers.config;

import com.annimon.stream.function.Function;

import java.util.Map;

final class IdentityMapFunction implements Function {
    private static final IdentityMapFunction instance = new IdentityMapFunction();

    private IdentityMapFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return (Map<String, Object>)obj;
    }
}
