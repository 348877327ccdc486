/*
 * Wraps DeviceRepository.lambda$pairFollow$17 as a Stream-library Consumer. Each instance captures
 * one ChargerDevice and a boolean array and passes both, together with every accepted
 * ChargerDevice, to that method.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class BondFlagConsumer implements Consumer {

    private final ChargerDevice device;
    /**
     * Held by reference, so any element the callee sets is seen by whoever created the array.
     */
    private final boolean[] flags;

    private BondFlagConsumer(final ChargerDevice device, final boolean[] flags) {

        super();

        this.device = device;
        this.flags = flags;
    }

    public static Consumer of(final ChargerDevice device, final boolean[] flags) {

        return new BondFlagConsumer(device, flags);
    }

    @Override
    public void accept(final Object acceptedObject) {

        DeviceRepository.lambda$pairFollow$17(device, flags, (ChargerDevice) acceptedObject);
    }
}
