package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class SoftwareIdentification extends Message2 {
	private static final String TAG = SoftwareIdentification.class.getSimpleName();

	private int versionMajor;
	private int versionMinor;
	private int versionBuild;

	private SoftwareIdentification() {
		super(CommandType.READ_SOFTWARE_IDENTIFICATION_REQUEST.getBytes(), CommandType.
				READ_SOFTWARE_IDENTIFICATION_REQUEST);
	}

	public SoftwareIdentification(byte[] frame, CommandType commandType) {
		super(frame, commandType);
		Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

		// At least 5 bytes are needed. Bytes 0 and 1 are skipped and the version is read from
		// bytes 2-4.
		if (payload == null || payload.length < 5) {
			Log.e(TAG, "Invalid optional message data");
		} else {
			// Components are cast signed, so a byte above 0x7F shows as a negative number in the
			// version string.
			versionMajor = (int) payload[2];
			versionMinor = (int) payload[3];
			versionBuild = (int) payload[4];
		}
	}

	public static SoftwareIdentification createReadRequest() {
		Log.d(TAG, "Creating Holder Read Request");
		SoftwareIdentification softwareIdentification = new SoftwareIdentification();
		softwareIdentification.setHopCount(1);
		return softwareIdentification;
	}

	/**
	 * For example, bytes 1, 4 and 12 give "1.4.12". After a short payload the result is "0.0.0".
	 */
	public String getVersionString() {
		return versionMajor + "." + versionMinor + "." + versionBuild;
	}
}
