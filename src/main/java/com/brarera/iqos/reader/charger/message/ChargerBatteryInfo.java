package com.brarera.iqos.reader.charger.message;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

/**
 * Read request and response for the charger battery information.
 */
public class ChargerBatteryInfo extends Message2 {
	private static final String TAG = ChargerBatteryInfo.class.getSimpleName();

	private int batteryVoltage;
	private int batteryCapacity;
	private int batteryStatus;

	private ChargerBatteryInfo() {
		super(CommandType.READ_CHARGER_BATTERY_INFORMATION_REQUEST.getBytes(), CommandType.
				READ_CHARGER_BATTERY_INFORMATION_REQUEST);
	}

	public ChargerBatteryInfo(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Creating Charger Battery Information Read Response");
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		// With fewer than 4 bytes, voltage, capacity and status all stay zero.
		if (payload == null || payload.length < 4) {
			Log.e(TAG, "Invalid optional message data");
		} else {
			// Voltage takes two bytes; capacity and status take one byte each, in that order.
			batteryVoltage = ByteUtils.bytesToInt16(payload[0], payload[1]);
			// Masking with 0xFF keeps the value in 0..255, so byte 0xC8 reads as 200, not -56.
			batteryCapacity = (payload[2] & 0xFF);
			batteryStatus = (payload[3] & 0xFF);
		}
	}

	public static ChargerBatteryInfo createReadRequest() {
		Log.d(TAG, "Creating Charger Battery Information Read Request");
		return new ChargerBatteryInfo();
	}

	public int getBatteryVoltage() {
		return batteryVoltage;
	}

	public int getBatteryCapacity() {
		return batteryCapacity;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}
}
