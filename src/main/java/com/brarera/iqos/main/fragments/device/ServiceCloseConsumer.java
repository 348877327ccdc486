/*
 * Stateless singleton Consumer that casts each item to GattConnection and calls requestChargerInfo
 * on it; any other item type throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceCloseConsumer implements Consumer {
    private static final ServiceCloseConsumer INSTANCE = new ServiceCloseConsumer();

    private ServiceCloseConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object t) {
        ((GattConnection) t).requestChargerInfo();
    }
}
