/*
 * Requests the holder's status and decodes the first four payload bytes. isOperational checks only
 * the first byte, against 0x32.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class HolderStatusMessage extends Message2 {

    private static final String tag = HolderStatusMessage.class.getSimpleName();

    private int statusCode;
    private int statusWord;
    private int statusFlags;

    private HolderStatusMessage() {
        super(CommandType.READ_HOLDER_STATUS_REQUEST.getBytes(), CommandType.READ_HOLDER_STATUS_REQUEST);
    }

    public HolderStatusMessage(byte[] buffer, CommandType command) {
        super(buffer, command);

        Log.d(tag, "Creating Read Response");
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));

        if (payload != null && payload.length >= 4) {
            // statusCode keeps the first byte on its own, as a signed value, while statusWord also
            // combines it with byte 1.
            statusCode = payload[0];
            statusWord = ByteUtils.bytesToInt16(payload[0], payload[1]);
            statusFlags = ByteUtils.bytesToInt16(payload[2], payload[3]);
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static HolderStatusMessage createReadRequest() {
        Log.d(tag, "Creating Read Request");
        HolderStatusMessage message = new HolderStatusMessage();
        message.setHopCount(1);
        return message;
    }

    /**
     * True only when payload byte 0 was 0x32 (50). A payload under four bytes leaves statusCode at
     * 0, so the result is false.
     */
    public boolean isOperational() {
        return statusCode == 0x32;
    }
}
