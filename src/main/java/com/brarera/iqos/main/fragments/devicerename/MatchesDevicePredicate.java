/*
 * Filter used when renaming manual devices. A stored manual device matches when its code passes
 * the wildcard match against the renamed device's code, or when its code equals the renamed
 * device's serial number, ignoring case.
 */
package com.brarera.iqos.main.fragments.devicerename;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.Device;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.WildcardMatcher;

final class MatchesDevicePredicate implements Predicate {
    private final Device device;

    private MatchesDevicePredicate(Device device) {
        this.device = device;
    }

    public static Predicate create(Device device) {
        return new MatchesDevicePredicate(device);
    }

    @Override
    public boolean test(Object o) {
        // Stream elements must be ManualDevice; any other type makes the cast throw
        // ClassCastException.
        ManualDevice d = (ManualDevice) o;
        return WildcardMatcher.matches(d.getCodeIdentify(), device.getCodeIdentify())
                || d.getCodeIdentify().equalsIgnoreCase(device.getSerialNumber());
    }
}
