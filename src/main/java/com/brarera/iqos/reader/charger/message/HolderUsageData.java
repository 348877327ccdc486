package com.brarera.iqos.reader.charger.message;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

/**
 * Message for reading or writing the holder usage record. Read requests carry only the command
 * bytes, and write responses carry no record.
 */
public class HolderUsageData extends Message2 {
	private static final String TAG = HolderUsageData.class.getSimpleName();

	private short formatVersion;
	private long totalUsage;
	private long sessionUsage;
	private int usageCount;
	private short statusOne;
	private short statusTwo;

	private HolderUsageData(CommandType commandType) {
		super(commandType.getBytes(), commandType);
	}

	public HolderUsageData(byte[] frame, CommandType commandType) {
		super(frame, commandType);

		// A payload shorter than 13 bytes is expected for a write response. For any other type it
		// is invalid and every field stays zero.
		if (payload == null || payload.length < 13) {
			if (commandType.equals(CommandType.WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_RESPONSE)) {
				Log.d(TAG, "Create Holder Usage Data Write Response");
			} else {
				Log.e(TAG, "Invalid optional message data");
			}
		} else {
			Log.d(TAG, "Create Holder Usage Data Read Response");
			Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
			// Byte 0 selects the record layout. Only version 2 is decoded; with any other version,
			// every field except formatVersion stays zero.
			formatVersion = (short) payload[0];
			if (formatVersion == 2) {
				// Version 2 layout: bytes 1-4 total, 5-8 session, 9-10 count, 11 and 12 status.
				// That is 13 bytes in all, matching the length check above.
				totalUsage = ByteUtils.bytesToLong32(payload[1], payload[2], payload[3], payload[4]);
				sessionUsage = ByteUtils.bytesToLong32(payload[5], payload[6], payload[7], payload[8]);
				usageCount = ByteUtils.bytesToInt16(payload[9], payload[10]);
				// Status bytes are cast without masking, so a byte above 0x7F reads as negative,
				// for example 0xFF as -1.
				statusOne = (short) payload[11];
				statusTwo = (short) payload[12];
			} else {
				Log.e(TAG, "Unsupported record format version");
			}
		}
	}

	public static HolderUsageData createReadRequest() {
		Log.d(TAG, "Create Holder Usage Data Read Request");
		return new HolderUsageData(CommandType.READ_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
	}

	public static HolderUsageData createWriteRequest() {
		Log.d(TAG, "Create Holder Usage Data Write Request");
		return new HolderUsageData(CommandType.WRITE_HOLDER_USAGE_DATA_FROM_CHARGER_REQUEST);
	}

	public short getFormatVersion() {
		return formatVersion;
	}

	public long getTotalUsage() {
		return totalUsage;
	}

	public long getSessionUsage() {
		return sessionUsage;
	}

	public int getUsageCount() {
		return usageCount;
	}

	public short getStatusOne() {
		return statusOne;
	}

	public short getStatusTwo() {
		return statusTwo;
	}
}
