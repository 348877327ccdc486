/*
 * Binds a queue, a read plan and a charger device so that a stream can pass each characteristic to
 * GattRequestQueue.handleCharacteristic through the Consumer interface.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class CharacteristicHandler implements Consumer {

    private final GattRequestQueue reader;
    private final ReadPlan plan;
    private final ChargerDevice storage;

    private CharacteristicHandler(GattRequestQueue reader, ReadPlan plan, ChargerDevice storage) {
        super();
        this.reader = reader;
        this.plan = plan;
        this.storage = storage;
    }

    // a factory method
    public static Consumer create(GattRequestQueue reader, ReadPlan plan, ChargerDevice storage) {
        return new CharacteristicHandler(reader, plan, storage);
    }

    @Override
    public void accept(Object characteristic) {
        // The raw Consumer receives Object, so an element that is not a characteristic fails this
        // cast with ClassCastException before the queue method runs.
        GattRequestQueue.handleCharacteristic(reader, plan, storage, (BluetoothGattCharacteristic)characteristic);
    }
}
