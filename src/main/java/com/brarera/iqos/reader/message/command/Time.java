package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class Time extends Message2 {
	private static final String TAG = Time.class.getSimpleName();

	private long time;

	private Time() {
		super(CommandType.READ_TIME_REQUEST.getBytes(), CommandType.READ_TIME_REQUEST);
	}

	/**
	 * A write request keeps the time it was built from, so getTime() returns it without parsing.
	 */
	private Time(byte[] frame, long time) {
		super(frame, CommandType.WRITE_TIME_REQUEST);
		this.time = time;
	}

	public Time(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		// A full read response needs 4 bytes. A shorter payload is normal for a write response and
		// leaves time at zero.
		if (payload == null || payload.length < 4) {
			if (commandType.equals(CommandType.WRITE_TIME_RESPONSE)) {
				Log.d(TAG, "Creating Time Write Response");
			} else {
				Log.e(TAG, "Invalid optional message data");
			}
		} else {
			Log.d(TAG, "Creating Time Read Response");
			time = ByteUtils.bytesToLong32(payload[0], payload[1], payload[2], payload[3]);
		}
	}

	public static Time createWriteRequest(long dateTime) {
		Log.d(TAG, "Creating Time Write Request");

		byte[] timeBytes = ByteUtils.longToBytes4(dateTime);
		// The frame length follows the converted time bytes, plus 2 command bytes in front.
		byte[] frame = new byte[timeBytes.length + 2];
		byte[] commandTypeBytes = CommandType.WRITE_TIME_REQUEST.getBytes();
		frame[0] = commandTypeBytes[0];
		frame[1] = commandTypeBytes[1];
		System.arraycopy(timeBytes, 0, frame, 2, timeBytes.length);

		return new Time(frame, dateTime);
	}

	public static Time createReadRequest() {
		Log.d(TAG, "Creating Time Read Request");
		return new Time();
	}

	public long getTime() {
		return time;
	}
}
