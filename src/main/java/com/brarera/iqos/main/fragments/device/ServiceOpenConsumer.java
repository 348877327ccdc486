/*
 * Stateless consumer that asks each GattConnection passed to accept for its counters. The factory
 * always returns the one shared instance, since there is no state to hold.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceOpenConsumer implements Consumer {
    private static final ServiceOpenConsumer INSTANCE = new ServiceOpenConsumer();

    private ServiceOpenConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object s) {
        ((GattConnection) s).requestCounters();
    }
}
