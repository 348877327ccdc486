package com.brarera.iqos.reader.charger.command;

import android.util.Log;

import com.brarera.iqos.reader.frame.FramingError;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.frame.ProtocolError;

public class ErrorResponse extends Message2 {

    private static final String TAG = ErrorResponse.class.getSimpleName();
    private final boolean valid;
    private ProtocolError errorCode;
    private FramingError errorDetail;

    public ErrorResponse(byte[] frame, CommandType type) {
        super(frame, type);
        // Valid only when a response is expected and the payload has at least one byte. Fields stay
        // null otherwise, so callers must check isValid() before reading them.
        valid = this.responseRequired && frame != null && payload != null && payload.length >= 1;
        if (valid) {
            Log.d(TAG, "Error command");
            errorCode = ProtocolError.fromCode(payload[0]);
            // The detail byte is decoded only for framing errors that carry one. Otherwise,
            // getErrorDetail() returns null.
            if (ProtocolError.FRAMING_ERROR.equals(errorCode) && payload.length >= 2) {
                errorDetail = FramingError.fromCode(payload[1]);
            }
        } else {
            Log.d(TAG, "Unknown command");
        }
    }

    public boolean isValid() {
        return valid;
    }

    public ProtocolError getErrorCode() {
        return errorCode;
    }

    public FramingError getErrorDetail() {
        return errorDetail;
    }
}
