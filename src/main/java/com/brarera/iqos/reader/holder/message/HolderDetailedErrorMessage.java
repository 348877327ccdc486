/*
 * Requests the holder's detailed system error word and decodes it from the first four payload
 * bytes as one 32-bit value held in a long. hasErrors reports whether that value is nonzero, and
 * getSystemErrors returns the raw value.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderDetailedErrorMessage extends Message2 {

    private static final String tag = HolderDetailedErrorMessage.class.getSimpleName();

    private long systemErrors;

    private HolderDetailedErrorMessage() {
        super(CommandType.READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST.getBytes(), CommandType.READ_HOLDER_DETAILED_SYSTEM_ERROR_REQUEST);
    }

    public HolderDetailedErrorMessage(byte[] buffer, CommandType command) {
        super(buffer, command);
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
        // With fewer than four payload bytes, systemErrors stays 0. hasErrors then returns false,
        // just as it does when the holder reports zero.
        if (payload != null && payload.length >= 4) {
            Log.d(tag, "Read Response");
            systemErrors = ByteUtils.bytesToLong32(payload[0], payload[1], payload[2], payload[3]);
            Log.d(tag, "Errors: " + systemErrors);
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderDetailedErrorMessage createReadRequest() {
        Log.d(tag, "Creating Holder Detailed System Error Read Request");
        HolderDetailedErrorMessage message = new HolderDetailedErrorMessage();
        message.setHopCount(1);
        return message;
    }

    /**
     * Any nonzero value counts, so one set bit is enough to return true.
     */
    public boolean hasErrors() {
        return systemErrors != 0;
    }

    public long getSystemErrors() {
        return systemErrors;
    }

}
