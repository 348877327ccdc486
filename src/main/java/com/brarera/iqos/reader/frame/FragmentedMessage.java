/*
 * Reassembles a message that arrives as a chain of BLE characteristic values, and splits a message
 * back into such values. Each value starts with a counter byte giving how many fragments still
 * follow. The first value goes to the constructor and later ones go to merge, which keeps a
 * running buffer and writes it back into the characteristic. Once the counter reads 0, that
 * characteristic is parsed into a MessageType.
 */
package com.brarera.iqos.reader.frame;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.brarera.iqos.reader.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(18)
public class FragmentedMessage {
    private static final String LOG_TAG = FragmentedMessage.class.getSimpleName();

    /**
     * Accumulated bytes: the latest counter byte, followed by each fragment's body in the order it
     * arrived.
     */
    private byte[] data;
    private int remainingFragments;
    private MessageType message;

    public FragmentedMessage(BluetoothGattCharacteristic characteristic) {
        Log.d(LOG_TAG, ByteUtils.toHexString(characteristic.getValue()));

        this.data = characteristic.getValue();

        readFragmentCount(characteristic);
    }

    /**
     * Starts complete: remainingFragments keeps its default of 0, so isComplete returns true at
     * once.
     */
    public FragmentedMessage(MessageType source) {
        this.message = source;
    }

    private void readFragmentCount(BluetoothGattCharacteristic characteristic) {
        this.remainingFragments = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        Log.d(LOG_TAG, "Remaining fragments: " + remainingFragments);
        // Only a zero counter triggers parsing; until then message stays null.
        if (remainingFragments == 0) {
            this.message = new MessageType(characteristic);
        }
    }

    public FragmentedMessage merge(BluetoothGattCharacteristic characteristic) {
        Log.d(LOG_TAG, "Merge with: " + ByteUtils.toHexString(characteristic.getValue()));
        // Grows the buffer by the new value minus its counter byte, appends that body, then
        // overwrites byte 0 with the new counter, so exactly one counter byte stays at the front.
        byte[] newData = Arrays.copyOf(data, data.length + characteristic.getValue().length - 1);
        System.arraycopy(characteristic.getValue(), 1, newData, data.length, characteristic.getValue().length - 1);
        newData[0] = characteristic.getValue()[0];
        data = newData;
        // Writing the merged buffer back lets readFragmentCount and MessageType read the whole
        // message from the characteristic.
        characteristic.setValue(data);

        readFragmentCount(characteristic);

        return this;
    }

    public List<byte[]> toFragments() {
        List<byte[]> buffers = new ArrayList<>();
        int messageLength = message.getLength();
        // each fragment carries one counter byte and up to 19 message bytes
        int nbFragments = (int) Math.ceil((double) messageLength / 19.0);

        byte[] messageBuffer = message.toBytes();
        for (int i = 0; i < nbFragments; i++) {
            // The last fragment holds only the bytes left plus its counter.
            byte[] payloadBuffer = new byte[Math.min(messageLength - i * 19 + 1, 20)];
            payloadBuffer[0] = (byte) (nbFragments - i - 1);
            System.arraycopy(messageBuffer, i * 19, payloadBuffer, 1, payloadBuffer.length - 1);
            buffers.add(payloadBuffer);
        }

        return buffers;
    }

    public int getRemainingFragments() {
        return remainingFragments;
    }

    public boolean isComplete() {
        return remainingFragments == 0;
    }

    public MessageType getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "";
    }
}
