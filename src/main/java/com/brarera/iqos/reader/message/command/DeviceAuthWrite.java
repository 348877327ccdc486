package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;

public class DeviceAuthWrite extends Message2 {
	private static final String TAG = DeviceAuthWrite.class.getSimpleName();

	private Integer result;
	private byte[] authData;

	private DeviceAuthWrite(byte[] frame) {
		super(frame, CommandType.WRITE_DEVICE_AUTHENTICATION_REQUEST);
	}

	public DeviceAuthWrite(byte[] frame, CommandType commandType) {
		super(frame, commandType);

		// Frames shorter than 4 bytes carry neither a result nor auth data, and both fields stay
		// null.
		if (frameLength >= 4) {
			// When a response is required, byte 3 holds the result code.
			if (isResponseRequired()) {
				result = frame[3] & 0xFF;
				Log.e(TAG, "Creating Write Error Response. Result: " + result);
			} else if (frameLength >= 18) {
				authData = new byte[16];
				System.arraycopy(frame, 2, authData, 0, authData.length);
			} else {
				Log.e(TAG, "Unknown response format");
			}
		} else {
			Log.w(TAG, "Creating Write Response. No data");
		}
	}

	public static DeviceAuthWrite createWriteRequest(byte[] dataToWrite) {
		Log.d(TAG, "Creating Write Request");

		// The frame is a fixed 26 bytes: 2 command bytes, then the data. Data longer than 24 bytes
		// makes arraycopy throw; shorter data leaves trailing zeros.
		byte[] actualFrame = new byte[26];
		System.arraycopy(CommandType.WRITE_DEVICE_AUTHENTICATION_REQUEST.getBytes(), 0, actualFrame, 0, 2);
		System.arraycopy(dataToWrite, 0, actualFrame, 2, dataToWrite.length);

		DeviceAuthWrite deviceAuthWrite = new DeviceAuthWrite(actualFrame);
		deviceAuthWrite.setHopCount(1);
		return deviceAuthWrite;
	}

	public byte[] getAuthData() {
		return authData;
	}
}
