/*
 * Wraps one control-point message in both directions: the characteristic constructor parses an
 * incoming value into hop count, frame and a decoded Message2, while Builder and toBytes produce
 * outgoing bytes. The incoming layout carries a leading fragment counter that toBytes does not
 * write, so for the same frame toBytes is one byte shorter than the parsed value. The item stays
 * null until isReady sees a complete frame.
 */
package com.brarera.iqos.reader.frame;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

/**
 * The envelope of one control-point message: a hop-count byte (0 addresses the charger, 1 the
 * holder behind it) followed by the Message2 frame. FragmentedMessage cuts it into GATT fragments
 * and reassembles it, each fragment starting with the count of fragments still to come.
 */
@TargetApi(18)
public class MessageType {

    private final int hopCount;
    private final byte[] frame;
    private final Message2 item;

    /**
     * Parses a reassembled characteristic value: byte 0 is the fragment counter, byte 1 the hop
     * count, the rest the frame.
     */
    public MessageType(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // A value too short for a hop byte gives hop 0 instead of throwing; the mask reads the
        // byte unsigned, so 0xFF becomes 255.
        this.hopCount = value.length > 1 ? value[1] & 0xFF : 0;
        // Anything past the hop byte is the frame; a value of two bytes or fewer gives an empty
        // frame, which isReady rejects.
        this.frame = value.length > 2 ? Arrays.copyOfRange(value, 2, value.length) : new byte[0];
        // The hop count tells shared command codes apart (charger at hop 0, holder at hop 1).
        this.item = isReady() ? Message2.fromBytes(frame, hopCount) : null;
        // Skipped when the frame was incomplete, leaving item null.
        if (item != null) {
            item.setHopCount(hopCount);
        }
    }

    /**
     * Used only by Builder; the frame is the message's own serialization, so a Builder must have a
     * message set before build.
     */
    private MessageType(Message2 message, int hopCount) {
        this.hopCount = hopCount;
        this.frame = message.toBytes();
        this.item = message;
    }

    public int getLength() {
        // One byte for the hop count plus the frame; the fragment counter is not part of this
        // length.
        return frame.length + 1;
    }

    public byte[] toBytes() {
        byte[] buffer = new byte[getLength()];
        // Only the low eight bits of the hop count are written by the byte cast.
        buffer[0] = (byte) hopCount;
        System.arraycopy(frame, 0, buffer, 1, frame.length);
        return buffer;
    }

    public Message2 getItem() {
        return item;
    }

    /**
     * True when the frame holds its two header bytes and the whole payload its length code
     * declares.
     */
    public boolean isReady() {
        // Bits 2 and 3 of the first header byte select the length code. For example, a first byte
        // of 0x08 gives (8 >> 2) & 3 = 2, so the frame needs 2 + Message2.lengthForCode(2) bytes;
        // the first check keeps frame[0] from being read on an empty frame.
        return frame.length >= 2 && frame.length >= 2 + Message2.lengthForCode((frame[0] >> 2) & 3);
    }

    public int getHopCount() {
        return hopCount;
    }

    public static class Builder {
        private Message2 message;
        private int hopCount;

        public Builder setMessage(Message2 message) {
            this.message = message;
            return this;
        }

        public Builder setHopCount(int hopCount) {
            this.hopCount = hopCount;
            return this;
        }

        public MessageType build() {
            // Uses whatever hop count was set, 0 if setHopCount was never called.
            return new MessageType(message, hopCount);
        }
    }
}
