/*
 * Stateless consumer that asks each GattConnection passed to accept for its charger data. The
 * factory always returns the one shared instance, since there is no state to hold.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceStartConsumer implements Consumer {
    private static final ServiceStartConsumer INSTANCE = new ServiceStartConsumer();

    private ServiceStartConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object s) {
        ((GattConnection) s).requestChargerData();
    }
}
