package com.brarera.iqos.helpers.config;

import com.a.a.a.q;

/**
 * Stateless mapping function that turns each asset name into a path with toAssetPath.
 */
final class ValueTransformer implements q {

    private static final ValueTransformer INSTANCE = new ValueTransformer();

    private ValueTransformer() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object assetName) {
        return ConfigurationManager2.toAssetPath((String) assetName);
    }
}
