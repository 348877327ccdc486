/*
 * Builds read and write requests for the holder charged vibration profile and parses replies into
 * a profile byte and a 16-bit duration. The public constructor treats frames under five bytes as
 * write acknowledgements and reads longer frames from bytes 2 to 4. isValid ties use of the
 * message to the device software revision.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.util.ByteUtils;
import com.brarera.iqos.reader.util.RevisionUtils;

public class VibrationProfileResponse extends Message2 {
	
	private static final String TAG = VibrationProfileResponse.class.getSimpleName();
    private int profile;
    private int duration;
    
    private VibrationProfileResponse() {
        super(CommandType.READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.getBytes(), CommandType.READ_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST);
    }
	
	private VibrationProfileResponse(byte[] frame) {
		super(frame, CommandType.WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST);
	}

    public VibrationProfileResponse(byte[] frame, CommandType type) {
        super(frame, type);
        if (frameLength < 5) {
            Log.d(TAG, "Creating Write Response");
        } else {
            // The profile is read unsigned; the duration combines bytes 3 and 4 through
            // ByteUtils.bytesToInt16, and short frames leave both at 0.
            profile = frame[2] & 0xFF;
            duration = ByteUtils.bytesToInt16(frame[3], frame[4]);  
            Log.d(TAG, "Creating Read Response. Profile: " + profile + ", Duration: " + duration);
        }
    }
	
	public static VibrationProfileResponse createWriteRequest(int durationValue) {
		Log.d(TAG, "Creating Write Request");
		byte[] frame = new byte[6];
		System.arraycopy(CommandType.WRITE_HOLDER_CHARGED_VIBRATION_PROFILE_REQUEST.getBytes(), 0, frame, 0, 2); // header
		// A duration below 1 writes profile 0, otherwise 1. For example, 30 gives profile 1 with
		// 30 in bytes 3-4, and 0 gives profile 0 with 0 there; byte 5 stays zero.
		frame[2] = (byte) ((durationValue < 1) ? 0 : 1); // enabled if greater than zero
		System.arraycopy(ByteUtils.int16ToBytes(durationValue), 0, frame, 3, 2);
		return new VibrationProfileResponse(frame);
	}
	
	public static VibrationProfileResponse createReadRequest() {
		Log.d(TAG, "Creating Read Request");
		return new VibrationProfileResponse();
	}
    

    @Override
    public boolean isValid(ChargerDevice device) {
        // The frame contents play no part; only the device software revision decides.
        String revision = device.getSoftwareRevision();
        return RevisionUtils.isRevisionAtLeast2_2(revision);
    }

    public int getProfile() {
        return profile;
    }

    public int getDuration() {
        return duration;
    }

}
