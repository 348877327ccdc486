package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class ResetWrite extends Message2 {
	private static final String TAG = ResetWrite.class.getSimpleName();

	private ResetWrite(byte[] frame) {
		super(frame, CommandType.WRITE_RESET_REQUEST);
	}

	public ResetWrite(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
	}

	public static ResetWrite createResetRequest() {
		Log.d(TAG, "Creating Reset Request");

		// Plain reset: 6 bytes with 0 at offset 2 and no hop count set.
		byte[] frame = new byte[6];
		byte[] commandTypeBytes = CommandType.WRITE_RESET_REQUEST.getBytes();
		frame[0] = commandTypeBytes[0];
		frame[1] = commandTypeBytes[1];
		return new ResetWrite(frame);
	}

	public static ResetWrite createResetRequestWithFlag() {
		Log.d(TAG, "Creating Reset Request");

		// Flagged reset: 0x01 at offset 2 and hop count 1. Otherwise it is identical to the plain
		// request.
		byte[] frame = new byte[6];
		byte[] commandTypeBytes = CommandType.WRITE_RESET_REQUEST.getBytes();
		frame[0] = commandTypeBytes[0];
		frame[1] = commandTypeBytes[1];
		frame[2] = 0x01;
		ResetWrite resetWrite = new ResetWrite(frame);
		resetWrite.setHopCount(1);
		return resetWrite;
	}
}
