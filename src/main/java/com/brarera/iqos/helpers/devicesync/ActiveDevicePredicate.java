/*
 * Filters server product entries down to the ones still in use. An entry is dropped when its
 * status equals FAILED or UNREGISTERING, ignoring case. A null status counts as active.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.storage.model2.Device;

final class ActiveDevicePredicate implements Predicate {

    /**
     * Stateless, so one shared instance serves every stream.
     */
    private static final ActiveDevicePredicate INSTANCE = new ActiveDevicePredicate();

    private ActiveDevicePredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object product) {
        // Elements must be ProductInfo or the cast throws ClassCastException. For example, status
        // "failed" fails the test, while "REGISTERED" or null passes.
        return !Device.Status.FAILED.getValue().equalsIgnoreCase(((ProductInfo) product).getStatus())
                && !Device.Status.UNREGISTERING.getValue().equalsIgnoreCase(((ProductInfo) product).getStatus());
    }
}
