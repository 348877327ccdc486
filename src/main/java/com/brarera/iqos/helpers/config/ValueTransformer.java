/*
 * Stateless shared stream function that casts each element to String and maps it to
 * ConfigurationManager2.toAssetPath; getInstance returns the single instance.
 */
package com.brarera.iqos.helpers.config;

import com.annimon.stream.function.Function;

final class ValueTransformer implements Function {

    private static final ValueTransformer INSTANCE = new ValueTransformer();

    private ValueTransformer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object assetName) {
        return ConfigurationManager2.toAssetPath((String) assetName);
    }
}
