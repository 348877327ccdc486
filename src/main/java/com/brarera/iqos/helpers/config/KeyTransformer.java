package com.brarera.iqos.helpers.config;

import com.a.a.a.q;

/**
 * Stateless mapping function that passes each image key through normalizeFileName.
 */
final class KeyTransformer implements q {

    private static final KeyTransformer INSTANCE = new KeyTransformer();

    private KeyTransformer() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object image) {
        return ConfigurationManager2.normalizeFileName((String) image);
    }
}
