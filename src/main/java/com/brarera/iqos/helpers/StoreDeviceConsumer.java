package com.brarera.iqos.helpers;

import com.a.a.a.h;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

/**
 * Writes each charger it gets back to the device repository.
 */
final class StoreDeviceConsumer implements h {
    private static final StoreDeviceConsumer INSTANCE = new StoreDeviceConsumer();

    private StoreDeviceConsumer() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        ChargerDevice storedDevice = (ChargerDevice)value;
        DeviceRepository.getInstance().store(storedDevice);
    }
}
