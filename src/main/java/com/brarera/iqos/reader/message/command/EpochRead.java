package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class EpochRead extends Message2 {
	private static final String TAG = EpochRead.class.getSimpleName();

	private int epochPartA;
	private int epochPartB;
	private int epochPartC;

	private EpochRead() {
		super(CommandType.READ_EPOCH_REQUEST.getBytes(), CommandType.READ_EPOCH_REQUEST);
	}

	public EpochRead(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Creating Epoch Read Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		// With fewer than 4 bytes, all three parts stay zero.
		if (payload == null || payload.length < 4) {
			Log.e(TAG, "Invalid optional message data");
		} else {
			// Part A is two bytes. Parts B and C are single bytes taken signed without masking, so
			// 0xFF reads as -1.
			epochPartA = ByteUtils.bytesToInt16(payload[0], payload[1]);
			epochPartB = payload[2];
			epochPartC = payload[3];
		}
	}

	public static EpochRead createReadRequest() {
		Log.d(TAG, "Creating Epoch Read Request");
		return new EpochRead();
	}

	public int getEpochPartA() {
		return epochPartA;
	}

	public int getEpochPartB() {
		return epochPartB;
	}

	public int getEpochPartC() {
		return epochPartC;
	}
}
