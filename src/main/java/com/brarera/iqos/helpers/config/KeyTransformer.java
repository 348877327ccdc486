/*
 * Stateless shared stream function that casts each element to String and maps it through
 * ConfigurationManager2.normalizeFileName; getInstance returns the single instance.
 */
package com.brarera.iqos.helpers.config;

import com.annimon.stream.function.Function;

final class KeyTransformer implements Function {

    private static final KeyTransformer INSTANCE = new KeyTransformer();

    private KeyTransformer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object image) {
        return ConfigurationManager2.normalizeFileName((String) image);
    }
}
