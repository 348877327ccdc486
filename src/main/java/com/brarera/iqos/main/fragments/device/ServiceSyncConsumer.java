/*
 * Stateless consumer that asks each GattConnection passed to accept for battery and usage data.
 * The factory always returns the one shared instance, since there is no state to hold.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceSyncConsumer implements Consumer {
    private static final ServiceSyncConsumer INSTANCE = new ServiceSyncConsumer();

    private ServiceSyncConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object s) {
        ((GattConnection) s).requestBatteryAndUsage();
    }
}
