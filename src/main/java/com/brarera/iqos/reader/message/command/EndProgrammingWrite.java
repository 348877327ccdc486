package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;

public class EndProgrammingWrite extends Message2 {
	private static final String TAG = EndProgrammingWrite.class.getSimpleName();

	private Integer result;

	private EndProgrammingWrite(byte[] frame) {
		super(frame, CommandType.WRITE_END_PROGRAMMING_REQUEST);
	}

	public EndProgrammingWrite(byte[] frame, CommandType commandType) {
		super(frame, commandType);

		// A frame of 4 or more bytes is treated as an error, with the code in byte 3. Shorter
		// frames mean success and leave result null.
		if (frameLength >= 4) {
			result = (frame[3] & 0xFF);
			Log.e(TAG, "Creating Write Error Response. Result: " + result);
		} else {
			Log.d(TAG, "Creating Write Success Response");
		}
	}

	public static EndProgrammingWrite createWriteRequest(byte[] dataToWrite) {
		Log.d(TAG, "Creating Write Request");

		// The frame is a fixed 26 bytes: 2 command bytes, then up to 24 data bytes. More data
		// makes arraycopy throw.
		byte[] actualFrame = new byte[26];
		System.arraycopy(CommandType.WRITE_END_PROGRAMMING_REQUEST.getBytes(), 0, actualFrame, 0, 2);
		System.arraycopy(dataToWrite, 0, actualFrame, 2, dataToWrite.length);

		EndProgrammingWrite endProgrammingWrite = new EndProgrammingWrite(actualFrame);
		// Every end-programming request is built with hop count 1.
		endProgrammingWrite.setHopCount(1);
		return endProgrammingWrite;
	}

	public int getResult() {
		return result;
	}
}
