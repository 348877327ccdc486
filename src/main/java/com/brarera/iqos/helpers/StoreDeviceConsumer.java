/*
 * Singleton Consumer that casts each element to ChargerDevice and passes it to
 * DeviceRepository.addCharger. syncBondedDevices feeds it the stored chargers that pass
 * NotInStoredIdsFilter.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.DeviceRepository;

final class StoreDeviceConsumer implements Consumer {
    private static final StoreDeviceConsumer INSTANCE = new StoreDeviceConsumer();

    private StoreDeviceConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        ChargerDevice storedDevice = (ChargerDevice)value;
        DeviceRepository.getInstance().addCharger(storedDevice);
    }
}
