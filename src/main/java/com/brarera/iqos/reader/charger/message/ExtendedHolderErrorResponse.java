/*
 * Parses an extended holder error reply into an error code and, for one code only, an associated
 * value.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class ExtendedHolderErrorResponse extends Message2 {

    private static final String TAG = ExtendedHolderErrorResponse.class.getSimpleName();
    private int errorCode;
    private int errorValue;

    public ExtendedHolderErrorResponse(byte[] frame, CommandType type) {
        super(frame, type);
        // At least four payload bytes are needed, though at most bytes 0 and 1 are read; otherwise
        // both fields stay 0.
        if (payload == null || payload.length < 4) {
            Log.e(TAG, "Invalid optional message data");
        } else {
            Log.d(TAG, "Create ERROR Extended Holder Usage Data Read Response");
            Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
            // Signed widening: payload bytes above 0x7F give negative codes.
            errorCode = payload[0];
            // Only code 3 carries a value, in byte 1; any other code leaves errorValue at 0.
            if (errorCode == 3) {
                errorValue = payload[1];
            } else {
                Log.d(TAG, "Unknown error value");
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorValue() {
        return errorValue;
    }
}
