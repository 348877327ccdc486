/*
 * Stateless singleton Consumer that casts each item to GattConnection and calls requestSettings on
 * it; any other item type throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceUnbindConsumer implements Consumer {
    private static final ServiceUnbindConsumer INSTANCE = new ServiceUnbindConsumer();

    private ServiceUnbindConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t) {
        ((GattConnection) t).requestSettings();
    }
}
