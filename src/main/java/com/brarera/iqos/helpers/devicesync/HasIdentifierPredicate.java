/*
 * Passes products that carry a serial number or a codentify id, either one being enough. onSuccess
 * uses it to pick which active products go to RemoveDeviceConsumer.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.ProductInfo;

final class HasIdentifierPredicate implements Predicate {

    private static final HasIdentifierPredicate INSTANCE = new HasIdentifierPredicate();

    private HasIdentifierPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object product) {
        return ((ProductInfo) product).getDeviceSerialNumber() != null
                || ((ProductInfo) product).getCodentifyId() != null;
    }
}
