package com.brarera.iqos.main.fragments.device;

import com.a.a.a.h;
import com.brarera.iqos.reader.service.GattConnection;

/**
 * Stateless shared consumer that requests settings from the GATT connection. Its argument must be
 * a GattConnection.
 */
final class ServiceUnbindConsumer implements h {
    private static final ServiceUnbindConsumer INSTANCE = new ServiceUnbindConsumer();

    private ServiceUnbindConsumer() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t) {
        ((GattConnection) t).requestSettings();
    }
}
