package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class SerialNumber extends Message2 {
	private static final String TAG = SerialNumber.class.getSimpleName();

	private int serialPartA;
	private int serialPartB;
	private int serialPartC;
	private long serialNumber;

	private SerialNumber() {
		super(CommandType.READ_SERIAL_NUMBER_REQUEST.getBytes(), CommandType.READ_SERIAL_NUMBER_REQUEST);
	}

	/**
	 * A write request keeps the values it was built from, so the getters return them without
	 * parsing the frame.
	 */
	private SerialNumber(byte[] frame, int serialPartA, int serialPartB, int serialPartC, long serialNumber) {
		super(frame, CommandType.WRITE_SERIAL_NUMBER_REQUEST);
		this.serialPartA = serialPartA;
		this.serialPartB = serialPartB;
		this.serialPartC = serialPartC;
		this.serialNumber = serialNumber;
	}

	public SerialNumber(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		// A full record needs 10 bytes: three 2-byte parts, then a 4-byte number. A shorter
		// payload is expected for a write response and leaves every field zero.
		if (payload == null || payload.length < 10) {
			if (commandType.equals(CommandType.WRITE_SERIAL_NUMBER_RESPONSE)) {
				Log.d(TAG, "Creating Serial Number Write Response");
			} else {
				Log.e(TAG, "Invalid optional message data");
			}
		} else {
			Log.d(TAG, "Creating Serial Number Read Response");
			serialPartA = ByteUtils.bytesToInt16(payload[0], payload[1]);
			serialPartB = ByteUtils.bytesToInt16(payload[2], payload[3]);
			serialPartC = ByteUtils.bytesToInt16(payload[4], payload[5]);
			// The number is read as 4 bytes into a long, so it keeps values the int parts cannot
			// hold.
			serialNumber = ByteUtils.bytesToLong32(payload[6], payload[7], payload[8], payload[9]);
		}
	}

	public static SerialNumber createWriteRequest(int partA, int partB, int partC, long number) {
		Log.d(TAG, "Creating Serial Number Write Request");
		// The frame is 16 bytes: command at 0-1, parts A, B and C at 2, 4 and 6, the number at
		// 8-11, and bytes 12-15 left zero.
		byte[] frame = new byte[16];
		byte[] commandTypeBytes = CommandType.WRITE_SERIAL_NUMBER_REQUEST.getBytes();
		frame[0] = commandTypeBytes[0];
		frame[1] = commandTypeBytes[1];

		// Each part is written as 2 bytes, mirroring the 2-byte reads in the response constructor.
		byte[] partABytes = ByteUtils.intToBytes2(partA);
		byte[] partBBytes = ByteUtils.intToBytes2(partB);
		byte[] partCBytes = ByteUtils.intToBytes2(partC);
		byte[] serialNumberBytes = ByteUtils.longToBytes4(number);

		System.arraycopy(partABytes, 0, frame, 2, 2);
		System.arraycopy(partBBytes, 0, frame, 4, 2);
		System.arraycopy(partCBytes, 0, frame, 6, 2);
		System.arraycopy(serialNumberBytes, 0, frame, 8, 4);

		return new SerialNumber(frame, partA, partB, partC, number);
	}

	public static SerialNumber createReadRequestForCharger() {
		Log.d(TAG, "Creating Serial Number Read Request for Charger");
		return new SerialNumber();
	}

	/**
	 * This is the same read request as the charger one, differing only in hop count 1.
	 */
	public static SerialNumber createReadRequestForHolder() {
		Log.d(TAG, "Creating Serial Number Read Request for Holder");
		SerialNumber serialNumber = new SerialNumber();
		serialNumber.setHopCount(1);
		return serialNumber;
	}

	public int getSerialPartA() {
		return serialPartA;
	}

	public int getSerialPartB() {
		return serialPartB;
	}

	public int getSerialPartC() {
		return serialPartC;
	}

	public long getSerialNumber() {
		return serialNumber;
	}
}
