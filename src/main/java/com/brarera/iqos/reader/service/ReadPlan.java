/*
 * Builds the ordered read request messages and the characteristics to use for one GATT connection.
 * The constructor picks the request list from the mode. It then walks every service of the gatt,
 * flattens their characteristics and keeps those whose UUID appears in CharacteristicUuids.all().
 * Both results are fixed after construction, and getReaders hands out a fresh copy of the request
 * list on each call.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataResponse;
import com.brarera.iqos.reader.charger.message.VibrationProfileResponse;
import com.brarera.iqos.reader.message.command.SerialNumber;
import com.brarera.iqos.reader.message.command.SoftwareIdentification;
import com.brarera.iqos.reader.message.command.Time;
import com.brarera.iqos.reader.holder.message.HapticProfileMessage;
import com.brarera.iqos.reader.holder.message.HolderLifeDataMessage;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

class ReadPlan {

    private final ReadMode mode;

    private List<Message2> readerList = null;

    private Collection<BluetoothGattCharacteristic> characteristics = null;

    @android.support.annotation.RequiresApi(api = 18)
    ReadPlan(@android.support.annotation.NonNull ReadMode mode, BluetoothGatt gatt) {
        super();
        this.mode = mode;

        final Collection<UUID> uuids = CharacteristicUuids.all();

        // Any mode other than FULL_READ falls back to the partial list, including constants added
        // to ReadMode later.
        switch (mode) {
            case PARTIAL_READ:
                readerList = partialReaders();
                break;
            case FULL_READ:
                readerList = fullReaders();
                break;
            default:
                readerList = partialReaders();
                break;
        }

        // The raw cast is needed because the untyped mapper and filter make the stream elements
        // Object. A service with no matching characteristics adds nothing, and with no matches at
        // all the collection is empty.
        characteristics = (Collection) Stream.of(gatt.getServices())
            .flatMap(ServiceCharacteristicsMapper.getInstance())
            .filter(UuidFilter.of(uuids))
            .collect(Collectors.toList());
    }

    private List<Message2> partialReaders() {
        final List<Message2> list = new LinkedList<>();
        list.add(SerialNumber.createReadRequestForHolder());
        list.add(HapticProfileMessage.createReadRequest());
        list.add(VibrationProfileResponse.createReadRequest());
        list.add(SoftwareIdentification.createReadRequest());
        return list;
    }

    /**
     * Holds the same requests as the partial list, with a time read added first and the holder and
     * charger life data reads added last. Callers receive the requests in this order.
     */
    private List<Message2> fullReaders() {
        final List<Message2> list = new LinkedList<>();
        list.add(Time.createReadRequest());
        list.add(SerialNumber.createReadRequestForHolder());
        list.add(HapticProfileMessage.createReadRequest());
        list.add(VibrationProfileResponse.createReadRequest());
        list.add(SoftwareIdentification.createReadRequest());
        list.add(HolderLifeDataMessage.createReadRequest());
        list.add(ChargerLifeDataResponse.createRequest());
        return list;
    }

    ReadMode getMode() {
        return mode;
    }

    Collection<BluetoothGattCharacteristic> getCharacteristics() {
        return characteristics;
    }

    public LinkedList<Message2> getReaders() {
        // A caller can remove requests from this copy without emptying the stored list, so every
        // call starts from the full plan.
        return new LinkedList<>(readerList);
    }


    enum ReadMode {
        PARTIAL_READ,
        FULL_READ
    }
}
