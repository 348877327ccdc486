/*
 * Converts between little-endian byte groups and int or long values, extracts and tests bits, and
 * formats byte arrays as hex for logs. Each decoder masks every byte with 0xFF, so a byte of 0xFF
 * counts as 255 rather than -1 and the results are never negative.
 */
package com.brarera.iqos.reader.util;

public class ByteUtils {

	public static long bytesToLong32(final byte byte0, final byte byte1, final byte byte2, final byte byte3) {
		// The first byte is the lowest. For example, (0x01, 0x02, 0x03, 0x04) gives 0x04030201,
		// and the long holds the full unsigned range 0 to 4294967295.
		return (((long)byte3 & 0xFF) << 24) |
		       (((long)byte2 & 0xFF) << 16) |
		       (((long)byte1 & 0xFF) << 8) |
		       (0xFF & (long)byte0);
	}

	public static int bytesToInt16(final byte byte0, final byte byte1) {
		return ((0xFF & (int) byte1) << 8) | (0xFF & (int) byte0);
	}

	public static int bytesToInt24(final byte byte0, final byte byte1, final byte byte2) {
		return ((0xFF & (int) byte2) << 16) |
				((0xFF & (int) byte1) << 8) |
				(0xFF & (int) byte0);
	}

	public static int extractBits(final int source, final int from, final int length) {
		// Shifting 0xFF right by 8 - length and then left by from puts length one-bits starting at
		// bit from, so length must be 0 to 8. For example, from 2 and length 3 give the mask 0x1C,
		// and a source of 0xB4 yields 0b101, which is 5.
		int mask = 0xFF >>> 8 - length << from;
		int bits = source & mask;
        return bits >> from;
    }

    public static boolean isBitSet(final int source, final int offset){
	    // Offset 0 is the least significant bit.
	    return ((source >> offset) & 1) != 0;
    }

	public static String toHexString(final byte[] bytes) {

		String result;
		if (bytes == null) {
			result = "null";
		} else if (bytes.length == 0) {
			result = "[]";
		} else {
			StringBuilder buff = new StringBuilder(bytes.length * 6);

			buff.append("HEX[");
			// Each byte prints as two upper-case digits followed by a space, so {0x0A, 0x1B}
			// becomes "HEX[0A , 1B ]".
			buff.append(String.format("%02X ", bytes[0]));

			for (int i = 1; i < bytes.length; ++i) {
				buff.append(", ");
				buff.append(String.format("%02X ", bytes[i]));
			}

			buff.append(']');

			result = buff.toString();
		}

		return result;
	}

	public static byte[] intToBytes2(int addr){
		byte[] buffer = new byte[2];
		buffer[0] = (byte) (addr & 0xFF);
		buffer[1] = (byte) ((addr & 0xFF00) >> 8);
		return buffer;
	}

	/**
	 * The value is written lowest byte first, and bits above the kept width are dropped. For
	 * example, intToBytes3(0x123456) gives {0x56, 0x34, 0x12}.
	 */
	public static byte[] intToBytes3(int addr){
		byte[] buffer = new byte[3];
		buffer[0] = (byte) (addr & 0xFF);
		buffer[1] = (byte) ((addr & 0xFF00) >> 8);
		buffer[2] = (byte) ((addr & 0xFF0000) >> 16);
		return buffer;
	}

	public static byte[] intToBytes4(int addr){
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (addr & 0xFF);
		buffer[1] = (byte) ((addr & 0xFF00) >> 8);
		buffer[2] = (byte) ((addr & 0xFF0000) >> 16);
		buffer[3] = (byte) ((addr & 0xFF000000) >> 24);
		return buffer;
	}

	public static byte[] int16ToBytes(int addr){
		byte[] buffer = new byte[2];
		buffer[0] = (byte) (addr & 0xFF);
		buffer[1] = (byte) ((addr >>> 8) & 0xFF);
		return buffer;
	}

	public static byte intToByte(int addr){
		return (byte) (addr & 0xFF);
	}

	public static byte[] longToBytes4(long addr) {
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (addr & 0xFF);
		buffer[1] = (byte) ((addr >>> 8) & 0xFF);
		buffer[2] = (byte) ((addr >>> 16) & 0xFF);
		buffer[3] = (byte) ((addr >>> 24) & 0xFF);
		return buffer;
	}
}
