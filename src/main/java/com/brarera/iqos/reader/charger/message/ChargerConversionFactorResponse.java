/*
 * Builds the conversion-factor read request and decodes the reply payload into one 16-bit value.
 * createRequest gives the request, and the public constructor parses a received frame.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.util.ByteUtils;

public class ChargerConversionFactorResponse extends Message2 {
	
    private static final String TAG = ChargerConversionFactorResponse.class.getSimpleName();
    private int conversionFactor;

    
    private ChargerConversionFactorResponse() {
        super(CommandType.READ_CHARGER_CONVERSATION_FACTOR_REQUEST.getBytes(), CommandType.READ_CHARGER_CONVERSATION_FACTOR_REQUEST);
    }
    
    public ChargerConversionFactorResponse(byte[] frame, CommandType type) {
        super(frame, type);
        Log.d(TAG, "Creating Charger Conversation Factor Command Response");
        Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));
        // Four payload bytes are required, but only bytes 0 and 1 form the factor; a missing or
        // shorter payload leaves it at 0.
        if (payload == null || payload.length < 4) {
            Log.e(TAG, "Invalid optional message data");
        } else {
            conversionFactor = ByteUtils.bytesToInt16(payload[0], payload[1]);
        }
    }

    public static ChargerConversionFactorResponse createRequest() {
        Log.d(TAG, "Creating Charger Conversation Factor Read Request");
        return new ChargerConversionFactorResponse();
    }

    public int getConversionFactor() {
        return conversionFactor;
    }

}
