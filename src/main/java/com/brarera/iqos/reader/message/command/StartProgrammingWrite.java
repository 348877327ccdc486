package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;

public class StartProgrammingWrite extends Message2 {
	private static final String TAG = StartProgrammingWrite.class.getSimpleName();

	private Integer result;

	private StartProgrammingWrite(byte[] frame) {
		super(frame, CommandType.WRITE_START_PROGRAMMING_REQUEST);
	}

	public StartProgrammingWrite(byte[] frame, CommandType commandType) {
		super(frame, commandType);

		// A frame of 4 or more bytes is an error, with the code in byte 3. Shorter frames mean
		// success and leave result null.
		if (frameLength >= 4) {
			result = (frame[3] & 0xFF);
			Log.e(TAG, "Creating Write Error Response. Result: " + result);
		} else {
			Log.d(TAG, "Creating Write Success Response");
		}
	}

	public static StartProgrammingWrite createWriteRequest(byte[] dataToWrite) {
		Log.d(TAG, "Creating Write Request");

		// The frame is a fixed 26 bytes: 2 command bytes, then up to 24 data bytes. More data
		// makes arraycopy throw.
		byte[] actualFrame = new byte[26];
		System.arraycopy(CommandType.WRITE_START_PROGRAMMING_REQUEST.getBytes(), 0, actualFrame, 0, 2);
		System.arraycopy(dataToWrite, 0, actualFrame, 2, dataToWrite.length);

		StartProgrammingWrite startProgrammingWrite = new StartProgrammingWrite(actualFrame);
		startProgrammingWrite.setHopCount(1);
		return startProgrammingWrite;
	}

	public int getResult() {
		return result;
	}
}
