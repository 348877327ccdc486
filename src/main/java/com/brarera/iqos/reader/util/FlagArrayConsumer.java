/*
 * Wraps DeviceRepository.lambda$pairFollow$16 as a Stream-library Consumer. Each instance captures
 * one boolean array by reference and passes it, with every accepted ChargerDevice, to that method.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class FlagArrayConsumer implements Consumer {

    private final boolean[] flags;

    private FlagArrayConsumer(final boolean[] flags) {

        super();

        this.flags = flags;
    }

    public static Consumer of(final boolean[] flags) {

        return new FlagArrayConsumer(flags);
    }

    @Override
    public void accept(final Object acceptedObject) {

        DeviceRepository.lambda$pairFollow$16(flags, (ChargerDevice) acceptedObject);
    }
}
