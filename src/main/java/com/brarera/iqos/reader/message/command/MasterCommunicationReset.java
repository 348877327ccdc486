package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class MasterCommunicationReset extends Message2 {
	private static final String TAG = MasterCommunicationReset.class.getSimpleName();

	private MasterCommunicationReset(byte[] frame) {
		super(frame, CommandType.WRITE_MASTER_COMMUNICATION_REQUEST);
	}

	public MasterCommunicationReset(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
	}

	public static MasterCommunicationReset createResetRequest() {
		Log.d(TAG, "Creating Reset Request");

		// The frame is 6 bytes: 2 command bytes, 0x01 at offset 2, and zeros after it.
		byte[] frame = new byte[6];
		byte[] commandTypeBytes = CommandType.WRITE_MASTER_COMMUNICATION_REQUEST.getBytes();
		frame[0] = commandTypeBytes[0];
		frame[1] = commandTypeBytes[1];
		frame[2] = 0x01;
		// Unlike the other writes here, no hop count is set.
		return new MasterCommunicationReset(frame);
	}
}
