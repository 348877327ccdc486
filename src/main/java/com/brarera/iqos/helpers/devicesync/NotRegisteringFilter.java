package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.Device;

import java.util.Set;

/**
 * A stream predicate that selects the devices to delete. A device qualifies when it has a non-null
 * serial, that serial is absent from the keep-set, and its status is not REGISTERING.
 */
final class NotRegisteringFilter implements Predicate {
    private final Set keys;

    private NotRegisteringFilter(Set keys) {
        this.keys = keys;
    }

    public static Predicate create(Set keys) {
        return new NotRegisteringFilter(keys);
    }

    @Override
    public boolean test(Object obj) {
        // A null serial short-circuits to false, so devices without a serial are never removed.
        // Because equals is called on the constant, a null status passes as not registering.
        return (((Device) obj).getSerialNumber() != null)
                && !keys.contains(((Device) obj).getSerialNumber())
                && !Device.Status.REGISTERING.equals(((Device) obj).getStatus());
    }
}
