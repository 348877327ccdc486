/*
 * Builds the detailed system error read request and decodes its reply into an error enum, a raw
 * value, a category and a subcode, taken from payload bytes 0 to 3 in order. Each enum is mapped
 * by its own type's fromCode.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.library.model.ChargerError;
import com.brarera.iqos.reader.library.model.ErrorCategory;
import com.brarera.iqos.reader.library.model.ErrorSubcode;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class DetailedSystemErrorResponse extends Message2 {

    private static final String TAG = DetailedSystemErrorResponse.class.getSimpleName();
    private ChargerError systemError;
    private int errorValue;
    private ErrorCategory errorCategory;
    private ErrorSubcode errorSubcode;
    
    /**
     * Create Detailed System Error Read Request
     */
    private DetailedSystemErrorResponse() {
        super(CommandType.READ_DETAILED_SYSTEM_ERROR_REQUEST.getBytes(), CommandType.READ_DETAILED_SYSTEM_ERROR_REQUEST);
    }
    
    public DetailedSystemErrorResponse(byte[] frame, CommandType type) {
        super(frame, type);
        // With fewer than four payload bytes the three enum fields stay null and errorValue stays
        // 0, so callers must allow for null getters.
        if (payload == null || payload.length < 4) {
            Log.e(TAG, "Invalid optional message data");
        } else {
            Log.d(TAG, "Create Charger Detailed System Error Read Response");
            Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
            systemError = ChargerError.fromCode(payload[0]);
            // The byte is widened with its sign, so 0xFF gives -1 rather than 255.
            errorValue = payload[1];
            errorCategory = ErrorCategory.fromCode(payload[2]);
            errorSubcode = ErrorSubcode.fromCode(payload[3]);
        }
    }

    /**
     * Returns a request that carries only the command header.
     */
    public static DetailedSystemErrorResponse createRequest() {
        Log.d(TAG, "Creating Detailed System Error Command Read Request");
        return new DetailedSystemErrorResponse();
    }

    public ChargerError getSystemError() {
        return systemError;
    }

    public int getErrorValue() {
        return errorValue;
    }

    public ErrorCategory getErrorCategory() {
        return errorCategory;
    }

    public ErrorSubcode getErrorSubcode() {
        return errorSubcode;
    }

}
