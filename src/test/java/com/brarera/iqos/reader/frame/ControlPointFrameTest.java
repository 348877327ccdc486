/*
 * Exercises the frame layer that sits between raw characteristic values and decoded messages.
 * FragmentedMessage cuts a typed request into fragments and, in the other direction, merges
 * incoming fragments until the message is complete and can be decoded. Each fragment starts with a
 * countdown byte that is 0 on the last one, followed by the frame. The frame's first byte is the
 * hop count and the next two are the command code. DeviceStatus and Message2.fromBytes are checked
 * as well, as the decoders for status values and bare frames.
 */
package com.brarera.iqos.reader.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brarera.iqos.reader.charger.command.ErrorResponse;
import com.brarera.iqos.reader.charger.message.ExtendedHolderUsageDataResponse;
import com.brarera.iqos.reader.holder.message.HolderStatusMessage;
import com.brarera.iqos.reader.library.model.DeviceStatus;
import com.brarera.iqos.reader.library.model.TemperatureStatus;
import com.brarera.iqos.reader.message.command.ProgramBlockWrite;
import com.brarera.iqos.reader.message.command.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ControlPointFrameTest {

    /**
     * A notify characteristic holding the given bytes, the way a value arrives from the device.
     */
    private static BluetoothGattCharacteristic value(byte... bytes) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(bytes);
        return characteristic;
    }

    /**
     * Wraps the message with its own hop count and returns the fragments FragmentedMessage
     * produces for sending.
     */
    private static List<byte[]> fragments(Message2 message) {
        return new FragmentedMessage(new MessageType.Builder().setMessage(message)
                .setHopCount(message.getHopCount()).build()).toFragments();
    }

    @Test
    public void requestsAreFramedAndFragmented() {
        List<byte[]> time = fragments(Time.createWriteRequest(0x01020304L));
        assertEquals(1, time.size());
        // Countdown 0, hop 0, code 0x44 0x01, then the time 0x01020304 with its low byte first.
        assertArrayEquals(new byte[]{0, 0, 0x44, 0x01, 4, 3, 2, 1}, time.get(0));

        // 26 frame bytes and the hop byte take two fragments, counted down to 0
        List<byte[]> block = fragments(ProgramBlockWrite.createWriteRequest(7, new byte[16]));
        assertEquals(2, block.size());
        assertEquals(20, block.get(0).length);
        // The first fragment holds countdown 1, hop 1 and code 0x4E 0x20, then block 7 followed by
        // 0. The second ends the count at 0 and holds the last 8 bytes: 19 + 8 = 27.
        assertArrayEquals(new byte[]{1, 1, 0x4E, 0x20, 7, 0}, Arrays.copyOf(block.get(0), 6));
        assertEquals(0, block.get(1)[0]);
        assertEquals(9, block.get(1).length);
    }

    @Test
    public void replyFragmentsAreReassembledIntoTheirMessage() {
        // The frame as the device sends it: envelope[0], the hop count, stays 0, and bytes 1 and 2
        // are the code 0x8E 0x21.
        byte[] envelope = new byte[27];
        envelope[1] = (byte) 0x8E;
        envelope[2] = 0x21;
        envelope[4] = 3;                // record format 3
        envelope[9] = (byte) 200;       // end value
        envelope[19] = 30;              // first usage value, doubled on reading
        // Split by hand: bytes 0 to 18 go behind countdown 1 and bytes 19 to 26 behind countdown
        // 0.
        byte[] first = new byte[20];
        first[0] = 1;
        System.arraycopy(envelope, 0, first, 1, 19);
        byte[] second = new byte[9];
        System.arraycopy(envelope, 19, second, 1, 8);

        FragmentedMessage message = new FragmentedMessage(value(first));
        // Only the fragment with countdown 1 has arrived, so more is expected and the message is
        // not complete.
        assertFalse(message.isComplete());
        message.merge(value(second));
        assertTrue(message.isComplete());

        ExtendedHolderUsageDataResponse reply = (ExtendedHolderUsageDataResponse) message.getMessage().getItem();
        assertSame(com.brarera.iqos.reader.charger.command.CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE,
                reply.getMessageType());
        assertEquals(200, reply.getEndValue());
        // Only one usage value, 30, was set, and it reads back doubled as 60.
        assertArrayEquals(new int[]{60}, reply.getUsageValues());
    }

    @Test
    public void theHopCountTellsSharedRepliesApartAndShortFramesWait() {
        // Countdown 0, hop 1, code 0x85 0x20: at hop 1 this code is the holder status, not the
        // charger battery.
        Message2 holder = new FragmentedMessage(value(new byte[]{0, 1, (byte) 0x85, 0x20, 0x32, 0, 0, 0}))
                .getMessage().getItem();
        assertTrue(((HolderStatusMessage) holder).isOperational());
        assertEquals(1, holder.getHopCount());

        // Code 0x8E 0x21 is the 27-byte reply rebuilt above, so two payload bytes leave it not
        // ready and without an item.
        MessageType truncated = new FragmentedMessage(value(new byte[]{0, 0, (byte) 0x8E, 0x21, 0, 3})).getMessage();
        assertFalse(truncated.isReady());
        assertNull(truncated.getItem());
    }

    @Test
    public void statusFieldsFollowTheirFlags() {
        // flags: charger error, holder 1 temperature, holder 1 error
        DeviceStatus status = new DeviceStatus(value((byte) 0x0D, (byte) 0x00, (byte) 5, (byte) 0x01, (byte) 2));
        // Flags 0x0D set three fields, filled in order by 5, then 0x01, then 2.
        assertTrue(status.isFullyReceived());
        assertEquals(Integer.valueOf(5), status.getChargerSystemError());
        assertSame(TemperatureStatus.AMBIENT_TEMPERATURE_TOO_HIGH, status.getHolder1TemperatureStatus());
        assertEquals(Integer.valueOf(2), status.getHolder1Error());
        assertTrue(status.hasEntries());

        // 0x08 alone carries a single value, 0, and yields no entries.
        assertFalse(new DeviceStatus(value((byte) 0x08, (byte) 0x00, (byte) 0)).hasEntries());
        // holder 1 system error announced but cut short: read again
        assertFalse(new DeviceStatus(value((byte) 0x20, (byte) 0x00, (byte) 1, (byte) 2)).isFullyReceived());
    }

    /** An unlisted command with the response bit set and no payload ({0x20, 0x00}) decodes to an invalid error response. */
    @Test
    public void anUnlistedFrameWithoutPayloadIsAnInvalidErrorResponse() {
        // The hop count is passed as a separate argument, since these bytes hold only the code.
        Message2 message = Message2.fromBytes(new byte[]{0x20, 0x00}, 0);
        assertTrue(message instanceof ErrorResponse);
        assertFalse(((ErrorResponse) message).isValid());
    }
}
