/*
 * Applies a vibration value fixed at creation to each GattConnection passed in, through the
 * presenter's static setVibration. A non-connection element makes the cast fail.
 */
package com.brarera.iqos.main.fragments.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.service.GattConnection;

final class ServiceIntConsumer implements Consumer {
    private final int value;

    private ServiceIntConsumer(int value) {
        this.value = value;
    }

    public static Consumer create(int value) {
        return new ServiceIntConsumer(value);
    }

    @Override
    public void accept(Object s) {
        DeviceProfilePresenter.setVibration(value, (GattConnection) s);
    }
}
