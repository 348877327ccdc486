/*
 * Builds the read request for extended holder usage data and decodes the response into 24 usage
 * values, one per payload byte. createReadRequest makes the request, and the public constructor
 * parses a received buffer.
 */
package com.brarera.iqos.reader.holder.message;

import android.util.Log;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class ExtendedHolderUsageMessage extends Message2 {

    private static final String tag = ExtendedHolderUsageMessage.class.getSimpleName();

    private int[] usageValues;

    private ExtendedHolderUsageMessage() {
        super(CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST.getBytes(), CommandType.READ_EXTENDED_HOLDER_USAGE_DATA_REQUEST);
    }

    public ExtendedHolderUsageMessage(byte[] buffer, CommandType command) {
        super(buffer, command);
        Log.d(tag, "Creating  Extended Holder Usage Data Read Response");
        Log.d(tag, "Optional message data: " + ByteUtils.toHexString(payload));
        // Only the first 24 payload bytes are used. With fewer bytes, usageValues stays null, so
        // getUsageValues returns null.
        if (payload != null && payload.length >= 24) {
            usageValues = new int [24];
            for(int i = 0; i <= 23; i ++) {
                // Each byte is read unsigned and doubled, so 0x7F gives 254 and 0xFF gives 510.
                // Values run from 0 to 510 in steps of 2.
                usageValues[i] = (payload[i] & 0xff) * 2;
            }
        } else {
            Log.e(tag, "Invalid optional message data");
        }
    }

    public static ExtendedHolderUsageMessage createReadRequest() {
        Log.d(tag, "Creating Extended Holder Usage Data Read Request");
        return new ExtendedHolderUsageMessage();
    }


    public int[] getUsageValues() {
        return usageValues;
    }

}
