/*
 * Pins ByteUtils to little-endian order: the first byte is the lowest, reads are unsigned (FF FF
 * gives 65535), and writes put the lowest byte first so values round-trip.
 */
package com.brarera.iqos.reader.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void readsLittleEndianUnsignedValues() {
        assertEquals(0x1234, ByteUtils.bytesToInt16((byte) 0x34, (byte) 0x12));
        assertEquals(0xFFFF, ByteUtils.bytesToInt16((byte) 0xFF, (byte) 0xFF));
        assertEquals(0xABCDEF, ByteUtils.bytesToInt24((byte) 0xEF, (byte) 0xCD, (byte) 0xAB));
        assertEquals(4294967295L, ByteUtils.bytesToLong32((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF));
    }

    @Test
    public void writesLittleEndianAndReadsBack() {
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, ByteUtils.intToBytes4(0x12345678));
        // 3000000000 is above Integer.MAX_VALUE, so this round trip checks that the top bit comes
        // back as magnitude, not as sign.
        byte[] b = ByteUtils.longToBytes4(3000000000L);
        assertEquals(3000000000L, ByteUtils.bytesToLong32(b[0], b[1], b[2], b[3]));
        byte[] s = ByteUtils.int16ToBytes(-1);
        assertEquals(0xFFFF, ByteUtils.bytesToInt16(s[0], s[1]));
    }

    @Test
    public void extractsBitFields() {
        // The arguments are start bit, then count: 0b10110100 shifted right by 2 is 0b101101,
        // whose low 3 bits 0b101 give 5.
        assertEquals(5, ByteUtils.extractBits(0b10110100, 2, 3));
        assertEquals(0b1011, ByteUtils.extractBits(0b10110100, 4, 4));
        assertEquals("HEX[0A , FF ]", ByteUtils.toHexString(new byte[]{0x0A, (byte) 0xFF}));
    }
}
